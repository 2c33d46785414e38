/*
 * Wraps FileProvider so that any exception from attaching, deleting, type lookup, opening or
 * querying is caught and turned into a fallback result instead of reaching the caller. The stack
 * trace is printed only while DebugLog is enabled. Inserting and updating are not supported and
 * change nothing.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
    @Override
    public void attachInfo(@NonNull Context context, ProviderInfo info) {
        try {
            // The exception is swallowed so provider creation does not fail the process.
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        // A failed delete reports zero rows removed.
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        // When the lookup throws, callers still get a MIME type: the generic binary one.
        return "application/octet-stream";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Inserting is not supported: nothing is written and the result is always null.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        // Null tells the caller that no file could be opened.
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
        // Null means no cursor could be produced for this request.
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating is not supported: nothing changes and zero rows are reported.
        return 0;
    }
}
