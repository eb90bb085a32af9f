package com.ixrotec.dcsapi.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File and folder helpers of the library's storage (DB files, logs, the module DB version).
 */
public class FileFolderHelper {
    /**
     * Written under the DCS root by saveDBVersion: "master,slave" DB versions of the module, in hex.
     */
    public static final String DB_VERSION_FILE = "db_version.txt";

    public static boolean isExist(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    public static boolean isFolderExist(String folderPath) {
        return folderPath != null && new File(folderPath).isDirectory();
    }

    public static boolean makeFolder(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }

    public static boolean deleteFile(String folderPath, String fileName) {
        return new File(folderPath, fileName).delete();
    }

    public static boolean deleteFile2(String filePath) {
        return new File(filePath).delete();
    }

    public static boolean saveDBVersion(String rootPath, String dbVersion) {
        makeFolder(new File(rootPath));
        try (FileOutputStream out = new FileOutputStream(new File(rootPath, DB_VERSION_FILE))) {
            out.write(dbVersion.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
