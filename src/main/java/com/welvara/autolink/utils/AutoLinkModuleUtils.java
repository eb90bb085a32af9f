package com.welvara.autolink.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AutoLinkModuleUtils {

    private AutoLinkModuleUtils() {
    }

    /** The text of a version file, trimmed; "" when the file can't be read. */
    public static String getVersionFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
