/*
 * Stand-in API server's data: tables of records (games, articles, questions, users ...) held in
 * memory, seeded from seed.json. Record fields are the app models' bean properties.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Store {
    public static final String CODE_LACK_PARAM = "11001";

    private final JSONObject tables;
    private int nextId = 1000;

    private final String serverUrl;

    /**
     * Reads seed.json and then every seed-*.json beside it; tables of the same name are joined.
     * "${server_url}" in the seed stands for this server's address.
     */
    Store(File seed, String serverUrl) throws IOException {
        this.serverUrl = serverUrl;
        tables = read(seed);
        File[] parts = seed.getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.Arrays.sort(parts);
        for (File part : parts) {
            for (java.util.Map.Entry<String, Object> entry : read(part).entrySet()) {
                if (entry.getValue() instanceof JSONArray) {
                    table(entry.getKey()).addAll((JSONArray) entry.getValue());
                } else {
                    tables.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private JSONObject read(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("${server_url}", serverUrl));
    }

    /** A single settings record, such as "status". */
    public JSONObject object(String name) {
        return tables.getJSONObject(name);
    }

    /** All records of a table, in order; an unknown table is created empty. */
    public JSONArray table(String name) {
        JSONArray table = tables.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The records whose field equals the value (compared as text). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject record = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                found.add(record);
            }
        }
        return found;
    }

    public JSONObject first(String table, String field, Object value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it a new id under the field when it has none. */
    public JSONObject insert(String table, String idField, JSONObject record) {
        if (idField != null && record.get(idField) == null) {
            record.put(idField, String.valueOf(nextId++));
        }
        table(table).add(record);
        return record;
    }

    /** One page of a list, pages counted from 1. */
    public static <T> List<T> page(List<T> list, int page, int count) {
        int from = Math.max(0, (page - 1) * count);
        return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
    }
}
