package result;

/**
 * The outcome of an asynchronous load: a state code (1 = loaded, 0 = failed) and the data loaded.
 */
public class Result {
    public static final int CODE_FAILED = 0;
    public static final int CODE_SUCCESS = 1;

    private final int code;
    private final Object data;

    public Result(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getState() {
        return getCode();
    }

    public int getStatus() {
        return getCode();
    }

    /**
     * The loaded data, typed as the caller expects it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
