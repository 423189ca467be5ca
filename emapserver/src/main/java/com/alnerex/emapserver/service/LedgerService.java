package com.alnerex.emapserver.service;

import com.alnerex.common.Page;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.Xfqkb;
import com.alnerex.emapserver.entity.Xxgksqs;

import java.util.List;
import java.util.Map;

public interface LedgerService {
    /**
     * start and limit page through the ledger selected by type; condition holds the filter values.
     */
    Page getLedgerPages(int start, int limit, Map<String, ?> condition, String type);

    List getLedgerEntities(Map<String, ?> condition, String type);

    Xfqkb findXfqkb(String pk);

    Xxgksqs findXxgksqs(String pk);

    boolean update(Object obj, String type);

    boolean delete(String objectId, String type);

    /**
     * type picks the ledger and its template; startTime and endTime (yyyy-MM-dd, either may be
     * empty) bound the sfsj range.
     */
    Document exportExcel(String type, String startTime, String endTime);

    /**
     * The result has the shape DocumentService.writeExcel(Map, String) takes.
     */
    Map<String, List> getExcelMap(List entities, String type);

    /**
     * The result has the shape DocumentService.writeExcel(List<Map>) takes.
     */
    List<Map> getExcelList(List entities, String type);
}
