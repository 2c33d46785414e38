/*
 * Records a video by creating one Recorder for each start(), on the first frame after the start.
 * When frames are rendered, it is created on the GL thread; when none are drawn, a thread of its
 * own creates it and feeds plain frames. start() sets startRequested, and the first of
 * onFrameAvailable or recordWithoutGl to enter synchronized(this) consumes it and publishes the
 * Recorder in the volatile recorder field, which both drawing paths poll. cancel() clears that
 * field and asks the Recorder to stop. The Recorder's video writer thread later calls onRecorded,
 * which fills entity and path and ends the take through finish.
 */
package taken;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import renderer.TextureDrawer;
import settings.CameraSettings;
import storage.FileStorage;

/**
 * The camera's video: from start() every rendered frame is encoded (H.264) together with the
 * microphone (AAC, when the app may record audio) into an mp4, until cancel() stops it or the
 * longest duration is reached. Like a single photo, the video goes to the gallery folder with
 * "auto_save", else to a temporary file for the save screen. The progress is the time recorded,
 * in milliseconds. Where the GL pipeline never draws, the video is made of the stand-in's frames:
 * plain frames of the preview size, fed to the encoder's input buffers at the frame rate.
 */
public class VideoTaken extends BaseTaken {
    /**
     * onFrameAvailable and recordWithoutGl call cancel as soon as drawFrame or drawPlainFrame
     * returns at least this many ms, so the last frame may lie slightly past it.
     */
    private static final long MAX_DURATION = 15000;
    /**
     * lastProgress starts at minus this value, so the first frame, at time 0 or later, passes the
     * check time - lastProgress >= 100 and reports progress at once.
     */
    private static final long PROGRESS_INTERVAL = 100;
    /**
     * Integer division gives 33 ms between plain frames, near the 30 frames per second given to
     * the encoder; drawing a frame adds to each gap.
     */
    private static final long FRAME_INTERVAL = 1000 / 30;

    /**
     * Set by start and cleared by whichever of onFrameAvailable or recordWithoutGl takes it first
     * inside synchronized(this), so one start creates at most one Recorder.
     */
    private volatile boolean startRequested;
    /**
     * Written under the lock but read without it by the GL thread and the frame thread; each
     * drawing loop ends once this no longer holds its own Recorder.
     */
    private volatile Recorder recorder;
    /**
     * Recorded time in ms of the last progress report, written by the thread that draws frames.
     */
    private long lastProgress;

