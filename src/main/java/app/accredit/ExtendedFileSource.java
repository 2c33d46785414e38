/*
 * Adds a selected-path query to the root, URI and current-path lookups of FileSource.
 */
package app.accredit;

public interface ExtendedFileSource extends FileSource {
    String getSelectedPath();
}
