/*
 * Builds a multipart/form-data POST body in memory. The body holds one text part per params entry,
 * then one binary part with the file's bytes if the file exists, then the closing boundary.
 * Everything except the raw file bytes is written as UTF-8 text. getBodyContentType gives the same
 * boundary string. The server's answer is decoded as UTF-8 and passed to the listener.
 */
package com.welvara.autolink.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A multipart/form-data POST of text fields and one file; the answer comes back as text.
 */
public class MultiPartRequest extends Request<String> {

    /**
     * Fixed once, when the class loads, so every request in the process uses the same boundary.
     * The boundary must not occur inside any part's content.
     */
    private static final String BOUNDARY = "----AutoLinkBoundary" + System.currentTimeMillis();
    /**
     * Multipart framing needs CRLF line ends, not bare newlines.
     */
    private static final String LINE_END = "\r\n";

    private final Map<String, String> mParams;
    private final File mFile;
    private final String mFileName;
    private final String mFileParamName;
    private final Response.Listener<String> mListener;

    public MultiPartRequest(String url, Map<String, String> params, File file, String fileName, String fileParamName,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mFile = file;
        mFileName = fileName;
        mFileParamName = fileParamName;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A null map sends no text parts.
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + entry.getValue() + LINE_END);
                }
            }
            // A null or missing file is left out without error, so the body can carry text parts
            // only.
            if (mFile != null && mFile.exists()) {
                write(bos, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + mFileParamName + "\"; filename=\"" + mFileName + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                // Reads the whole file into memory at once.
                bos.write(Files.readAllBytes(mFile.toPath()));
                write(bos, LINE_END);
            }
            // The trailing "--" marks the end of the body. It is written even when there are no
            // parts, giving a body that is only the closing boundary.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // getBody cannot throw IOException, so a failed file read is wrapped in an unchecked
            // exception.
            throw new IllegalStateException("Could not build multipart body", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Unlike GsonRequest, ignores any charset in the headers and always decodes as UTF-8.
        String text = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
