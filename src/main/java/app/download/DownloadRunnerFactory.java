package app.download;

/**
 * Supplies a runner for each download.
 */
public interface DownloadRunnerFactory {
    DownloadRunner createRunner();
}
