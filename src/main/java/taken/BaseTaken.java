package taken;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.lb.library.StorageUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import beauty.filter.RenderHelper;
import bus.EventBus;
import customcamera.BitmapCallback;
import customcamera.CameraManager;
import customcamera.CustomCamera;
import database.MediaDatabase;
import event.GalleryEvent;
import executor.BackgroundExecutor;
import settings.CameraSettings;
import settings.BurstSettings;
import storage.FileStorage;

/**
 * Takes what the render pipeline shows and keeps it: a photo, a burst of photos, or (VideoTaken)
 * a video, from the camera; or the photo or video of a save or edit screen with its effects. The
 * renderer hands every rendered frame to onFrameAvailable on its GL thread; a photo is read from
 * the frame that follows start(), save() or startCrop(). The listener hears the start, the
 * progress and the end on the main thread.
 *
 * For the listener, isPhoto and isVideo together mark a burst; a camera video is neither a photo
 * nor a burst.
 *
 * Where the GL pipeline never draws (no frame has reached a taker in this process, as without GL),
 * a capture takes the stand-in's frame instead: the open camera's picture cut to the preview's
 * shape, else a plain bitmap of the preview size (captureWithoutGl); the save and edit screens'
 * frame is the photo they show.
 */
public abstract class BaseTaken {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile TakeListener listener;
    protected volatile boolean backCamera;
    protected volatile int previewWidth;
    protected volatile int previewHeight;
    protected volatile int shownWidth;
    protected volatile int shownHeight;
    protected volatile int orientation;
    protected volatile Bitmap watermark;
    protected volatile Bitmap shownPhoto;
    protected volatile String path;
    protected volatile ImageEntity entity;
    protected volatile boolean success;
    protected volatile boolean taking;
    /** What the next frame is read for: 0 nothing, CAPTURE_SAVE or CAPTURE_BITMAP. */
    private volatile int captureRequest;

    private static final int CAPTURE_SAVE = 1;
    private static final int CAPTURE_BITMAP = 2;
    /** A renderer handed a drawn frame to a taker in this process. */
    private static volatile boolean framesDrawn;

    protected BaseTaken(TakeListener listener) {
        this.listener = listener;
    }

    /**
     * A camera taker: a photo (a burst while the "continuous_shooting" setting is on) or a video.
     */
    public static BaseTaken create(boolean photo, TakeListener listener) {
        if (!photo) {
            return new VideoTaken(listener);
        }
        if (CameraSettings.getInstance().getBoolean("continuous_shooting", false)) {
            return new BurstTaken(listener);
        }
        return new PhotoTaken(listener);
    }

    /**
     * The taker of a save or edit screen showing the photo or video.
     */
    public static BaseTaken create(ImageEntity entity, TakeListener listener) {
        return new EntityTaken(entity, listener);
    }

    public abstract boolean isPhoto();

    /**
     * True for a burst (which is a photo taker too).
     */
    public boolean isVideo() {
        return false;
    }

    public boolean isSingleShot() {
        return true;
    }

