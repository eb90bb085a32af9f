/*
 * Packs fleet data into zip files and hands them to ServerRequest for upload. sendToServer works
 * on the folder built from DcsConst's path pattern and the given name. It closes each .txt file's
 * JSON array, zips it, deletes the text once zipping succeeds, and then sends the zip.
 * sendZipFileToServer re-sends every .zip already in that folder without creating or deleting
 * anything.
 */
package com.welvara.autolink.common.manager;

import android.content.Context;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.FileControl;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.ZipUtils;

import java.io.File;

public class FleetDataManager {
    public static boolean sendToServer(Context context, ServerRequest ctl, String fileName) {
        // The pattern is formatted with fileName. Later file paths are joined to folderPath
        // without a separator, so the formatted path must end with one.
        String folderPath = String.format(DcsConst.getFleetDataFilePath(context), fileName);
        LogHelper.getInstance().logDebug("AutoLink", "fleetData, folder path : " + folderPath);
        File folder = new File(folderPath);
        // Creates a missing folder. A new folder is empty, so the method then returns false.
        if( !folder.exists() ) {
            LogHelper.getInstance().logDebug("AutoLink", "fleetData, create folder path!!");
            folder.mkdirs();
        }

        // Set true once any .txt file reaches the send step; otherwise the method returns false.
        boolean isCompleteCreateZipFile = false;
        if (folder.isDirectory()) {
            File[] fileList = folder.listFiles();
            try {
                // One exception anywhere in the loop ends processing of the remaining files, and
                // the catch only logs it.
                for (File file : fileList) {
                    if (file.getName().endsWith(".txt")) {
                        String textResult = FileControl.txtFileRead(file);
                        // 닫는 괄호가 없으면 추가하여 JSON 배열을 완성한다
                        if( !textResult.endsWith("]") )
                            FileControl.addToFile(folderPath, file.getName(), "]", true);
                        String textFileName = file.getName();
                        // For fileName "trip" this gives "trip_" plus the current date-time string
                        // plus ".zip".
                        String zipFileName = fileName+"_"+ HmDateUtil.getCurrentDateTime()+".zip";
                        LogHelper.getInstance().logDebug("AutoLink", "fleetData, txt file name for send to server : " + textFileName);
                        LogHelper.getInstance().logDebug("AutoLink", "fleetData, zip file name for send to server : " + zipFileName);

                        boolean zipResult = ZipUtils.zip(folderPath+textFileName,folderPath+zipFileName);
                        LogHelper.getInstance().logDebug("AutoLink", "fleetData, zip file result : " + zipResult);
                        // The text file is removed only after a successful zip, so a failed zip
                        // leaves it for the next run.
                        if( zipResult==true ) {
                            boolean openedFileRemoveResult = FileControl.removeFile(folderPath+textFileName);
                            LogHelper.getInstance().logDebug("AutoLink", "fleetData, remote text file result : " + openedFileRemoveResult);
                        }
                        // The send is issued whether or not zipping succeeded.
                        ctl.sendFleetDataOneSecond(folderPath, zipFileName);
                        isCompleteCreateZipFile = true;
                    }
                }
            } catch (Exception e) {
                LogHelper.getInstance().logError("AutoLink", "fleetData, zip and delete Exception : " + e.toString());
            }
        }

        return isCompleteCreateZipFile;
    }

    /**
     * Does not create the folder; if it is missing, isDirectory is false and nothing is sent.
     */
    public static void sendZipFileToServer(Context context, ServerRequest ctl, String fileName) {
        String folderPath = String.format(DcsConst.getFleetDataFilePath(context), fileName);

        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] fileList = folder.listFiles();
            try {
                for (File file : fileList) {
                    if (file.getName().endsWith(".zip")) {
                        String zipFileName = file.getName();
                        LogHelper.getInstance().logDebug("AutoLink", "fleetData, zip file name for send to server0 : " + zipFileName);
                        ctl.sendFleetDataOneSecond(folderPath, zipFileName);
                    }
                }
            } catch (Exception e) {
                LogHelper.getInstance().logError("AutoLink", "fleetData, zip and delete Exception0 : " + e.toString());
            }
        }
    }
}
