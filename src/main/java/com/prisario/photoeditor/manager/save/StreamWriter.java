package com.prisario.photoeditor.manager.save;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one exported image: opens the stream the image is compressed into, then closes it and
 * keeps the image (success) or removes what was written (failure or cancel).
 */
public abstract class StreamWriter {
    protected final SaveOutput output;

    protected StreamWriter(SaveOutput output) {
        this.output = output;
    }

    /**
     * Null when the image cannot be written.
     */
    public abstract OutputStream openOutputStream() throws IOException;

    public abstract void closeStream(OutputStream out, boolean success);

    protected static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
