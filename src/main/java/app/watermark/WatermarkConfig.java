/*
 * Mutable holder for watermark version data: a code that the policy compares to detect updates, a
 * refresh interval counted in hours, and a minimum app version.
 */
package app.watermark;

public class WatermarkConfig {

    private int interval;
    private int minAppVersion;
    private String code;

    public int getInterval() {
        return interval;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public String getCode() {
        return code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
