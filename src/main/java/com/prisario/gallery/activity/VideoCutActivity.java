/*
 * Trims a video file to a time range the user picks and saves it as a new MP4 in the gallery.
 * onCreate reads the duration in milliseconds and uses it as the slider range, playing the video
 * in a loop. Saving converts both slider values to microseconds and calls trim on a background
 * thread. trim copies the encoded audio and video samples straight from MediaExtractor into
 * MediaMuxer, with no decoding. The result is added to the gallery on success or the file is
 * deleted on failure, and the outcome is shown on the UI thread.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.RangeSlider;
import com.lb.library.AppStateNotifier;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import storage.FileStorage;
import taken.BaseTaken;
import util.TimeFormatter;

/**
 * Cuts a video down to the part between two handles. The video plays from the start handle; save
 * copies the part (without re-encoding, from the key frame before the start) into a new file in
 * the gallery folder.
 */
public class VideoCutActivity extends AppCompatActivity {

    private static final String KEY_PATH = "video_path";

    private VideoView videoView;
    private RangeSlider rangeSlider;
    private TextView durationView;
    private String path;
    /**
     * Set while a save runs so that repeated taps start only one trim; cleared on the UI thread
     * when it ends.
     */
    private boolean saving;

    public static void open(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra(KEY_PATH, path);
        activity.startActivity(intent);
    }

    public static void open(Activity activity, ImageEntity entity) {
        if (entity != null) {
            // A null entity is ignored and nothing opens.
            open(activity, entity.getPath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra(KEY_PATH);
        long duration = readDuration(path);
        // A missing file, missing metadata or unreadable source all give 0 here, so the screen
        // never opens for them.
        if (duration <= 0) {
            AppStateNotifier.showToast(this, R.string.video_edit_format_tips, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setContentView(R.layout.activity_video_cut);
        videoView = findViewById(R.id.video_cut_view);
        rangeSlider = findViewById(R.id.video_cut_range);
        durationView = findViewById(R.id.video_cut_duration);
        rangeSlider.setValueFrom(0);
        // Slider values are milliseconds from 0 to the full duration, and both handles start at
        // the ends.
        rangeSlider.setValueTo(duration);
        rangeSlider.setValues(0f, (float) duration);
        rangeSlider.setLabelFormatter(value -> TimeFormatter.formatMillis((long) value));
        rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
            updateDuration();
            if (fromUser) {
                // Only user drags seek, to the value of the handle that moved, so the preview
                // shows the new cut point.
                videoView.seekTo((int) value);
            }
        });
        findViewById(R.id.video_cut_back).setOnClickListener(v -> finish());
        findViewById(R.id.video_cut_save).setOnClickListener(v -> save());
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
        });
        updateDuration();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView stays null when onCreate finished early for an unreadable file.
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void updateDuration() {
        List<Float> values = rangeSlider.getValues();
        // Shows the length of the kept range, for example handles at 1500 and 4000 show 2500 ms.
        durationView.setText(TimeFormatter.formatMillis((long) (values.get(1) - values.get(0))));
    }

    private void save() {
        if (saving) {
            return;
        }
        saving = true;
        List<Float> values = rangeSlider.getValues();
        // Milliseconds to microseconds, the unit trim and MediaExtractor use; for example 1500 ms
        // becomes 1,500,000.
        final long startUs = (long) (values.get(0) * 1000);
        final long endUs = (long) (values.get(1) * 1000);
        BackgroundExecutor.getExecutor().execute(() -> {
            File target = BaseTaken.newMediaFile(FileStorage.getSaveDir(), ".mp4");
            boolean success = trim(path, target.getAbsolutePath(), startUs, endUs);
            if (success) {
                ImageEntity entity = new ImageEntity();
                entity.setPath(target.getAbsolutePath());
                entity.setMimeType("video/mp4");
                // Stored back in milliseconds: (4,000,000 − 1,500,000) / 1000 = 2500.
                entity.setDuration((endUs - startUs) / 1000);
                BaseTaken.addToGallery(getApplicationContext(), entity, target);
            } else {
                // Removes the partial or empty output of a failed trim.
                target.delete();
            }
            runOnUiThread(() -> {
                saving = false;
                AppStateNotifier.showToast(this, success ? R.string.save_video_success : R.string.save_error_message, Toast.LENGTH_SHORT);
                if (success) {
                    // The screen stays open after a failure so the user can try again.
                    finish();
                }
            });
        });
    }

    private static long readDuration(String path) {
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing more to free
            }
        }
    }

    /**
     * Copies the samples of every audio and video track between the times (microseconds) into a
     * new MP4, starting at the key frame at or before the start.
     */
    static boolean trim(String source, String target, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track index to its muxer track; -1 marks tracks that are neither
            // audio nor video, which are never selected and so yield no samples.
            int[] muxerTracks = new int[trackCount];
            // At least 1 MiB, raised to the largest max input size any kept track declares, so one
            // sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                muxerTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    muxerTracks[i] = muxer.addTrack(format);
                    extractor.selectTrack(i);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(source);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                // Copies the source rotation so the cut plays with the same orientation; the muxer
                // takes this only before start.
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            muxer.start();
            started = true;
            // Starts at the key frame at or before the start, so the first video sample can be
            // decoded without earlier frames; the cut may begin slightly before the chosen time.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            int written = 0;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                long timeUs = extractor.getSampleTime();
                // A sample past the end drops its track from selection, so later samples come only
                // from tracks still in range and the loop runs until reads return negative.
                if (timeUs > endUs) {
                    extractor.unselectTrack(track);
                    continue;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                info.size = size;
                // Times are shifted so the first written sample is at 0; a key frame at 1,200,000
                // µs gives a later sample at 1,233,333 µs the time 33,333. Samples of another
                // track earlier than the first one are clamped to 0.
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                // Carries the extractor's sync flag over as the muxer's key frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks[track], buffer, info);
                written++;
                extractor.advance();
            }
            // A range with no samples counts as failure, so the caller deletes the file.
            return written > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // stop is only valid after start; release is still needed either way.
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer without samples can't stop; the file is deleted
                }
            }
        }
    }
}
