// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.adapter;

public class DataLoader {
    public interface ListAction {
        void execute();
    }

    public interface LoadCallback {
    }
}
