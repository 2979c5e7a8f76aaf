package utils;

/**
 * One field of a POST request: a string value, or for TYPE_FILE the path of a local file to upload.
 * The value may be null; it is then sent as an empty string.
 */
public class NameValuePairEx {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_FILE = 1;

    private int type;
    private String name;
    private String value;

    public NameValuePairEx(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
