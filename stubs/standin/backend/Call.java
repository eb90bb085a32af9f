/*
 * Parses one HttpExchange fully in the constructor. It collapses repeated slashes in the raw path
 * and takes name from the last segment, or from the segment before a trailing "json" or "xml" one.
 * It reads the whole body, then fills the fields from the raw query, and also from the body when
 * that is form-encoded and does not start with "{". A multipart body is split into parts by its
 * boundary instead. param looks first in the fields, then at a top-level JSON primitive, then at a
 * part without a file name. json() parses the body once and caches the result.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in: its path, query and form fields, JSON or XML body and multipart
 * parts, whichever way the app sent them.
 */
public final class Call {

    /** One part of a multipart upload. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    /** The last path segment in lower case; for ".../geocode/json" the segment before "json". */
    public final String name;
    public final byte[] body;
    public final List<Part> parts = new ArrayList<>();
    private final Map<String, String> mFields = new LinkedHashMap<>();
    private JsonObject mJson;

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        String[] segments = path.split("/");
        String last = segments.length == 0 ? "" : segments[segments.length - 1];
        if ((last.equals("json") || last.equals("xml")) && segments.length > 1) {
            last = segments[segments.length - 2];
        }
        name = last.toLowerCase(Locale.ROOT);
        body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        form(exchange.getRequestURI().getRawQuery());
        if (type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
        } else if (type.startsWith("application/x-www-form-urlencoded") && !text().startsWith("{")) {
            form(text());
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when it is none. */
    public JsonObject json() {
        if (mJson == null) {
            try {
                JsonElement element = JsonParser.parseString(text());
                mJson = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                mJson = new JsonObject();
            }
        }
        return mJson;
    }

    /** A query or form field, else a top-level JSON member, else a text part; "" when absent. */
    public String param(String key) {
        String value = mFields.get(key);
        if (value == null && json().has(key) && json().get(key).isJsonPrimitive()) {
            value = json().get(key).getAsString();
        }
        for (Part part : parts) {
            if (value == null && part.fileName == null && part.name.equals(key)) {
                value = part.text();
            }
        }
        return value == null ? "" : value;
    }

    /** The query and form fields as they came. */
    public Map<String, String> fields() {
        return mFields;
    }

    public Part part(String key) {
        for (Part part : parts) {
            if (part.name.equals(key)) {
                return part;
            }
        }
        return null;
    }

    /** The text between {@code <tag>} and {@code </tag>} in an XML body, or "". */
    public String xml(String tag) {
        String text = text();
        int start = text.indexOf("<" + tag + ">");
        int end = text.indexOf("</" + tag + ">");
        return start < 0 || end < start ? "" : Xml.unescape(text.substring(start + tag.length() + 2, end));
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                mFields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                mFields.put(key, value);
            }
        }
    }

    private void multipart(String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int headStart = at + marker.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, marker, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            parts.add(new Part(attribute(head, "name"), attribute(head, "filename"), data));
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        int start = head.indexOf(" " + key + "=\"");
        if (start < 0) {
            start = head.indexOf(";" + key + "=\"");
        }
        if (start < 0) {
            return null;
        }
        start += key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
