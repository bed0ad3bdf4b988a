package com.zalvalio.park.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the park server stand-in: the in-memory store, named collections of JSON objects with
 * an int "id", seeded from the data file. Callers hold the server's lock.
 */
public class Store {

    private JsonObject data;

    Store(JsonObject data) {
        this.data = data;
    }

    void replace(JsonObject data) {
        this.data = data;
    }

    /** The collection of the name (made empty when the data file has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A single object of the data file (settings and the like), made empty when absent. */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public JsonObject find(String name, int id) {
        return findBy(name, "id", String.valueOf(id));
    }

    /** The first object of the collection whose field reads as the value, or null. */
    public JsonObject findBy(String name, String field, String value) {
        for (JsonElement element : list(name)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && !row.get(field).isJsonObject()
                    && !row.get(field).isJsonArray() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** All objects of the collection whose field reads as the value. */
    public JsonArray filter(String name, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list(name)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds the object under the next free id, which it returns. */
    public int insert(String name, JsonObject row) {
        int id = 0;
        for (JsonElement element : list(name)) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        row.addProperty("id", id + 1);
        list(name).add(row);
        return id + 1;
    }

    public boolean remove(String name, int id) {
        JsonObject row = find(name, id);
        return row != null && list(name).remove(row);
    }
}
