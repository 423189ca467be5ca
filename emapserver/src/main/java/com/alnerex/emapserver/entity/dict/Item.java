/*
 * Holds one dictionary entry: its id, the id of the dictionary it belongs to, its name, its title
 * and a text value. It can also turn itself into a plain key-value map.
 */
package com.alnerex.emapserver.entity.dict;

import java.util.HashMap;
import java.util.Map;

/**
 * 字典项（表 DICT_ITEM）
 */
public class Item {

    private String id;
    /**
     * 所属字典ID
     */
    private String dictId;
    private String name;
    private String title;
    /**
     * 字典项的值（如区域的WKT）
     */
    private String value;

    /**
     * Builds a new HashMap with the keys id, name, title and value, leaving out dictId. Null
     * fields are still put in as null values, and the key order is not fixed.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("name", name);
        map.put("title", title);
        map.put("value", value);
        return map;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
