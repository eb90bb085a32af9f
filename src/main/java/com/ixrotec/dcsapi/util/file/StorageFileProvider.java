/*
 * Gives access to a file on the file system by its full path, with no caching: each call queries
 * or reads the file again.
 */
package com.ixrotec.dcsapi.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class StorageFileProvider implements FileProvider {

    private File file;

    public StorageFileProvider(String fileFullPath) {
        file = new File(fileFullPath);
    }

    /**
     * File.length returns 0 for a missing file, so this does not throw.
     */
    @Override
    public long getFileSize() {
        return file.length();
    }

    @Override
    public byte[] getFileContent() throws IOException {
        byte[] data = new byte[(int) file.length()];
        // Read data
        try (FileInputStream inputStream = new FileInputStream(file)) {
            int offset = 0;
            int count;
            // Loops because a read may return fewer bytes than asked. If the file shrinks after
            // being sized, the unread tail stays zero.
            while (offset < data.length && (count = inputStream.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
        }
        return data;
    }
}
