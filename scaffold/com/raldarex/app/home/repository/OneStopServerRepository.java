// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.home.repository;

public class OneStopServerRepository {
    public OneStopServerRepository(android.content.Context context, app.api.AccountApi api) { }
}
