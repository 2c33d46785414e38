package app.download;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the resource-server stand-in before any test runs (surefire's listener), so every class
 * that builds a resource url, in any test, builds it on the stand-in and no test reaches the
 * real hosts.
 */
public class ResourceServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        ResourceServerProcess.ensureStarted();
    }
}
