/*
 * Process-wide record of the most recent download name, held in a SparseArray under key 0 only;
 * record overwrites it and isRecorded compares against it.
 */
package com.prisario.photoeditor.model.download;

import android.util.SparseArray;

public class LastDownloadRecord {

    private volatile static LastDownloadRecord instance;

    private final SparseArray records = new SparseArray();

    private LastDownloadRecord() {
    }

    public static LastDownloadRecord getInstance() {
        if (instance == null) {
            synchronized (LastDownloadRecord.class) {
                if (instance == null)
                    instance = new LastDownloadRecord();
            }
        }
        return instance;
    }

    public void clear() {
        records.clear();
    }

    public boolean isRecorded(String filePath) {
        // Returns false when nothing has been recorded since startup or the last clear.
        return records.size() > 0 && ((String) records.get(0)).equals(filePath);
    }

    public void record(String filePath) {
        records.put(0, filePath);
    }
}
