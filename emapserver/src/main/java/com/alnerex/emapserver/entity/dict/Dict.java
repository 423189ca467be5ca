/*
 * Holds one dictionary's id, unique name and title. DictWithItem extends it with the dictionary's
 * items.
 */
package com.alnerex.emapserver.entity.dict;

/**
 * 字典（表 DICT）
 */
public class Dict {

    private String id;
    /**
     * 字典名称（唯一）
     */
    private String name;
    /**
     * 字典标题
     */
    private String title;

    /**
     * This id is the value that Item.dictId refers to.
     */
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
}
