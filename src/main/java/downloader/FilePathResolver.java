package downloader;

/**
 * Names the local file a download address is saved to.
 */
public interface FilePathResolver {

    String getFilePath(String url);
}
