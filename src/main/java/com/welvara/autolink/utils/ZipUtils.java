package com.welvara.autolink.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Packs one file into a new zip file, under its own name.
     *
     * @return false when the file can't be read or the zip can't be written
     */
    public static boolean zip(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            out.putNextEntry(new ZipEntry(source.getName()));
            out.write(Files.readAllBytes(source.toPath()));
            out.closeEntry();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
