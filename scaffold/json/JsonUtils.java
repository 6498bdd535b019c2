package json;

import org.codehaus.jackson.map.ObjectMapper;

// scaffold twin: signature only; json.JsonUtils (one class over Jackson 1.x) belongs to P5
public class JsonUtils {
    public static JsonUtils getInstance() { return null; }
    public <T> T fromJson(String json, Class<T> type) { return null; }
    public String toJson(Object bean) { return null; }
    public ObjectMapper getMapper() { return null; }
    public String getString(String key, String json) { return null; }
    public String getValue(String key, String json) { return null; }
}
