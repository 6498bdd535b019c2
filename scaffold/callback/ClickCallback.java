// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package callback;

public interface ClickCallback {
}
