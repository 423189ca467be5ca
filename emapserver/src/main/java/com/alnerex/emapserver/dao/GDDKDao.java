/*
 * Data access for GDDK records and for DJDK records that share the same table set. On top of the
 * generic CRUD it pages, counts and updates the warning categories: idle land, illegal
 * enterprises, expiring mortgages and lacking land use. Paged methods whose items are DJDK return
 * a raw Page.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.GDDK;

import java.util.List;
import java.util.Map;

/**
 * 供地地块（GDDK）、登记地块（DJDK）台账及其预警
 */
public interface GDDKDao extends GenericDao<GDDK, String> {

    Page<GDDK> getGddkPages(int start, int limit, Map<String, ?> condition);

    /**
     * 登记地块分页，items为DJDK.
     */
    Page getDJDKPages(int start, int limit, Map<String, ?> condition);

    Page<GDDK> getIdleLandPages(int start, int limit, Map<String, ?> condition);

    Page<GDDK> getIllegalEnterprisePages(int start, int limit, Map<String, ?> condition);

    /**
     * 抵押到期的登记地块分页，items为DJDK.
     */
    Page getMortgageExpirePages(int start, int limit, Map<String, ?> condition);

    Page<GDDK> getLackUseLandPages(int start, int limit, Map<String, ?> condition);

    /**
     * The count methods apply the same conditions as the matching page methods, so they give the
     * total for that category.
     */
    int countIdleLand(Map<String, ?> condition);

    int countIllegalEnterprise(Map<String, ?> condition);

    int countMortgageExpire(Map<String, ?> condition);

    int countLackUseLand(Map<String, ?> condition);

    /**
     * The update methods return the number of rows affected.
     */
    int updateIdleLand(GDDK gddk);

    int updateIllegalEnterprise(GDDK gddk);

    int updateMortgageExpire(DJDK djdk);

    List<GDDK> getGDDKEntities(Map<String, ?> condition);
}
