/*
 * Declares warning-ledger operations selected by a type string: paging and counting records by
 * condition, updating a draft or its layer, three draft updates for specific record kinds, and
 * Excel export.
 */
package com.alnerex.emapserver.service;

import com.alnerex.common.Page;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.GDDK;

import java.util.Map;

public interface WarnService {


    Page<GDDK> getPages(int start, int limit, Map<String, ?> condition, String type);

    /**
     * Reports its result as a String, unlike updateLayer, which returns a boolean.
     */
    String update(Object draft, String type);

    int count(String type,Map<String, ?> condition);


    boolean updateLayer(Object ledger, String type);
    String updateIdleLand(GDDK draft);

    String updateIllegalEnterprise(GDDK draft);

    String updateMortgageExpire(DJDK draft);

    Document exportExcel(String type);
}
