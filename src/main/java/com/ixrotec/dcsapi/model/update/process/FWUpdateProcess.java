/*
 * perform, the IUpdateOperation entry point, checks the Bluetooth link and reloads the local
 * versions. Missing versions or images make it throw UpdateFailException. It compares the local
 * versions with the static values VciCertificationParsing holds, so certification has to have
 * filled those first. Each image that is needed goes through sendFile, which drives the inherited
 * sendInitUpdate, sendProgressUpdate and sendCompleteUpdate steps through the inherited buffer
 * fields. Exceptions from those steps pass straight out of perform.
 */
package com.ixrotec.dcsapi.model.update.process;

import android.content.Context;

import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.system.VciCertificationParsing;
import com.ixrotec.dcsapi.model.system.version.FWVersion;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.utils.IUpdateOperation;
import com.ixrotec.dcsapi.model.update.utils.UpdateInfo;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Sends the module bootloader and/or firmware image named by UpdateInfo when the local version
 * (from its version file, lines of "name,hexVersion") is higher than the one the module reported
 * at certification. Each image goes as a 14-byte header (tag, size, version, checksum), then
 * 124-byte chunks, then the complete packet.
 */
public class FWUpdateProcess extends UpdateProcess implements IUpdateOperation<UpdateResult> {

    private static final String TAG = "[FWUpdateProcess] ";

    private static final String BOOT_TAG = "BOOTFW";
    private static final String MODULE_TAG = "APPLFW";
    private static final String FILE_EXT = ".bin";

    private UpdateInfo updateInfo = null;

    private int localBootVer = 0;
    private int localModuleVer = 0;

    public FWUpdateProcess(Context context, UpdateInfo updateInfo) {
        super(context);
        this.updateInfo = updateInfo;
    }

    @Override
    public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
        LogHelper.getInstance().logDebug("updlog", TAG + "[perform] ----------");
        // Without a link, this throws UpdateFailException, not UpdateFailAndRetryException.
        if (!isBluetoothConnected()) {
            throw new UpdateFailException();
        }

        getLocalFWInfo();
        String bootPath = updateInfo.getFwPath() + "/" + updateInfo.getBootName() + FILE_EXT;
        String modulePath = updateInfo.getFwPath() + "/" + updateInfo.getFwName() + FILE_EXT;

        // Both versions and both images must be there, or the local firmware is not usable.
        if (localBootVer == 0 || localModuleVer == 0 || new File(bootPath).length() == 0 || new File(modulePath).length() == 0) {
            // File.length() gives 0 for a missing file, so this one check rejects both an absent
            // and an empty image.
            throw new UpdateFailException();
        }

        // The comparison is strict: local 0x0105 against a module's 0x0104 sends the image, while
        // equal versions send nothing.
        boolean isBootUpdate = localBootVer > VciCertificationParsing.vciBootVer;
        boolean isModuleUpdate = localModuleVer > VciCertificationParsing.vciModuleVer;
        LogHelper.getInstance().logDebug("updlog", TAG + String.format("[perform] boot %04X -> %04X, module %04X -> %04X",
                VciCertificationParsing.vciBootVer, localBootVer, VciCertificationParsing.vciModuleVer, localModuleVer));

        if (!isBootUpdate && !isModuleUpdate) {
            return UpdateResult.NONE;
        }

        // With both images to send, the bootloader takes the first half of the progress.
        if (isBootUpdate) {
            sendFile(BOOT_TAG, bootPath, localBootVer, 0, isModuleUpdate ? 50 : 100);
        }
        if (isModuleUpdate) {
            // With both images, the bootloader reports 0 to 50% and the firmware 50 to 100%. With
            // only the firmware, it reports 0 to 100%.
            sendFile(MODULE_TAG, modulePath, localModuleVer, isBootUpdate ? 50 : 0, isBootUpdate ? 50 : 100);
        }

