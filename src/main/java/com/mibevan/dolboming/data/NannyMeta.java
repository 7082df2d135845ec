package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One meta set (such as "country" or "config") as MetaHandler builds it: its name, its version
 * and its key/value pairs in the order they arrived.
 */
public class NannyMeta {
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private int version;
    @SerializedName("values")
    private final Map<String, String> values = new LinkedHashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * A key put again keeps its first position and takes the new value.
     */
    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns the stored map itself, in insertion order.
     */
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "NannyMeta{name=" + name + ", version=" + version + ", values=" + values + "}";
    }
}
