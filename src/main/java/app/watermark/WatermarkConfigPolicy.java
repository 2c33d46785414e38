/*
 * Decides when watermark config should refresh: configs are ordered by their code strings through
 * ObjectUtil.compare. The last update time is stored in CameraSettings.
 */
package app.watermark;

import com.lb.library.ObjectUtil;

import config.UpdatePolicy;
import settings.CameraSettings;

public class WatermarkConfigPolicy implements UpdatePolicy {

    @Override
    public int compare(Object newConfig, Object localConfig) {
        return compareByCode((WatermarkConfig) newConfig, (WatermarkConfig) localConfig);
    }

    public int compareByCode(WatermarkConfig newConfig, WatermarkConfig localConfig) {
        return ObjectUtil.compare(newConfig.getCode(), localConfig.getCode());
    }

    @Override
    public boolean isExpired(Object config) {
        return isUpdateDue((WatermarkConfig) config);
    }

    public boolean isUpdateDue(WatermarkConfig config) {
        long lastUpdateTime = CameraSettings.getInstance().getLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", 0L);
        // The interval is in hours: 24 gives 24*60*60*1000 = 86,400,000 ms. With no stored time
        // the start is 0, so the first check is always due.
        return System.currentTimeMillis() - lastUpdateTime > config.getInterval() * 60 * 60 * 1000L;
    }

    @Override
    public void saveUpdateTime(long lastUpdateTime) {
        CameraSettings.getInstance().putLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", lastUpdateTime);
    }
}