    public boolean isTaking() {
        return taking;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The file written last (or the shown file, for a save or edit screen before it is saved).
     */
    public String getPath() {
        return path;
    }

    public ImageEntity getEntity() {
        return entity;
    }

    public ImageEntity getImageEntity() {
        return entity;
    }

    public void setProgressCallback(TakeListener listener) {
        this.listener = listener;
    }

    public void setBackCamera(boolean backCamera) {
        this.backCamera = backCamera;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * The size of the preview as the screen shows it (the camera surface, laid out per ratio).
     */
    public void setShownSize(int width, int height) {
        shownWidth = width;
        shownHeight = height;
    }

    /**
     * How the device is turned (0, 90, 180 or 270); photos are turned to stand upright.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The watermark drawn over photos, the size of the preview; null for none.
     */
    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
    }

    /**
     * The picture a save or edit screen's renderer shows, which is the frame where the pipeline
     * never draws; null for the shown file.
     */
    public void setShownPhoto(Bitmap photo) {
        shownPhoto = photo;
    }

    /**
     * Starts taking: the next frame becomes the photo.
     */
    public void start() {
        if (taking) {
            return;
        }
        success = false;
        taking = true;
        notifyStarted();
        requestCapture(CAPTURE_SAVE);
    }

    /**
     * Drops a photo not read yet; a started taker does not report its end.
     */
    public void cancel() {
        captureRequest = 0;
        taking = false;
    }

    /**
     * Keeps the photo of the shown picture with its effects.
     */
    public void save() {
        start();
        RenderHelper.getInstance().requestRender();
    }

    /**
     * Reads the shown picture with its effects and hands it to the listener's onBitmapObtain.
     */
    public void startCrop() {
        requestCapture(CAPTURE_BITMAP);
        RenderHelper.getInstance().requestRender();
    }

    public void release() {
        captureRequest = 0;
        watermark = null;
    }

    /**
     * A rendered frame (a GL_TEXTURE_2D of the given size), drawn with the texture and vertex
     * matrices; called on the GL thread.
     */
    public void onFrameAvailable(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        if (textureId <= 0 || width <= 0 || height <= 0) {
            return;
        }
        markFramesDrawn();
        int request = captureRequest;
        if (request == 0) {
            return;
        }
        captureRequest = 0;
        onFrameRead(request, readFrame(textureId, texMatrix, mvpMatrix, width, height));
    }

    /**
     * A taker got a drawn frame: the GL pipeline draws.
     */
    protected static void markFramesDrawn() {
        framesDrawn = true;
    }

    protected static boolean isFramesDrawn() {
        return framesDrawn;
    }

    /**
     * The next frame is read for the request; where the pipeline never draws, it is the stand-in's
     * frame, taken at once.
     */
    private void requestCapture(final int request) {
        captureRequest = request;
        if (!framesDrawn) {
            captureWithoutGl(bitmap -> {
                if (captureRequest == request) {
                    captureRequest = 0;
                    onFrameRead(request, bitmap);
                }
            });
        }
    }

    /**
     * The frame of a pipeline that never draws: the open camera's picture cut about its centre to
     * the shown preview's shape (else the preview size's), else a plain bitmap of the preview size
     * (null without one).
     */
    protected void captureWithoutGl(BitmapCallback callback) {
        CustomCamera camera = CameraManager.getInstance().getCamera();
        int width = shownWidth > 0 ? shownWidth : previewWidth;
        int height = shownHeight > 0 ? shownHeight : previewHeight;
        if (camera != null) {
            camera.takePicture(picture -> {
                if (picture != null && width > 0 && height > 0) {
                    int w = Math.min(picture.getWidth(), Math.round(picture.getHeight() * (float) width / height));
                    int h = Math.min(picture.getHeight(), Math.round(picture.getWidth() * (float) height / width));
                    picture = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
                }
                callback.onBitmapObtain(picture);
            });
        } else if (previewWidth > 0 && previewHeight > 0) {
            callback.onBitmapObtain(Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888));
        } else {
            callback.onBitmapObtain(null);
        }
    }

