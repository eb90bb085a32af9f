package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** Test helper: what the backend stand-in has stored in one of its tables. */
public final class BackendRows {
    private BackendRows() {
    }

    public static synchronized List<JsonObject> rows(String table) {
        synchronized (Store.class) {
            return Store.rows(table);
        }
    }
}
