// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package repository;

public class AccountRepository {
    public AccountRepository(app.api.AccountApi api) { }
}
