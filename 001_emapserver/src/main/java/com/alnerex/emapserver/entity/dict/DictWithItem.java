package com.alnerex.emapserver.entity.dict;

import java.util.List;

/**
 * 字典及其字典项
 */
public class DictWithItem {

    private String id;
    private String name;
    private String title;
    private List<Item> dictItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<Item> getDictItems() {
        return dictItems;
    }

    public void setDictItems(List<Item> dictItems) {
        this.dictItems = dictItems;
    }
}
