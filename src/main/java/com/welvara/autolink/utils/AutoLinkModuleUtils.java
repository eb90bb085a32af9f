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

    /**
     * The firmware of a dcsversion.txt ("DCS_Bootloader,100" and "DCS_Module,203" lines) as
     * module.boot ("203.100"), the form of the latest firmware; "" when the file can't be read.
     */
    public static String getFirmVersionFromFile(String path) {
        String[] parts = getVersionFromFile(path).split("[,\\s]+");
        return parts.length < 4 ? "" : parts[3].replaceFirst("^0+", "") + "." + parts[1].replaceFirst("^0+", "");
    }
}
