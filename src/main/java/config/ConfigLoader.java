package config;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one config file. The local copy (downloaded earlier) wins over the copy shipped in the
 * assets; a newer copy can be fetched from the server and is then kept as the local copy.
 */
public abstract class ConfigLoader {

    protected abstract Object parse(InputStream inputStream) throws Exception;

    protected abstract String getAssetPath();

    protected abstract String getRemoteUrl();

    protected abstract String getLocalPath();

    /**
     * The local copy, else the asset; null when neither can be read.
     */
    public Object loadLocal(Context context) {
        File file = new File(getLocalPath());
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                Object config = parse(in);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                // a broken local copy falls back to the asset
            }
        }
        try (InputStream in = context.getAssets().open(getAssetPath())) {
            return parse(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the server copy; null when the download fails.
     */
    public byte[] download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getRemoteUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public Object parse(byte[] content) {
        try {
            return parse(new ByteArrayInputStream(content));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the content as the new local copy, through a temporary file so a reader never sees
     * half of it.
     */
    public boolean saveLocal(byte[] content) {
        File file = new File(getLocalPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(content);
        } catch (IOException e) {
            temp.delete();
            return false;
        }
        return temp.renameTo(file);
    }
}
