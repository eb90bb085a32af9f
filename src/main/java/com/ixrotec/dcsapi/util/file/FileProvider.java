/*
 * Gives access to a byte source as its size plus its whole content.
 */
package com.ixrotec.dcsapi.util.file;

import java.io.IOException;

public interface FileProvider {
    long getFileSize() throws IOException;

    byte[] getFileContent() throws IOException;
}
