/*
 * Stand-in for the face/beauty render engine, which can't be had here: where the engine finds its
 * licence and its base bundles in the app's assets. The stand-in engine loads none of them.
 */
package config;

public class BundleConfig {

    private static final BundleConfig DEFAULT = new BundleConfig("graphics/face_beautification.bundle", "model/ai_face_processor.bundle");

    private final String beautyBundle;
    private final String faceModel;

    public BundleConfig(String beautyBundle, String faceModel) {
        this.beautyBundle = beautyBundle;
        this.faceModel = faceModel;
    }

    public static BundleConfig getDefault() {
        return DEFAULT;
    }

    public String getBeautyBundle() {
        return beautyBundle;
    }

    public String getFaceModel() {
        return faceModel;
    }
}
