/*
 * Declares dictionary access on top of the String-keyed generic DAO. A Dict is found by its name,
 * while its Item entries are listed by dict id and read, saved, updated and removed by item id.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.Item;

import java.util.List;

/**
 * 字典项数据访问接口
 */
public interface DictDao extends GenericDao<Dict, String> {

    public Dict getDict(final String name);

    public List<Item> getDictItems(String dictId);

    public Item getDictItem(String itemId);

    /**
     * Returns the id of the saved item.
     */
    public String saveDictItem(final Item dictItem);

    public void removeDictItem(String itemId);

    public int updateDictItem(Item item);
    public List<Item> getAllDictItems();
}
