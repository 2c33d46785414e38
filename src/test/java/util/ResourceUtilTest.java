/*
 * Builds small zips with the zip helper and checks ResourceUtil.unzip, isUnzipped and
 * ensureUnzipped against a temporary folder. It needs no Android runtime, so it runs as a plain
 * JUnit test.
 */
package util;

import com.lb.library.StreamUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Unpacking a downloaded resource zip into its folder: all or nothing, never outside the folder.
 */
public class ResourceUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksIntoFolderReplacingOldContent() throws IOException {
        File zip = zip("t.zip", "background", "bg", "cells/mask_0", "mask");
        File dir = new File(folder.getRoot(), "t");
        dir.mkdirs();
        // A file that is already in the target but missing from the zip shows whether unzipping
        // replaces the folder or only adds to it.
        StreamUtils.writeString("old", new File(dir, "stale"));

        assertTrue(ResourceUtil.unzip(zip.getPath(), dir.getPath()));
        assertEquals("bg", StreamUtils.readString(new File(dir, "background")));
        // The nested entry name requires unzip to create the cells subfolder itself.
        assertEquals("mask", StreamUtils.readString(new File(dir, "cells/mask_0")));
        assertFalse(new File(dir, "stale").exists());
        assertTrue(ResourceUtil.isUnzipped(zip.getPath(), dir.getPath()));
    }

    @Test
    public void entriesLeavingTheFolderAreSkipped() throws IOException {
        // From a/evil, "../outside" would resolve to a/outside. That entry is dropped, while the
        // other entry still unpacks and unzip still reports success. The target folder is not
        // created beforehand.
        File zip = zip("evil.zip", "../outside", "x", "inside", "y");
        File dir = new File(folder.getRoot(), "a/evil");
        assertTrue(ResourceUtil.unzip(zip.getPath(), dir.getPath()));
        assertTrue(new File(dir, "inside").isFile());
        assertFalse(new File(folder.getRoot(), "a/outside").exists());
    }

    @Test
    public void brokenOrMissingZipLeavesNoFolder() throws IOException {
        File broken = new File(folder.getRoot(), "broken.zip");
        // Cutting the archive of a 2000-byte entry in half leaves a truncated file for unzip to
        // fail on.
        byte[] whole = java.nio.file.Files.readAllBytes(zip("whole.zip", "background", "0123456789".repeat(200)).toPath());
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(whole, 0, whole.length / 2);
        }
        File dir = new File(folder.getRoot(), "broken");
        assertFalse(ResourceUtil.unzip(broken.getPath(), dir.getPath()));
        // A failed unzip leaves no partial folder behind, and ensureUnzipped reports false when
        // the zip does not exist.
        assertFalse(dir.exists());
        assertFalse(ResourceUtil.ensureUnzipped(new File(folder.getRoot(), "none.zip").getPath(), dir.getPath()));
    }

    private File zip(String name, String... entries) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments come in name and content pairs, and each content string is written as
            // UTF-8 bytes.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }
}
