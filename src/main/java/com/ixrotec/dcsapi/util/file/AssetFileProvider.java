/*
 * Reads an Android asset fully into memory on the first call to either getter, and both getters
 * then use that cached array. Later calls never reopen the asset. getFileContent hands back the
 * cached array itself.
 */
package com.ixrotec.dcsapi.util.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileProvider implements FileProvider {

    private Context context;
    private String assetPath;
    private byte[] cachedData;

    public AssetFileProvider(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    public long getFileSize() throws IOException {
        if (cachedData == null) {
            cachedData = readAssetData();
        }
        return cachedData.length;
    }

    @Override
    public byte[] getFileContent() throws IOException {
        if (cachedData == null) {
            cachedData = readAssetData();
        }
        return cachedData;
    }

    /**
     * Copies the stream in chunks of up to 8192 bytes until read returns -1, so an asset of any
     * length is read completely.
     */
    private byte[] readAssetData() throws IOException {
        InputStream is = context.getAssets().open(assetPath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = is.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        is.close();
        return out.toByteArray();
    }
}
