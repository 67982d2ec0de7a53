package us.selvarex.deadsilenceiv.advancedchests.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.YamlConfiguration;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the file and its parent folders if they don't exist
     */
    public static void create(File file) {
        try {
            // A bare file name has no parent, so no folders are made for it.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // Returns false without effect when the file already exists.
            file.createNewFile();
        } catch (IOException e) {
            // Errors are only printed, so callers cannot tell that creation failed.
            e.printStackTrace();
        }
    }

    public static void save(File file, YamlConfiguration config) {
        try {
            // Save errors are printed, not thrown.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "uuid.yml" -> "uuid"
     */
    public static String removeExtension(String fileName) {
        // Only the last dot counts: "a.b.yml" becomes "a.b".
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? fileName : fileName.substring(0, dot);
    }

    /**
     * "uuid.yml" -> ".yml" (with the dot, empty when there is none)
     */
    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? "" : fileName.substring(dot);
    }

    /**
     * Copies the input to the output, then closes both
     */
    public static void copyInputStreamToOutputStream(InputStream input, OutputStream output) throws IOException {
        // try-with-resources closes both streams, even when the transfer throws.
        try (InputStream in = input; OutputStream out = output) {
            in.transferTo(out);
        }
    }
}
