package downloadcore;

import app.download.DefaultDownloadRunnerFactory;
import app.download.DownloadRunner;
import app.download.DownloadRunnerFactory;

/**
 * Core of the tagged downloads: hands out the runner each download uses.
 */
public class DownloadRunnerProvider {
    private DownloadRunnerFactory runnerFactory = new DefaultDownloadRunnerFactory();

    public void setRunnerFactory(DownloadRunnerFactory runnerFactory) {
        this.runnerFactory = runnerFactory;
    }

    public DownloadRunner createRunner() {
        return runnerFactory.createRunner();
    }
}
