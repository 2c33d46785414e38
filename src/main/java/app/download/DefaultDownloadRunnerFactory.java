/*
 * Supplies a new HttpDownloadRunner on every createRunner call, with no gate around it.
 */
package app.download;

public class DefaultDownloadRunnerFactory implements DownloadRunnerFactory {
    @Override
    public DownloadRunner createRunner() {
        return new HttpDownloadRunner();
    }
}
