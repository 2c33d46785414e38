/*
 * The file and asset readers each open a stream and pass it to readString(InputStream). That
 * method drains the stream in 8192-byte chunks into memory, decodes the result once as UTF-8 and
 * closes the stream in its finally block. writeString opens the file for overwriting, writes the
 * encoded bytes and closes through closeQuietly, which hands the stream to IOUtils.close.
 */
package com.lb.library;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole UTF-8 texts. Failures give null or false instead of an exception, and
 * every stream is closed, including one passed in.
 */
public abstract class StreamUtils {

    public static String readString(InputStream inputStream) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream, so the whole content is collected in memory
            // before decoding.
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character intact when it is split
            // across two reads.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            // This runs after the text is decoded and also when read throws.
            closeQuietly(inputStream);
        }
    }

    public static String readToString(InputStream inputStream) {
        return readString(inputStream);
    }

    public static String readString(File file) {
        try {
            // A missing file or a directory makes FileInputStream throw FileNotFoundException, an
            // IOException, so the result is null.
            return readString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAsset(Context context, String assetName) {
        try {
            // An unknown asset name makes open throw IOException, which also gives null.
            return readString(context.getAssets().open(assetName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with the text. Returns whether it was written.
     */
    public static boolean writeString(String text, File file) {
        // This is declared outside the try so finally can close it; it stays null if opening
        // throws.
        OutputStream outputStream = null;
        try {
            // Opening without append truncates any existing file first.
            outputStream = new FileOutputStream(file);
            outputStream.write(text.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(outputStream);
        }
    }

    public static boolean writeToFile(String text, File file) {
        return writeString(text, file);
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.close(closeable);
    }
}
