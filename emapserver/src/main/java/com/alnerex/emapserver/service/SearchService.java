package com.alnerex.emapserver.service;

import java.util.List;

/**
 * Both take the search keyword and return an untyped list.
 */
public interface SearchService {

    /**
     * 即时搜索
     * @param keyword
     * @return
     */
     List immediate(String keyword);

    /**
     * 查询操作
     * @param keyword
     * @return
     */
     List search(String keyword);
}
