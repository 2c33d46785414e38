/*
 * Callback that AppBusManager.notifyDataChanged invokes on each registered listener after a scan.
 */
package app.media;

public interface CameraResultListener {

    void onDataChange();

}
