/*
 * Part of the score-API stand-in (see ScoreApi): the store of records, one JSON document per file
 * of the data folder, looked up by file name without ".json".
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

class Store {
    private final Map<String, JsonElement> records = new HashMap<>();

    Store(File folder) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no data folder: " + folder);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                records.put(file.getName().replace(".json", ""), JsonParser.parseReader(reader));
            }
        }
    }

    /** The array stored under name, or an empty one when the folder has no such file. */
    JsonArray array(String name) {
        JsonElement e = records.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The object stored under name, or an empty one when the folder has no such file. */
    JsonObject object(String name) {
        JsonElement e = records.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
