package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.storage.DocumentUtils;

/**
 * Writes the image as a file at its path, creating the folder. A folder the app cannot write by
 * path (a removable card) is written through the document tree the user granted. A kept image is
 * added to the media library; a failed one is deleted.
 */
public class LegacyFileWriter extends StreamWriter {
    private Uri documentUri;

    public LegacyFileWriter(SaveOutput output) {
        super(output);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        File folder = new File(output.getFolder());
        if ((folder.isDirectory() || folder.mkdirs()) && folder.canWrite()) {
            return new FileOutputStream(output.getPath());
        }
        Context context = output.getContext();
        if (!DocumentUtils.createDirectory(context, output.getFolder())) {
            return null;
        }
        String folderUri = DocumentUtils.toDocumentUri(context, output.getFolder());
        if (folderUri == null) {
            return null;
        }
        documentUri = DocumentsContract.createDocument(context.getContentResolver(), Uri.parse(folderUri),
                output.getMimeType(), output.getFileName());
        return documentUri == null ? null : context.getContentResolver().openOutputStream(documentUri);
    }

    @Override
    public void closeStream(OutputStream out, boolean success) {
        closeQuietly(out);
        Context context = output.getContext();
        if (success) {
            MediaScannerConnection.scanFile(context, new String[]{output.getPath()}, new String[]{output.getMimeType()}, null);
        } else if (documentUri != null) {
            try {
                DocumentsContract.deleteDocument(context.getContentResolver(), documentUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new File(output.getPath()).delete();
        }
    }
}
