package json;

/** Scaffold twin of the missing json.JsonUtils (another part): signatures only. */
public class JsonUtils {
    public static JsonUtils getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public <T> T fromJson(String json, Class<T> type) { return null; }
}
