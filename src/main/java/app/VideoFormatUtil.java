package app;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Whether a video can be edited and saved again: it must hold a video track in one of the common
 * codecs (H.264, H.265, MPEG-4, H.263).
 */
public final class VideoFormatUtil {
    private static final String[] SUPPORTED_MIME_TYPES = {
            MediaFormat.MIMETYPE_VIDEO_AVC,
            MediaFormat.MIMETYPE_VIDEO_HEVC,
            MediaFormat.MIMETYPE_VIDEO_MPEG4,
            MediaFormat.MIMETYPE_VIDEO_H263
    };

    private VideoFormatUtil() {
    }

    public static boolean isSupported(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                for (String supported : SUPPORTED_MIME_TYPES) {
                    if (supported.equals(mime)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            extractor.release();
        }
    }
}
