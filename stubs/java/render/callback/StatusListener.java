/*
 * Stand-in for the face/beauty render engine, which can't be had here: told by a player renderer
 * when its source is ready to play or has failed.
 */
package render.callback;

public interface StatusListener {

    void onReady();

    void onError(String msg);
}
