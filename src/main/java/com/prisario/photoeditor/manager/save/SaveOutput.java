package com.prisario.photoeditor.manager.save;

import android.content.Context;

import java.io.File;

/**
 * Where one exported image goes: the folder, the file name and its MIME type. The path is the
 * file's absolute path; a writer that stores the image through MediaStore updates it to where the
 * image really went.
 */
public class SaveOutput {
    private final Context context;
    private final String folder;
    private final String fileName;
    private final String mimeType;
    private String path;

    public SaveOutput(Context context, String folder, String fileName, String mimeType) {
        this.context = context;
        this.folder = folder;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.path = new File(folder, fileName).getAbsolutePath();
    }

    public Context getContext() {
        return context;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }
}
