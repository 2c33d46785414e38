/*
 * Opens the file with a MediaExtractor, takes the mime type of the first track whose type starts
 * with "video/", and asks the regular codec list for a non-encoder that lists that type. A file
 * with no video track, or one that cannot be read, counts as unsupported.
 */
package helper;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Whether the device has a decoder for a video file's format, which editing the video needs.
 */
public final class MediaFormatUtil {

    private MediaFormatUtil() {
    }

    public static boolean isSupported(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    // Only the first video track decides; any later video track is not checked.
                    return hasDecoder(mime);
                }
            }
            return false;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            // Runs on every path, the early returns included, so the extractor's native resources
            // are always released.
            extractor.release();
        }
    }

    private static boolean hasDecoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    // Types are compared without regard to case, so "video/AVC" matches
                    // "video/avc".
                    if (type.equalsIgnoreCase(mime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
