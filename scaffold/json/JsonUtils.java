package json;

/** Twin of the missing JsonUtils (signatures only). */
public class JsonUtils {
    public static JsonUtils getInstance() { return null; }

    public <T> T fromJson(String json, Class<T> type) { return null; }
}
