/*
 * Stand-in for the face/beauty render engine, which can't be had here: told whether registering
 * the engine with its licence worked. The stand-in engine always reports success.
 */
package callback;

public interface RegisterCallback {

    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
