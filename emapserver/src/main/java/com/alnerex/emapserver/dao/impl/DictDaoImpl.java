/*
 * Implements dictionary access with iBATIS statements in the 'dict' namespace, through the Oracle
 * iBATIS base DAO. Each method builds a full statement id from the namespace and passes its single
 * argument as the statement parameter.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.DictDao;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.Item;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 字典项数据访问
 */
@Repository
public class DictDaoImpl extends OrclIbatisDao<Dict, String> implements DictDao {

    private static final String DICT_NS = "dict";

    /**
     * The namespace must be set here, because every method prefixes its statement id with it; for
     * example, 'dict' plus '.getDict' gives 'dict.getDict'.
     */
    public DictDaoImpl() {
        super();
        setSqlmapNamespace(DICT_NS);
    }

    /**
     * 查询保存在数据库中的字典Dict
     *
     * @param name
     * @return
     */
    public Dict getDict(final String name) {
        // Yields null when no dictionary row matches the name.
        return (Dict) getSqlMapClientTemplate().queryForObject(getSqlmapNamespace().concat(".getDict"), name);
    }

    /**
     * 获取所有字典项
     *
     * @return
     */
    public List<Item> getAllDictItems() {
        // Runs selectAllItems without a parameter, so the mapped statement alone decides which
        // items are returned.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".selectAllItems"));
    }

    /**
     * 按字典Id(dictId)查询字典项
     *
     * @param dictId
     * @return
     */
    public List<Item> getDictItems(String dictId) {
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".getDictItems"), dictId);
    }

    /**
     * 获取单个字典项数据对象.
     *
     * @param itemId
     * @return
     */
    public Item getDictItem(String itemId) {
        return (Item) getSqlMapClientTemplate().queryForObject(getSqlmapNamespace().concat(".getDictItem"), itemId);
    }

    /**
     * 保存字典项，
     *
     * @param dictItem
     * @return  返回字典项id
     */
    public String saveDictItem(final Item dictItem) {
        // The item object itself is the insert parameter, so any key the mapped insert writes back
        // lands in it.
        getSqlMapClientTemplate().insert(getSqlmapNamespace().concat(".insertItem"), dictItem);
        // Reads the id from the item after the insert. It is a generated key only if the mapped
        // statement sets one; otherwise it is whatever id the caller supplied.
        return dictItem.getId();
    }

    /**
     * 删除字典项.
     *
     * @param itemId
     */
    public void removeDictItem(String itemId) {
        getSqlMapClientTemplate().delete(getSqlmapNamespace().concat(".deleteItem"), itemId);
    }

    /**
     * 更新字典项.
     *
     * @param item
     * @return
     */
    public int updateDictItem(Item item) {
        // Returns the number of rows the update statement affected, so 0 means no item had that
        // id.
        return getSqlMapClientTemplate().update(getSqlmapNamespace().concat(".updateDictItem"), item);
    }
}
