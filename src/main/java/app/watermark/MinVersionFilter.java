/*
 * Lets through only watermark configs whose minAppVersion is at most 119; accept casts its
 * argument to WatermarkConfig.
 */
package app.watermark;

import config.ConfigFilter;

public class MinVersionFilter implements ConfigFilter {
    @Override
    public boolean accept(Object filter) {
        return isVersionAllowed((WatermarkConfig) filter);
    }

    public boolean isVersionAllowed(WatermarkConfig config) {
        return 119 >= config.getMinAppVersion();
    }
}
