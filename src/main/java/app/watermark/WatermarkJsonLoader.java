/*
 * Parses the watermark version JSON into a WatermarkConfig. It names three places for the same
 * file: a bundled asset, a remote URL passed through ResourceHost, and a copy under the storage
 * root.
 */
package app.watermark;

import android.text.TextUtils;

import com.lb.library.ObjectUtil;
import com.lb.library.PathUtil;
import com.lb.library.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import config.ConfigLoader;
import app.download.ResourceHost;

public class WatermarkJsonLoader extends ConfigLoader {

    @Override
    protected WatermarkConfig parse(InputStream inputStream) throws JSONException {
        String json = StreamUtils.readString(inputStream);
        // Empty or missing text yields null instead of a config.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            WatermarkConfig config = new WatermarkConfig();
            // Missing fields take the defaults: code "100", and 24 and 0 passed as the fallbacks
            // for interval and minAppVersion.
            config.setCode(jsonObject.optString("code", "100"));
            config.setInterval(ObjectUtil.parseInt(jsonObject.optString("interval"), 24));
            config.setMinAppVersion(ObjectUtil.parseInt(jsonObject.optString("minAppVersion"), 0));
            return config;
        }
        return null;
    }

    @Override
    protected String getAssetPath() {
        return "watermark/camera_beauty_makeup_version_v1.json";
    }

    @Override
    protected String getRemoteUrl() {
        return ResourceHost.url("https://assets.example/watermark/camera_beauty_makeup_version_v1.json");
    }

    @Override
    protected String getLocalPath() {
        return PathUtil.getStorageRoot() + "watermark/camera_beauty_makeup_version_v1.json";
    }
}
