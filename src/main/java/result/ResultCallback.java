package result;

import config.ConfigListener;
import config.ConfigResult;

/**
 * Receives a Result on the main thread. It also serves as a ConfigListener: a config result is
 * passed on as a Result with the same code and data.
 */
public interface ResultCallback extends ConfigListener {

    void onResult(Result result);

    @Override
    default void onResult(ConfigResult result) {
        onResult(new Result(result.getCode(), result.getData()));
    }
}
