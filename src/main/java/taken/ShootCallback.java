package taken;

/**
 * A burst shooter: takePicture takes its next picture.
 */
public interface ShootCallback {

    void takePicture();
}
