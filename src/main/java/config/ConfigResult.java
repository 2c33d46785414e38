package config;

/**
 * Outcome of a config request: code 1 with the parsed data, or 0 when no data could be read.
 * updated tells that the server has a newer config that only a newer app can use, so the user is
 * asked to update the app.
 */
public class ConfigResult {

    public static final int CODE_FAILED = 0;
    public static final int CODE_SUCCESS = 1;

    private final int code;
    private final Object data;
    private final boolean updated;

    public ConfigResult(int code, Object data, boolean updated) {
        this.code = code;
        this.data = data;
        this.updated = updated;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public boolean isUpdated() {
        return updated;
    }
}
