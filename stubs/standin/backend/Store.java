package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in keeps: named tables of JSON rows, in memory. Only the server thread that holds
 * the Store lock reads or writes it.
 */
final class Store {

    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, Integer> SEQUENCES = new HashMap<>();

    private Store() {
    }

    /** The rows of a table, oldest first; the list itself, so callers may remove rows. */
    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = TABLES.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(table, rows);
        }
        return rows;
    }

    /** Adds a row, numbering it under idField (1, 2, ...) unless idField is null. */
    static JsonObject add(String table, JsonObject row, String idField) {
        if (idField != null) {
            row.addProperty(idField, next(table));
        }
        rows(table).add(row);
        return row;
    }

    static int next(String table) {
        int id = SEQUENCES.containsKey(table) ? SEQUENCES.get(table) + 1 : 1;
        SEQUENCES.put(table, id);
        return id;
    }

    /** The first row whose field equals value, or null. */
    static JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals value. */
    static List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(text(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A member as text, its name matched ignoring case ("" when absent or not a value). */
    static String text(JsonObject row, String field) {
        JsonElement element = row == null ? null : row.get(field);
        for (Map.Entry<String, JsonElement> member : row == null || element != null ? new JsonObject().entrySet()
                : row.entrySet()) {
            element = member.getKey().equalsIgnoreCase(field) ? member.getValue() : element;
        }
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    /** A member as a number (0 when absent or not numeric). */
    static double number(JsonObject row, String field) {
        try {
            return Double.parseDouble(text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void clear() {
        TABLES.clear();
        SEQUENCES.clear();
    }
}
