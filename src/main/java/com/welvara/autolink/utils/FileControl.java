package com.welvara.autolink.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text files of the app's folders: write, append, read, list, remove and share.
 */
public class FileControl {

    private static final String FILE_PROVIDER_AUTHORITY = "com.welvara.autolink.in.provider";

    private FileControl() {
    }

    /** Writes the text as the whole file, making the folder when it is missing. */
    public static void createTextFile(String dirPath, String fileName, String text) throws IOException {
        addToFile(dirPath, fileName, text, false);
    }

    /** Writes the text at the end of the file (append) or as the whole file. */
    public static void addToFile(String dirPath, String fileName, String text, boolean append) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String txtFileRead(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static boolean removeFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** True when the folder is missing or holds no file. */
    public static boolean isEmptyFolder(String dirPath) {
        String[] names = new File(dirPath).list();
        return names == null || names.length == 0;
    }

    public static List<File> getFileList(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /** Offers the file to the apps that take the given type. */
    public static void sendShareFile(Context context, String title, String mimeType, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
