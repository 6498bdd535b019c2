// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package about;

public class AboutRepository {
    public AboutRepository(app.api.AccountApi api) { }
}
