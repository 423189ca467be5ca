/*
 * Adds a dictionary's list of items to the Dict fields. The list is null until setDictItems is
 * called.
 */
package com.alnerex.emapserver.entity.dict;

import java.util.List;

/**
 * 字典及其字典项
 */
public class DictWithItem extends Dict {

    private List<Item> dictItems;

    public List<Item> getDictItems() {
        return dictItems;
    }

    public void setDictItems(List<Item> dictItems) {
        this.dictItems = dictItems;
    }
}
