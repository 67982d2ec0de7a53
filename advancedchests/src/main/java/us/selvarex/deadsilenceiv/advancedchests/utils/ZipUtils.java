/*
 * Writes a folder tree into a zip file by walking it recursively, with one entry per regular file.
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Zips the folder, with its sub folders, into the zip file
     */
    public static void zip(File folder, File zipFile) throws IOException {
        // try-with-resources closes the stream, which writes the end of the zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Entry paths start with the folder's own name: folder "data" holding "a.yml" gives
            // the entry "data/a.yml".
            add(out, folder, folder.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String path) throws IOException {
        // listFiles gives null for anything that is not a directory, so a null array marks a file.
        // An empty folder adds no entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) add(out, child, path + "/" + child.getName());
        } else if (file.isFile()) {
            out.putNextEntry(new ZipEntry(path));
            Files.copy(file.toPath(), out);
            out.closeEntry();
        }
    }
}
