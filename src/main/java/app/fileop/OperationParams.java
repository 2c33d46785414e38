/*
 * Describes an operation by target path and source, run through an int-returning execute.
 */
package app.fileop;

import android.content.Context;

import app.accredit.FileSource;

public interface OperationParams {
    String getTargetPath();

    FileSource getSource();

    int execute(Context context, boolean flag, FileTask fileTask);

}
