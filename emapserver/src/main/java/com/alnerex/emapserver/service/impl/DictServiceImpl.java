/*
 * Spring service that implements the dictionary contract by passing each call to the injected
 * DictDao. It adds logic in only two places: lookups of items by dictionary name resolve the Dict
 * first, and the save and update methods hand back an id.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.event.DictNoteFoundException;
import com.alnerex.emapserver.dao.DictDao;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.Item;
import com.alnerex.emapserver.service.DictService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictServiceImpl implements DictService {
    @Autowired
    private DictDao dictDao;

    public List<Dict> getDicts() {
        return dictDao.getAll();
    }

    public Dict getDict(String name) {
        return dictDao.getDict(name);
    }

    public Dict getDictById(String id) {
        return dictDao.find(id);
    }

    public List<Item> getDictItemsById(String id) {
        return dictDao.getDictItems(id);
    }
    public List<Item> getAllDictItems(){
        return dictDao.getAllDictItems();
    }
    public List<Item> getDictItemsByName(String name){
        // The name is resolved to a Dict before the items are loaded by its id. A missing
        // dictionary raises DictNoteFoundException carrying the name, and MapServiceImpl catches
        // it to mark regions that have no children.
        Dict dict = this.getDict(name);
        if(dict == null){
            throw new DictNoteFoundException(name);
        }
        return this.getDictItemsById(dict.getId());
    }

    public Item getDictItem(String id) {
        return dictDao.getDictItem(id);
    }

    public String saveDict(Dict dict) {
        dictDao.insert(dict);
        // Returns the id held on the passed Dict once insert has run, so any id assigned during
        // insert is what the caller receives. saveDictItem instead returns whatever the DAO call
        // returns.
        return dict.getId();
    }

    public String updateDict(Dict dict) {
        dictDao.update(dict);
        return dict.getId();
    }

    public String updateDictItem(Item item) {
        dictDao.updateDictItem(item);
        return item.getId();
    }

    public String saveDictItem(Item item) {
        return dictDao.saveDictItem(item);
    }

    public void removeDict(String id) {
        dictDao.delete(id);
    }

    public void removeDictItem(String id) {
        dictDao.removeDictItem(id);
    }
}
