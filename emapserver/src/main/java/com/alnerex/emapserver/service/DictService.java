package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.Item;

import java.util.List;

/**
 * Dictionaries are found by name or by id, and each owns a list of items.
 */
public interface DictService {
    /**
     * 获取所有字典
     *
     * @return 字典项集合
     */
    List<Dict> getDicts();

    /**
     * 根据字典名返回具体字典
     *
     * @param name 字典名称
     * @return
     */
    Dict getDict(String name);

    /**
     * 根据id查询字典
     * @param id
     * @return
     */
    Dict getDictById(String id);

    /**
     * 根据字典id查询所有字典项
     *
     * @param id 字典ID
     * @return
     */
    List<Item> getDictItemsById(String id);

    /**
     * 查询所有字典项
     * @return
     */
    List<Item> getAllDictItems();
    /**
     * 根据字典名称查询所有字典项
     * @param name
     * @return
     */
    List<Item> getDictItemsByName(String name);
    /**
     * 返回符合条件的单个Item
     * @param id
     * @return
     */
    Item getDictItem(String id);

    /**
     * 保存字典
     * @param dict
     * @return 主键
     */
    String saveDict(Dict dict);

    /**
     * Returns the id of the dict passed in.
     */
    String updateDict(Dict dict);

    /**
     *
     * @param item
     * @return 更新后的主键值
     */
    String updateDictItem(Item item);

    /**
     * 保存字典项
     * @param item
     * @return 字典项主键
     */
    String saveDictItem(Item item);

    /**
     * 删除字典
     * @param id
     */
    void removeDict(String id);

    /**
     * 删除字典项
     * @param id
     */
    void removeDictItem(String id);
}