        return UpdateResult.SUCCESS;
    }

    /**
     * Reads the version file. A missing or malformed file leaves the versions at 0.
     */
    private void getLocalFWInfo() {
        // The reset keeps a failed read in a later run from reusing versions from an earlier one.
        localBootVer = 0;
        localModuleVer = 0;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(updateInfo.getFwPath() + "/" + updateInfo.getFwVersionName())));
            String line;
            while ((line = reader.readLine()) != null) {
                // lastIndexOf lets names contain commas. A line with no comma gives idx -1, so
                // substring throws; the catch then ends the whole read, and only versions from
                // earlier lines are kept.
                int idx = line.lastIndexOf(',');
                String name = line.substring(0, idx).trim();
                // The version is hex: "1A2" parses to 418. A non-hex value throws
                // NumberFormatException, which also stops reading the remaining lines.
                int version = Integer.parseInt(line.substring(idx + 1).trim(), 16);

                // If the boot and firmware names were equal, the boot check runs first and takes
                // the value.
                if (name.equalsIgnoreCase(updateInfo.getBootName())) {
                    localBootVer = version;
                } else if (name.equalsIgnoreCase(updateInfo.getFwName())) {
                    localModuleVer = version;
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("updlog", TAG + "[getLocalFWInfo] Exception Occurred : " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logError("updlog", TAG + "[getLocalFWInfo] Exception Occurred : " + e.getMessage());
            }
        }
    }

    /**
     * Sends one image and reports progress from progressBase up to progressBase + progressRange.
     */
    protected void sendFile(String tag, String path, int version, int progressBase, int progressRange) throws UpdateFailException, UpdateFailAndRetryException {
        // fis, calculTotalSize, readFileDataBuffer and the chunk cursor fields are inherited and
        // reused for each image, so two sendFile calls must not overlap.
        try {
            fis = new FileInputStream(path);
            calculTotalSize = new File(path).length();
            readFileDataBuffer = new byte[(int) calculTotalSize];
            int read = 0;
            while (read < calculTotalSize) {
                int n = fis.read(readFileDataBuffer, read, (int) calculTotalSize - read);
                if (n < 0) {
                    throw new IOException("short read of " + path);
                }
                read += n;
            }
        } catch (IOException e) {
            // The shared buffers are released before the failure leaves the method.
            releaseParams();
            throw new UpdateFailException();
        }

        // Header: 0-5 tag, 6-9 size, 10-11 version (low 16 bits), 12-13 checksum of the image.
        byte[] header = new byte[14];
        // Copying exactly 6 bytes needs a tag of at least 6 bytes; both tags here are 6 ASCII
        // characters, and a shorter one would make arraycopy throw.
        System.arraycopy(tag.getBytes(), 0, header, 0, 6);
        System.arraycopy(StructureConvertHelper.intToBytes((int) calculTotalSize, 2), 0, header, 6, 4);
        // The cast keeps only the low 16 bits: version 0x12345 goes out as 0x2345.
        System.arraycopy(StructureConvertHelper.shortToBytes((short) version, 2), 0, header, 10, 2);
        System.arraycopy(StructureConvertHelper.shortToBytes(PacketManager.getDataPacketCheckSum(readFileDataBuffer), 2), 0, header, 12, 2);

        sendInitUpdate(header);

        startPos = 0;
        // Each packet is a DATA_HEADER_SIZE-byte length field followed by the data. If
        // DATA_BUFFER_SIZE is 124, a 300-byte image goes as chunks of 124, 124 and 52.
        while (startPos < calculTotalSize) {
            readedLength = (int) Math.min(DATA_BUFFER_SIZE, calculTotalSize - startPos);
            tempBuffer = new byte[DATA_HEADER_SIZE + readedLength];
            System.arraycopy(StructureConvertHelper.shortToBytes((short) readedLength, 2), 0, tempBuffer, 0, DATA_HEADER_SIZE);
            System.arraycopy(readFileDataBuffer, startPos, tempBuffer, DATA_HEADER_SIZE, readedLength);
            startPos += readedLength;

            sendProgressUpdate(tempBuffer);
            // Worked example: base 50, range 50, and 124 of 300 bytes sent gives 50 + 50 × 0.413 =
            // 70.67, which %.0f rounds to "71%".
            sendUpdateProgress(String.format("%.0f%%", progressBase + progressRange * ((float) startPos / (float) calculTotalSize)));
        }

        sendCompleteUpdate();
        releaseParams();
    }

    /**
     * The bootloader and firmware versions the module reported at certification.
     */
    @Override
    public Serializable getVersion() {
        // This is built from the static fields that VciCertificationParsing filled at
        // certification; no new request goes to the module.
        return new FWVersion(VciCertificationParsing.vciBootVer, VciCertificationParsing.vciModuleVer);
    }
}
