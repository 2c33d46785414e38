/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package com.prisario.file.dialog;

public abstract class FileDialogColors {
}
