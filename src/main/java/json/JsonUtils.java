package json;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One shared Jackson 1.x mapper for the app's JSON: beans to text and back, and single fields read
 * from a JSON object. Unknown properties are skipped, so a payload may carry more than its class.
 */
public class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();

    private final ObjectMapper mapper = newMapper();
    private final ObjectMapper lenientMapper = newMapper();

    private JsonUtils() {
        lenientMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        lenientMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        lenientMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        lenientMapper.configure(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS, true);
        lenientMapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
    }

    private static ObjectMapper newMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    public ObjectMapper getObjectMapper() {
        return mapper;
    }

    /** Throws an unchecked exception when the bean can't be written. */
    public String toJson(Object bean) {
        try {
            return mapper.writeValueAsString(bean);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String beanToJson(Object bean) {
        return toJson(bean);
    }

    /** Strict JSON; throws an unchecked exception on malformed text. */
    public <T> T fromJson(String json, Class<T> cls) {
        return read(mapper, json, cls);
    }

    /** Also takes unquoted names, single quotes, raw control characters and NaN. */
    public <T> T fromJsonLenient(String json, Class<T> cls) {
        return read(lenientMapper, json, cls);
    }

    private static <T> T read(ObjectMapper mapper, String json, Class<T> cls) {
        try {
            return mapper.readValue(json, cls);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The named top-level field of a JSON object as text (an object or array as its JSON), or null
     * when the text is not an object or has no such field.
     */
    public String getValue(String key, String json) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JsonNode node = lenientMapper.readTree(json);
            JsonNode value = node == null ? null : node.get(key);
            if (value == null || value.isNull()) {
                return null;
            }
            return value.isValueNode() ? value.asText() : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key, String json) {
        return getValue(key, json);
    }

    public String getFieldValue(String key, String json) {
        return getValue(key, json);
    }
}
