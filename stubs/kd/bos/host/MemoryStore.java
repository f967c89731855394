// Stand-in for the host platform's database: the rows of each entity kept in memory, loaded from
// and written to JSON of the form {"entity": [row, ...]}.
package kd.bos.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {

    private static final Map<String, List<DynamicObject>> ENTITIES = new LinkedHashMap<>();
    private static long lastId;

    private MemoryStore() {
    }

    /**
     * Replaces the store with the rows of the JSON data file. A nested object holding only the id of
     * a loaded row becomes that row.
     */
    public static void load(String path) throws IOException {
        ENTITIES.clear();
        lastId = 0;
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8),
                Feature.OrderedField);
        Map<Long, DynamicObject> rowsById = new HashMap<>();
        for (String entity : data.keySet()) {
            for (Object value : data.getJSONArray(entity)) {
                DynamicObject row = toObject(entity, (JSONObject) value);
                rows(entity).add(row);
                rowsById.put(row.getLong("id"), row);
            }
        }
        ENTITIES.values().forEach(rows -> rows.forEach(row -> link(row, rowsById)));
    }

    /** The whole store as JSON in the form load reads; a row nested in another is written as its id. */
    public static String dump() {
        Map<String, Object> data = new LinkedHashMap<>();
        ENTITIES.forEach((entity, rows) ->
                data.put(entity, rows.stream().map(row -> toJson(row, true)).collect(Collectors.toList())));
        return JSON.toJSONString(data, SerializerFeature.PrettyFormat, SerializerFeature.WriteDateUseDateFormat);
    }

    public static List<DynamicObject> select(String entity, QFilter[] filters) {
        // The rows returned are the stored objects themselves, not copies as a database load would
        // give, so changing a returned row changes the store at once, even without a save.
        return rows(entity).stream().filter(row -> matches(row, filters)).collect(Collectors.toList());
    }

    /** Stores the row; one without an id gets a fresh one. */
    public static void save(DynamicObject row) {
        if (row.getPkValue() == null) {
            row.set("id", ++lastId);
        }
        List<DynamicObject> rows = rows(row.getEntityName());
        // A row already held is the same object, so there is nothing to write back; a database
        // would instead store a copy of its values at the moment of saving.
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public static void delete(String entity, QFilter[] filters) {
        rows(entity).removeIf(row -> matches(row, filters));
    }

    private static List<DynamicObject> rows(String entity) {
        return ENTITIES.computeIfAbsent(entity, name -> new ArrayList<>());
    }

    private static boolean matches(DynamicObject row, QFilter[] filters) {
        return Arrays.stream(filters).allMatch(filter -> filter.matches(row));
    }

    private static DynamicObject toObject(String name, JSONObject json) {
        DynamicObject object = new DynamicObject(name);
        json.forEach((key, value) -> {
            if (value instanceof JSONObject) {
                value = toObject(key, (JSONObject) value);
            } else if (value instanceof JSONArray) {
                DynamicObjectCollection entry = new DynamicObjectCollection(key);
                ((JSONArray) value).forEach(row -> entry.add(toObject(key, (JSONObject) row)));
                value = entry;
            } else if ("id".equals(key)) {
                lastId = Math.max(lastId, ((Number) value).longValue());
            }
            object.set(key, value);
        });
        return object;
    }

    private static void link(DynamicObject object, Map<Long, DynamicObject> rowsById) {
        object.getValues().replaceAll((key, value) -> {
            if (value instanceof DynamicObject) {
                DynamicObject nested = (DynamicObject) value;
                DynamicObject row = rowsById.get(nested.getLong("id"));
                if (row != null && nested.getValues().keySet().equals(Collections.singleton("id"))) {
                    return row;
                }
                link(nested, rowsById);
            } else if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(entry -> link(entry, rowsById));
            }
            return value;
        });
    }

    private static Map<String, Object> toJson(DynamicObject object, boolean row) {
        if (!row && ENTITIES.getOrDefault(object.getEntityName(), Collections.emptyList()).contains(object)) {
            return Collections.singletonMap("id", object.getPkValue());
        }
        Map<String, Object> json = new LinkedHashMap<>();
        object.getValues().forEach((key, value) -> {
            if (value instanceof DynamicObject) {
                value = toJson((DynamicObject) value, false);
            } else if (value instanceof DynamicObjectCollection) {
                value = ((DynamicObjectCollection) value).stream()
                        .map(entry -> toJson(entry, false)).collect(Collectors.toList());
            }
            json.put(key, value);
        });
        return json;
    }
}
