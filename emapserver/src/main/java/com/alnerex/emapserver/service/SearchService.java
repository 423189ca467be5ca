package com.alnerex.emapserver.service;

import java.util.List;

/**
 * Both take one raw parameter string and return an untyped list.
 */
public interface SearchService {

    /**
     * 即时搜索
     * @param searchParams
     * @return
     */
     List immediate(String searchParams);

    /**
     * 查询操作
     * @param searchParams
     * @return
     */
     List search(String searchParams);
}
