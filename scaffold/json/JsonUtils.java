package json;

// scaffold twin: signature only; json.JsonUtils (one class over Jackson 1.x) belongs to P5
public class JsonUtils {
    public static JsonUtils getInstance() { return null; }
    public <T> T fromJson(String json, Class<T> type) { return null; }
    public String toJson(Object bean) { return null; }
}