    private void onFrameRead(int request, final Bitmap bitmap) {
        if (request == CAPTURE_BITMAP) {
            mainHandler.post(() -> {
                TakeListener takeListener = listener;
                if (takeListener != null && bitmap != null) {
                    takeListener.onBitmapObtain(bitmap);
                }
            });
            return;
        }
        onFrameCaptured(bitmap);
    }

    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        onFrameAvailable(textureId, texMatrix, mvpMatrix, width, height);
    }

    public void drawFaces(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        onFrameAvailable(textureId, texMatrix, mvpMatrix, width, height);
    }

    /**
     * A photo was read from the frame (null when reading failed); called on the GL thread. By
     * default it is finished (watermark, turn) and saved in the background, then the taker ends.
     */
    protected void onFrameCaptured(final Bitmap bitmap) {
        if (bitmap == null) {
            finish(false);
            return;
        }
        playShutterSound();
        final Bitmap mark = watermark;
        final int turn = orientation;
        BackgroundExecutor.getExecutor().execute(() -> {
            ImageEntity saved = savePhoto(finishPhoto(bitmap, mark, turn), keepInGallery());
            if (saved != null) {
                entity = saved;
                path = saved.getPath();
            }
            onPhotoSaved(saved == null ? null : saved.getPath());
        });
    }

    private static MediaActionSound shutterSound;

    private static synchronized void playShutterSound() {
        if (shutterSound == null) {
            shutterSound = new MediaActionSound();
            shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        }
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Whether photos go to the gallery at once, or to a temporary file for the save screen.
     */
    protected boolean keepInGallery() {
        return true;
    }

    /**
     * A photo was saved (null: it failed); called in the background.
     */
    protected void onPhotoSaved(String savedPath) {
        finish(savedPath != null);
    }

    protected void notifyStarted() {
        mainHandler.post(() -> {
            TakeListener takeListener = listener;
            if (takeListener != null) {
                takeListener.onTakeStarted(this);
            }
        });
    }

    protected void notifyProgress(final long progress) {
        mainHandler.post(() -> {
            TakeListener takeListener = listener;
            if (takeListener != null) {
                takeListener.onTakeProgress(this, progress);
            }
        });
    }

    /**
     * Ends the take and tells the listener.
     */
    protected void finish(final boolean success) {
        mainHandler.post(() -> {
            this.success = success;
            taking = false;
            TakeListener takeListener = listener;
            if (takeListener != null) {
                takeListener.onTakeEnded(this);
            }
        });
    }

    /**
     * Draws the watermark over the photo (scaled from the preview to the photo) and turns it to
     * stand upright.
     */
    protected static Bitmap finishPhoto(Bitmap photo, Bitmap mark, int orientation) {
        if (mark != null && !mark.isRecycled()) {
            Bitmap marked = photo.isMutable() ? photo : photo.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(marked).drawBitmap(mark, null, new Rect(0, 0, marked.getWidth(), marked.getHeight()), null);
            photo = marked;
        }
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
        return photo;
    }

    /**
     * Writes the photo as a JPEG into the gallery folder (recorded in the media store and the
     * app's media list) or into the app's cache; returns the written photo, or null when writing
     * failed.
     */
    protected ImageEntity savePhoto(Bitmap photo, boolean gallery) {
        Context context = AppContext.getInstance().getContext();
        File file;
        if (gallery) {
            file = newMediaFile(FileStorage.getSaveDir(), ".jpg");
        } else {
            File dir = new File(context.getCacheDir(), "taken");
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + ".jpg");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!photo.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        ImageEntity saved = new ImageEntity();
        saved.setPath(file.getAbsolutePath());
        saved.setMimeType("image/jpeg");
        saved.setWidth(photo.getWidth());
        saved.setHeight(photo.getHeight());
        if (gallery) {
            addToGallery(context, saved, file);
        }
        return saved;
    }

    /**
     * Copies a video into the gallery folder and records it; returns the new path or null.
     */
    protected static String saveVideo(ImageEntity source) {
        File file = newMediaFile(FileStorage.getSaveDir(), ".mp4");
        try (InputStream in = new FileInputStream(source.getPath()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        ImageEntity saved = new ImageEntity();
        saved.setPath(file.getAbsolutePath());
        saved.setMimeType("video/mp4");
        saved.setWidth(source.getWidth());
        saved.setHeight(source.getHeight());
        saved.setDuration(source.getDuration());
        addToGallery(AppContext.getInstance().getContext(), saved, file);
        return file.getAbsolutePath();
    }

    /**
     * "yyyyMMdd_HHmmss" in the folder, with "_1", "_2"... when taken.
     */
    public static File newMediaFile(String dir, String extension) {
        new File(dir).mkdirs();
        String base = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, base + extension);
        for (int i = 1; file.exists() && i < 1000; i++) {
            file = new File(dir, base + "_" + i + extension);
        }
        return file;
    }

    /**
     * Records a photo or video written into the gallery folder: in the media store and in the
     * app's media list, and tells the gallery screens.
     */
    public static void addToGallery(Context context, ImageEntity entity, File file) {
        long now = System.currentTimeMillis();
        entity.setDateTaken(now);
        entity.setDateModified(now);
        entity.setSize(file.length());
        boolean image = entity.isImage();
        if (StorageUtil.isScopedStorage()) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } else {
            ContentValues values = new ContentValues(6);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, entity.getMimeType());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.WIDTH, entity.getWidth());
            values.put(MediaStore.MediaColumns.HEIGHT, entity.getHeight());
            values.put(image ? MediaStore.Images.Media.DATE_TAKEN : MediaStore.Video.Media.DATE_TAKEN, now);
            Uri uri = context.getContentResolver().insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                entity.setId(ContentUris.parseId(uri));
            }
        }
        List<ImageEntity> entities = new ArrayList<>(1);
        entities.add(entity);
        MediaDatabase.getInstance().addEntities(entities, false, true);
        EventBus.getInstance().post(GalleryEvent.create(0));
    }

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uMvpMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMvpMatrix * aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * Draws the texture into an offscreen buffer of the size and reads it back (upright); every
     * GL object is made and deleted here, on the calling GL thread. Null when GL fails.
     */
    private static Bitmap readFrame(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        int[] ids = new int[2];
        int program = 0;
        int[] previousFramebuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
        try {
            program = createProgram();
            if (program == 0) {
                return null;
            }
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glGenFramebuffers(1, ids, 1);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[1]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ids[0], 0);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f));
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f));
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            // GL rows start at the bottom.
            Matrix flip = new Matrix();
            flip.postScale(1, -1);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
        } finally {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
            if (ids[1] != 0) {
                GLES20.glDeleteFramebuffers(1, ids, 1);
            }
            if (ids[0] != 0) {
                GLES20.glDeleteTextures(1, ids, 0);
            }
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
        }
    }

    private static int createProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * A single camera photo. Without "auto_save" it goes to a temporary file, which the save
     * screen opens.
     */
    private static final class PhotoTaken extends BaseTaken {

        PhotoTaken(TakeListener listener) {
            super(listener);
        }

        @Override
        public boolean isPhoto() {
            return true;
        }

        @Override
        protected boolean keepInGallery() {
            return CameraSettings.getInstance().getBoolean("auto_save", false);
        }
    }

    /**
     * A burst: start() takes the first photo, takePicture() each further one, until the burst
     * size (BurstSettings) is reached or it is cancelled. The progress carries the burst size
     * in its upper 32 bits and the photos taken in its lower 32 bits.
     */
    private static final class BurstTaken extends BaseTaken implements ShootCallback {

        private volatile int count;
        private volatile int total;

        BurstTaken(TakeListener listener) {
            super(listener);
        }

        @Override
        public boolean isPhoto() {
            return true;
        }

        @Override
        public boolean isVideo() {
            return true;
        }

        @Override
        public boolean isSingleShot() {
            return false;
        }

        @Override
        public void start() {
            count = 0;
            total = BurstSettings.getContinuousShootCount();
            super.start();
        }

        @Override
        public void takePicture() {
            if (taking && count < total) {
                super.captureNext();
            }
        }

        @Override
        public void cancel() {
            if (taking) {
                super.cancel();
                finish(count > 0);
            }
        }

        @Override
        protected void onPhotoSaved(String savedPath) {
            if (!taking) {
                return;
            }
            if (savedPath == null) {
                finish(count > 0);
                return;
            }
            count++;
            notifyProgress(((long) total << 32) | count);
            if (count >= total) {
                finish(true);
            }
        }
    }

    /**
     * Asks for the next frame as a photo without starting again (for bursts).
     */
    protected void captureNext() {
        requestCapture(CAPTURE_SAVE);
    }

    /**
     * The photo or video of a save or edit screen: save() keeps the photo as rendered with its
     * effects, or copies the video.
     */
    private static final class EntityTaken extends BaseTaken {

        EntityTaken(ImageEntity entity, TakeListener listener) {
            super(listener);
            this.entity = entity;
            this.path = entity.getPath();
        }

        @Override
        public boolean isPhoto() {
            return entity.isImage();
        }

        /**
         * The stand-in engine passes frames through unchanged: the frame is the photo shown (read
         * from the file when the screen gave none).
         */
        @Override
        protected void captureWithoutGl(BitmapCallback callback) {
            Bitmap photo = shownPhoto;
            if (photo == null) {
                try (InputStream in = new FileInputStream(entity.getPath())) {
                    photo = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // no photo: the save fails
                }
            }
            callback.onBitmapObtain(photo);
        }

        @Override
        public void save() {
            if (isPhoto()) {
                super.save();
                return;
            }
            if (taking) {
                return;
            }
            success = false;
            taking = true;
            notifyStarted();
            BackgroundExecutor.getExecutor().execute(() -> {
                String saved = saveVideo(entity);
                if (saved != null) {
                    path = saved;
                }
                finish(saved != null);
            });
        }
    }
}