    public VideoTaken(TakeListener listener) {
        super(listener);
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    /**
     * The longest video, in milliseconds.
     */
    public long getDuration() {
        return MAX_DURATION;
    }

    /**
     * Recording starts with the next frame.
     */
    @Override
    public void start() {
        // A second start while a take runs is ignored; taking is cleared by cancel before the
        // first frame or through finish.
        if (taking) {
            return;
        }
        success = false;
        taking = true;
        lastProgress = -PROGRESS_INTERVAL;
        notifyStarted();
        // Set after notifyStarted, so the listener hears of the start before any frame can begin
        // the recording.
        startRequested = true;
        // onFrameAvailable calls markFramesDrawn for each valid frame; while isFramesDrawn reports
        // false, a thread records plain frames. If both paths race, the one that enters
        // synchronized(this) first takes startRequested and the other returns.
        if (!isFramesDrawn()) {
            new Thread(this::recordWithoutGl, "VideoTaken-frames").start();
        }
    }

    /**
     * Stops recording; what was recorded is kept and the take ends. Before the first frame
     * nothing was recorded and the take ends quietly.
     */
    @Override
    public synchronized void cancel() {
        // Clearing the request first drops a start that never got a frame, so no Recorder is
        // created after this cancel.
        startRequested = false;
        Recorder current = recorder;
        // Nulling the field before stop ends the recordWithoutGl loop and makes later frames
        // return early; a second cancel finds null.
        recorder = null;
        if (current != null) {
            current.stop();
        } else {
            // Without a Recorder no writer thread will call onRecorded, so only taking is cleared
            // here and finish is not called.
            taking = false;
        }
    }

    @Override
    public void release() {
        // Stops any active recording before the base class releases.
        cancel();
        super.release();
    }

    /**
     * A rendered frame on the GL thread: it is added to the video being recorded.
     */
    @Override
    public void onFrameAvailable(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height) {
        // An invalid texture or size is skipped and does not count as a drawn frame.
        if (textureId <= 0 || width <= 0 || height <= 0) {
            return;
        }
        markFramesDrawn();
        synchronized (this) {
            if (startRequested) {
                startRequested = false;
                try {
                    // Clearing the lowest bit gives the encoder even sizes, e.g. 1081 x 1921
                    // becomes 1080 x 1920; the last argument selects surface input.
                    recorder = new Recorder(this, width & ~1, height & ~1, CameraSettings.getInstance().getBoolean("auto_save", false), true);
                } catch (IOException | RuntimeException e) {
                    // Encoder, muxer or EGL setup failed: the take ends unsuccessfully and
                    // recorder stays null.
                    finish(false);
                    return;
                }
            }
        }
        Recorder current = recorder;
        if (current == null) {
            return;
        }
        // drawFrame makes the encoder's surface current with the current EGL context and restores
        // the renderer's surfaces and framebuffer, so it has to run here, on the GL thread.
        long time = current.drawFrame(textureId);
        if (time - lastProgress >= PROGRESS_INTERVAL) {
            lastProgress = time;
            notifyProgress(time);
        }
        // After cancel, later frames find recorder null and return.
        if (time >= MAX_DURATION) {
            cancel();
        }
    }

    /**
     * Plain frames of the preview size until the recording is stopped or long enough.
     */
    private void recordWithoutGl() {
        Recorder current;
        synchronized (this) {
            if (!startRequested) {
                return;
            }
            startRequested = false;
            try {
                // Math.max keeps at least 2 pixels and & ~1 makes the size even, e.g. a preview
                // width of 0 gives 2 and 641 gives 640.
                current = new Recorder(this, Math.max(previewWidth, 2) & ~1, Math.max(previewHeight, 2) & ~1,
                        CameraSettings.getInstance().getBoolean("auto_save", false), false);
            } catch (IOException | RuntimeException e) {
                finish(false);
                return;
            }
            // Published before the lock is left, so a cancel that follows sees and stops this
            // Recorder.
            recorder = current;
        }
        // Ends when cancel, from this or any other thread, replaces the field.
        while (recorder == current) {
            long time = current.drawPlainFrame();
            if (time - lastProgress >= PROGRESS_INTERVAL) {
                lastProgress = time;
                notifyProgress(time);
            }
            if (time >= MAX_DURATION) {
                cancel();
                break;
            }
            try {
                // An interrupt stops the recording just as cancel would.
                Thread.sleep(FRAME_INTERVAL);
            } catch (InterruptedException e) {
                cancel();
                break;
            }
        }
    }

    /**
     * The recording was written (or failed); called on the recorder's thread.
     */
    private void onRecorded(File file, boolean gallery, int width, int height, long duration, boolean written) {
        // written is true only when the muxer started and at least one video sample reached it.
        if (written) {
            ImageEntity video = new ImageEntity();
            video.setPath(file.getAbsolutePath());
            video.setMimeType("video/mp4");
            video.setWidth(width);
            video.setHeight(height);
            video.setDuration(duration);
            if (gallery) {
                // Only gallery recordings are added; otherwise the file stays in the cache folder.
                addToGallery(AppContext.getInstance().getContext(), video, file);
            }
            entity = video;
            path = video.getPath();
        } else {
            // A failed or empty recording's file is removed before finish(false) reports the
            // failure.
            file.delete();
        }
        finish(written);
    }

    /**
     * One recording: the frames are drawn on the GL thread into the video encoder's input
     * surface (or, without GL, plain frames are put into its input buffers); the encoders' output
     * is written by a thread of its own (video) and by the audio thread into the muxer, which
     * starts once every track is known.
     */
    private static final class Recorder {
        /**
         * Matrix handed to the drawer for every encoded frame, set to the identity in the static
         * block below.
         */
        private static final float[] IDENTITY = new float[16];
        private static final int SAMPLE_RATE = 44100;

        static {
            Matrix.setIdentityM(IDENTITY, 0);
        }

        private final VideoTaken owner;
        private final File file;
        private final boolean gallery;
        private final int width;
        private final int height;
        /**
         * Time zero of the recording; video timestamps, audio timestamps and progress are all
         * measured from here, which keeps the tracks in step.
         */
        private final long startNanos = System.nanoTime();
        private final MediaCodec videoEncoder;
        private final Surface inputSurface;
        private final EGLDisplay display;
        private final EGLContext context;
        private final EGLSurface eglSurface;
        private final TextureDrawer drawer;
        private final MediaMuxer muxer;
        /**
         * Guards the track indexes, muxerStarted, videoWritten, lastTimeUs and audioDone, which
         * the video and audio writer threads share.
         */
        private final Object muxerLock = new Object();
        private final boolean withAudio;
        /**
         * -1 means no track yet; Integer.MIN_VALUE on audioTrack means the audio failed and is
         * left out.
         */
        private int videoTrack = -1;
        private int audioTrack = -1;
        private boolean muxerStarted;
        private boolean videoWritten;
        private boolean audioDone;
        private long lastTimeUs;
        /**
         * The audio thread reads this without a lock to decide which buffer carries the end of
         * stream.
         */
        private volatile boolean stopping;
        /**
         * Built on the first plain frame and reused for every later one.
         */
        private byte[] plainFrame;

        Recorder(VideoTaken owner, int width, int height, boolean gallery, boolean surfaceInput) throws IOException {
            this.owner = owner;
            this.width = width;
            this.height = height;
            this.gallery = gallery;
            Context appContext = AppContext.getInstance().getContext();
            if (gallery) {
                file = newMediaFile(FileStorage.getSaveDir(), ".mp4");
            } else {
                File dir = new File(appContext.getCacheDir(), "taken");
                dir.mkdirs();
                file = new File(dir, System.currentTimeMillis() + ".mp4");
            }
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, surfaceInput ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // 6 bits per pixel, e.g. 1280 x 720 gives 5,529,600 bits per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            Surface createdSurface = null;
            MediaMuxer createdMuxer = null;
            try {
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // Only the GL path gets an input surface; the plain-frame path queues NV12 byte
                // buffers, matching COLOR_FormatYUV420SemiPlanar above.
                createdSurface = surfaceInput ? videoEncoder.createInputSurface() : null;
                inputSurface = createdSurface;
                videoEncoder.start();
                createdMuxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                muxer = createdMuxer;
                // Without GL no EGL objects are made; the final fields are still all assigned
                // before the early return.
                if (!surfaceInput) {
                    display = null;
                    context = null;
                    eglSurface = null;
                    drawer = null;
                    withAudio = hasAudioPermission(appContext);
                    startThreads();
                    return;
                }

                // A window surface on the encoder's input, with the config of the renderer's context.
                display = EGL14.eglGetCurrentDisplay();
                context = EGL14.eglGetCurrentContext();
                int[] configId = new int[1];
                // Looks up the config id of the renderer's context and chooses exactly that
                // config, so drawFrame can make the new window surface current with the same
                // context.
                EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0);
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
                eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
                drawer = new TextureDrawer(false);

                withAudio = hasAudioPermission(appContext);
                startThreads();
            } catch (IOException | RuntimeException e) {
                // Releases the muxer, input surface and encoder made so far before rethrowing, so
                // the caller's finish(false) leaves them closed.
                if (createdMuxer != null) {
                    createdMuxer.release();
                }
                if (createdSurface != null) {
                    createdSurface.release();
                }
                videoEncoder.release();
                throw e;
            }
        }

        private static boolean hasAudioPermission(Context context) {
            return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Threads start only after every final field is set; the video writer runs for each
         * recording, the audio thread only with permission.
         */
        private void startThreads() {
            new Thread(this::writeVideo, "VideoTaken-video").start();
            if (withAudio) {
                new Thread(this::recordAudio, "VideoTaken-audio").start();
            }
        }

        /**
         * Puts a plain (black) frame into the video, as NV12; returns the time recorded so far in
         * milliseconds.
         */
        synchronized long drawPlainFrame() {
            long elapsed = System.nanoTime() - startNanos;
            if (stopping) {
                return elapsed / 1000000L;
            }
            if (plainFrame == null) {
                // NV12 holds width*height luma bytes plus half as many interleaved chroma bytes,
                // e.g. 2 x 2 needs 6; luma 16 with chroma 128 is black in limited-range YUV.
                plainFrame = new byte[width * height * 3 / 2];
                Arrays.fill(plainFrame, 0, width * height, (byte) 16);
                Arrays.fill(plainFrame, width * height, plainFrame.length, (byte) 128);
            }
            // Waits at most 10 ms; without a free buffer the frame is skipped, yet the returned
            // time still advances.
            int index = videoEncoder.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = videoEncoder.getInputBuffer(index);
                input.clear();
                int size = Math.min(plainFrame.length, input.remaining());
                input.put(plainFrame, 0, size);
                // The nanosecond elapsed time divided by 1000 gives the presentation time in
                // microseconds.
                videoEncoder.queueInputBuffer(index, 0, size, elapsed / 1000, 0);
            }
            return elapsed / 1000000L;
        }

        /**
         * Draws the frame into the video; returns the time recorded so far in milliseconds.
         */
        synchronized long drawFrame(int texture) {
            long elapsed = System.nanoTime() - startNanos;
            if (stopping) {
                return elapsed / 1000000L;
            }
            // The renderer's surfaces and framebuffer binding are saved so that they are back in
            // place after drawing into the encoder's surface.
            EGLSurface previousDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface previousRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            int[] previousFramebuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            // Framebuffer 0 targets the encoder's window surface rather than the renderer's own
            // framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(texture, IDENTITY);
            // Takes nanoseconds, so elapsed is passed unchanged and becomes the frame's timestamp.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, elapsed);
            EGL14.eglSwapBuffers(display, eglSurface);
            EGL14.eglMakeCurrent(display, previousDraw, previousRead, context);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
            return elapsed / 1000000L;
        }

        /**
         * Ends the recording (any thread); the writers finish the file.
         */
        synchronized void stop() {
            // Synchronized with drawFrame and drawPlainFrame, so no frame is queued after the end
            // of stream.
            if (stopping) {
                return;
            }
            stopping = true;
            if (inputSurface != null) {
                // With surface input the encoder itself ends the stream; writeVideo then receives
                // the END_OF_STREAM buffer.
                videoEncoder.signalEndOfInputStream();
                return;
            }
            long timeUs = (System.nanoTime() - startNanos) / 1000;
            // Up to 100 tries of 10 ms, about one second, to get a buffer for the empty
            // end-of-stream input.
            for (int i = 0; i < 100; i++) {
                int index = videoEncoder.dequeueInputBuffer(10000);
                if (index >= 0) {
                    videoEncoder.queueInputBuffer(index, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return;
                }
            }
        }

        private void writeVideo() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // Polls every 10 ms; the loop ends only on an END_OF_STREAM output buffer.
                int index = videoEncoder.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    addTrack(videoEncoder.getOutputFormat(), true);
                } else if (index >= 0) {
                    // Codec config data is not written as a sample; the muxer gets it through the
                    // output format added as the track.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        writeSample(videoTrack, videoEncoder.getOutputBuffer(index), info, true);
                    }
                    videoEncoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // The encoder and its surface are released here, on this thread, after the last
            // output.
            videoEncoder.stop();
            videoEncoder.release();
            if (inputSurface != null) {
                EGL14.eglDestroySurface(display, eglSurface);
                inputSurface.release();
            }
            synchronized (muxerLock) {
                // The audio writer finishes right after the video's end was asked for.
                while (withAudio && !audioDone) {
                    try {
                        muxerLock.wait(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // If the muxer never started, e.g. the audio track was still awaited, there is no
                // file.
                boolean written = muxerStarted && videoWritten;
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
                // Runs while muxerLock is held; the duration is the last video timestamp in ms.
                owner.onRecorded(file, gallery, width, height, lastTimeUs / 1000, written);
            }
        }

        private void recordAudio() {
            // At least 4096 bytes per read; AudioRecord gets twice this as its buffer.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
            AudioRecord audioRecord = null;
            MediaCodec encoder = null;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
                audioRecord.startRecording();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean inputEnded = false;
                while (true) {
                    if (!inputEnded) {
                        int inputIndex = encoder.dequeueInputBuffer(10000);
                        if (inputIndex >= 0) {
                            ByteBuffer input = encoder.getInputBuffer(inputIndex);
                            input.clear();
                            // Blocks until the microphone delivers data, reading at most the input
                            // buffer's room.
                            int read = audioRecord.read(input, Math.min(input.remaining(), bufferSize));
                            long timeUs = (System.nanoTime() - startNanos) / 1000;
                            // stopping is read after the read, so the buffer just filled is the
                            // last one and carries the end-of-stream flag.
                            inputEnded = stopping;
                            // A negative read, an error code, queues an empty buffer.
                            encoder.queueInputBuffer(inputIndex, 0, Math.max(read, 0), timeUs,
                                    inputEnded ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                    }
                    int index = encoder.dequeueOutputBuffer(info, 10000);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        addTrack(encoder.getOutputFormat(), false);
                    } else if (index >= 0) {
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                            writeSample(audioTrack, encoder.getOutputBuffer(index), info, false);
                        }
                        encoder.releaseOutputBuffer(index, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Without sound the video is kept alone.
                synchronized (muxerLock) {
                    // Counts audio as ready so startMuxerWhenReady can start with the video track
                    // alone; addTrack then ignores any audio format.
                    audioTrack = Integer.MIN_VALUE;
                    startMuxerWhenReady();
                }
            } finally {
                if (audioRecord != null) {
                    audioRecord.release();
                }
                if (encoder != null) {
                    encoder.release();
                }
                synchronized (muxerLock) {
                    // Set in finally on every path, waking writeVideo as it waits to stop the
                    // muxer.
                    audioDone = true;
                    muxerLock.notifyAll();
                }
            }
        }

        /**
         * Each writer thread calls this when its encoder reports its output format; the muxer
         * starts once every needed track is added.
         */
        private void addTrack(MediaFormat format, boolean video) {
            synchronized (muxerLock) {
                if (video) {
                    videoTrack = muxer.addTrack(format);
                } else if (audioTrack != Integer.MIN_VALUE) {
                    audioTrack = muxer.addTrack(format);
                }
                startMuxerWhenReady();
            }
        }

        private void startMuxerWhenReady() {
            // With audio, videoTrack 0 and audioTrack -1 keep the muxer waiting; Integer.MIN_VALUE
            // after an audio failure counts as ready.
            boolean audioReady = !withAudio || audioTrack != -1;
            if (!muxerStarted && videoTrack != -1 && audioReady) {
                muxer.start();
                muxerStarted = true;
            }
        }

        /**
         * Samples that come before the muxer started are dropped.
         */
        private void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info, boolean video) {
            synchronized (muxerLock) {
                // A negative track covers both -1 and Integer.MIN_VALUE.
                if (!muxerStarted || track < 0) {
                    return;
                }
                muxer.writeSampleData(track, data, info);
                if (video) {
                    videoWritten = true;
                    // The highest video presentation time so far, used as the duration.
                    lastTimeUs = Math.max(lastTimeUs, info.presentationTimeUs);
                }
            }
        }
    }
}
