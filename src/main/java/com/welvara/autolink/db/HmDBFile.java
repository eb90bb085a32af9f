/*
 * Moves a dvci folder from a fixed app path under external storage into the DCS root path, then
 * makes sure dcs.sqlite exists under dvci/DB/localdb there, copying it from the app's assets when
 * absent. copyDataBase drives the flow: copyFileOrDirectory and copyFile copy the tree
 * recursively, deleteFolder removes the source only after a fully successful copy, and
 * createDataBaseForFile fills in the database. The move and the database step sit in separate try
 * blocks, so a failed move still lets the database step run. Preference values are only read for
 * debug logs between the steps.
 */
package com.welvara.autolink.db;

import android.content.Context;
import android.os.Environment;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class HmDBFile {
    /**
     * Needed for preferences, the DCS root path and asset access.
     */
    private final Context context;

    public HmDBFile(Context context) {
        this.context = context;
    }


    /**
     * Returns 1 only when both database checks find dcs.sqlite present afterwards; the outcome of
     * the folder move never changes the result, and any exception in the database step leaves it
     * at 0.
     */
    public int copyDataBase() throws IOException {
        RbPreference pref = new RbPreference(context);

        int result = 0;

        try {
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting111 : "+pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting111 : "+pref.getVinNumber());
            String src = Environment.getExternalStorageDirectory().getPath();
            File file = new File(src + "/Android/data/" + "com.welvara.autolink.in/" + "dvci");
            boolean isExist = file.exists();
            int copyResult = 0;

            if (isExist) {
                // Destination is the root plus a slash, so the folder lands at root/dvci, the
                // parent of the DB/localdb folder used below. Moving before the database step
                // means that if the folder holds a dcs.sqlite, it is found there and kept, since
                // createDataBaseForFile writes only when the file is missing.
                copyResult = copyFileOrDirectory(src + "/Android/data/com.welvara.autolink.in/dvci", DcsConst.getDcsRootPath(context) + "/");
                LogHelper.getInstance().logDebug("AutoLink", "copy result : "+copyResult);
            }

            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting222 (after copy) : "+pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting222 (after copy) : "+pref.getVinNumber());

            // copyResult is 0 when the folder was absent or any entry failed to copy. Failures
            // inside nested entries are logged in their own call and also leave this flag at 0.
            if (copyResult == 1) {
                // Deleting only after a result of 1 keeps the source in place whenever any entry
                // failed, so nothing is lost on a partial copy.
                deleteFolder(src + "/Android/data/com.welvara.autolink.in/dvci");
                LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting333 (after delete) : "+pref.userSettingCheck());
                LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting333 (after delete) : "+pref.getVinNumber());
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink","copy file or directory Exception : " + e.toString());
        }

        try {
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting444 (before create file) : "+pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting444 (before create file) : "+pref.getVinNumber());
            int dcsDB = createDataBaseForFile("dcs.sqlite");
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting555 (before create file2) : "+pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting555 (before create file2) : "+pref.getVinNumber());
            int dcsManageDB = createDataBaseForFile("dcs.sqlite");
            result = (dcsDB == 1 && dcsManageDB == 1) ? 1 : 0;
        } catch (Exception e) {
        }
        LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting666 (before return : "+pref.userSettingCheck());
        LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting666 (before return : "+pref.getVinNumber());

        return result;
    }


    /**
     * Copies srcDir into dstDir/<name of srcDir>, recursing into folders. Example: ("/a/dvci",
     * "/r/") copies /a/dvci/DB/x to /r/dvci/DB/x. Returns 1 only when this level and every nested
     * call finished without throwing.
     */
    public static int copyFileOrDirectory(String srcDir, String dstDir) {
        int success = 0;
        boolean allCopied = true;

        try {
            LogHelper.getInstance().logDebug("AutoLink", "copy file src : "+srcDir+", dest : "+dstDir);
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            LogHelper.getInstance().logDebug("AutoLink", "copy file src file : "+src.getName());

            if (src.isDirectory()) {
                // File.list returns null on an I/O error; reading its length then throws, which
                // the catch turns into a result of 0.
                String[] files = src.list();
                int filesLength = files.length;

                for (int i = 0; i < filesLength; i++) {
                    String childPath = (new File(src, files[i])).getPath();
                    String dstPath = dst.getPath();
                    // A failing child clears the flag but the loop keeps copying its siblings, so
                    // as much as possible is copied before 0 is returned.
                    if (copyFileOrDirectory(childPath, dstPath) != 1) {
                        allCopied = false;
                    }
                }
            } else {
                // A plain file goes to dstDir/<name>; a throw from copyFile skips the assignment
                // below and leaves success at 0.
                copyFile(src, dst);
            }

            success = allCopied ? 1 : 0;

        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "copy file or directory Exception in : " + e.toString());
        }
        return success;
    }


    /**
     * Copies the whole content of sourceFile over destFile, creating missing parent folders first;
     * IOExceptions propagate to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        if(!destFile.getParentFile().exists())destFile.getParentFile().mkdirs();
        if(!destFile.exists())destFile.createNewFile();

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Opening the output stream truncates any old content, and the transfer starts at
            // position 0 for source.size() bytes.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if(source != null)source.close();
            if(destination != null)destination.close();
        }
    }


    /**
     * Removes path and everything under it, depth first; exceptions are logged, not thrown.
     */
    private void deleteFolder(String path) {
        try {
            File file = new File(path);
            LogHelper.getInstance().logDebug("AutoLink","dvci folder delete 00 : "+file.getAbsolutePath()+", isFolder? : "+file.isDirectory());
            if (file.isDirectory()) {
                String[] children = file.list();

                for (int i = 0; i < children.length; i++) {
                    File del = new File(file, children[i]);
                    LogHelper.getInstance().logDebug("AutoLink","dvci folder delete : "+del.getAbsolutePath()+", isFolder? : "+del.isDirectory());
                    if (del.isDirectory()) {
                        // A directory is emptied by the recursive call first because File.delete
                        // does not remove a non-empty directory.
                        deleteFolder(file.getAbsolutePath()+"/"+children[i]);
                    }
                    new File(file, children[i]).delete();
                }
            }
            // Removes the now-empty folder itself, or path when it names a plain file.
            file.delete();
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink","delete folder for copy folder Exception : " + e.toString());
        }
    }


    /**
     * Copies the asset named file to root/dvci/DB/localdb/file only when that target is missing,
     * and returns 1 when the target exists at the end.
     */
    private int createDataBaseForFile(String file) throws IOException {
        String outFileName = DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/" + file;
        File dbFile = new File(DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/");
        File destFile = new File(outFileName);
        // Set only when this call starts writing, so the catch deletes a partial file it made and
        // never a file that was already there.
        boolean writing = false;
        try {
            LogHelper.getInstance().logDebug("AutoLink","create DB is exists : "+destFile.exists());
            if (!destFile.exists()) {
                writing = true;
                // mkdirs returns false when the folders already exist, which skips createNewFile;
                // the FileOutputStream below creates the file anyway.
                if (dbFile.mkdirs()) {
                    LogHelper.getInstance().logDebug("AutoLink","create DB is create!!");
                    destFile.createNewFile();
                }

                try (InputStream inputStream = context.getAssets().open(file);
                     BufferedInputStream bis = new BufferedInputStream(inputStream);
                     FileOutputStream fos = new FileOutputStream(destFile);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[1024];
                    int numRead = 0;

                    while ((numRead = bis.read(buf, 0, buf.length)) != -1) {
                        bos.write(buf, 0, numRead);
                    }

                    bos.flush();
                }
            }
        } catch (Exception e) {
            System.out.println("ErrorMessage : " + e.getMessage());
            if (writing) {
                destFile.delete();
            }
        }
        // Example: if the asset cannot be opened, the catch deletes any target this call created
        // and this returns 0.
        return destFile.exists() ? 1 : 0;
    }
}
