/*
 * Stand-in API server's data: tables of records (games, articles, questions, users ...) held in
 * memory, seeded from seed.json. Record fields are the app models' bean properties.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Store {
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

    /** All records of a table, in order. */
    public List<JSONObject> records(String table) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        for (int i = 0; i < table(table).size(); i++) {
            records.add(table(table).getJSONObject(i));
        }
        return records;
    }

    /** Newest first: the tables keep the order things were posted in. */
    public List<JSONObject> newestFirst(String table) {
        List<JSONObject> records = records(table);
        Collections.reverse(records);
        return records;
    }

    /** The answers of a question, newest first. */
    public List<JSONObject> answersOf(String questionId) {
        List<JSONObject> answers = where("answers", "questionId", questionId);
        Collections.reverse(answers);
        return answers;
    }

    /**
     * Whether the user has a mark in the table (follows, agrees, collects, praises ...): a record
     * of the guid whose fields have the values (field, value, field, value ...); never without a user.
     */
    public boolean marked(String table, String guid, String... fieldsAndValues) {
        return !marks(table, guid, fieldsAndValues).isEmpty();
    }

    private List<JSONObject> marks(String table, String guid, String... fieldsAndValues) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (guid == null) {
            return found;
        }
        for (JSONObject record : where(table, "guid", guid)) {
            boolean match = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                match &= String.valueOf(fieldsAndValues[i + 1]).equals(String.valueOf(record.get(fieldsAndValues[i])));
            }
            if (match) {
                found.add(record);
            }
        }
        return found;
    }

    /** Drops the user's marks of marked(...); with on, adds one again as the newest. Answers how many were dropped. */
    public int mark(String table, String guid, boolean on, String... fieldsAndValues) {
        List<JSONObject> dropped = marks(table, guid, fieldsAndValues);
        table(table).removeAll(dropped);
        if (on) {
            JSONObject record = new JSONObject();
            record.put("guid", guid);
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                record.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            table(table).add(record);
        }
        return dropped.size();
    }

    /** One page of a list by the request's page (from 1) and count (PAGE_SIZE when it names none). */
    public static <T> List<T> page(ApiServer.Request request, List<T> list) {
        int count = count(request);
        int from = Math.min(list.size(), Math.max(0, (request.intParam("page", 1) - 1) * count));
        return new ArrayList<T>(list.subList(from, from + Math.min(count, list.size() - from)));
    }

    /** The count of records after the one whose absId is the request's max_id, or else page(...). */
    public static List<JSONObject> pageAfter(ApiServer.Request request, List<JSONObject> list) {
        String maxId = request.param("max_id");
        for (int i = 0; maxId != null && !maxId.isEmpty() && i < list.size(); i++) {
            if (maxId.equals(list.get(i).getString("absId"))) {
                return new ArrayList<JSONObject>(list.subList(i + 1, i + 1 + Math.min(count(request), list.size() - i - 1)));
            }
        }
        return page(request, list);
    }

    /** The count of a page: the request's count, or PAGE_SIZE when it names none. */
    static int count(ApiServer.Request request) {
        return Math.max(1, request.intParam("count", ApiConstants.PAGE_SIZE));
    }

    /** The time of a new record, as the tables hold it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
