/*
 * Runs the GDDK and DJDK queries from the "gddk" namespace. Each warning category is a name
 * plugged into statement ids: the private getPages runs get<name>Page for the rows and count<name>
 * for the total. Updates call their named statements directly. Plain GDDK paging and listing fall
 * back to the inherited generic queries.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.GDDKDao;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.GDDK;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 供地地块、登记地块台账及预警（sqlmap/gddk.xml，预警规则写在其中）
 */
@Repository
public class GDDKDaoImpl extends OrclIbatisDao<GDDK, String> implements GDDKDao {

    private static final String GDDK_NS = "gddk";

    public GDDKDaoImpl() {
        super();
        setSqlmapNamespace(GDDK_NS);
    }

    /**
     * Uses the inherited three-argument getPages, not the named variant below.
     */
    public Page<GDDK> getGddkPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition);
    }

    public Page getDJDKPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition, "DJDK");
    }

    public Page<GDDK> getIdleLandPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition, "IdleLand");
    }

    public Page<GDDK> getIllegalEnterprisePages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition, "IllegalEnterprise");
    }

    public Page getMortgageExpirePages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition, "MortgageExpire");
    }

    public Page<GDDK> getLackUseLandPages(int start, int limit, Map<String, ?> condition) {
        return getPages(start, limit, condition, "LackUseLand");
    }

    public int countIdleLand(Map<String, ?> condition) {
        return count(condition, "IdleLand");
    }

    public int countIllegalEnterprise(Map<String, ?> condition) {
        return count(condition, "IllegalEnterprise");
    }

    public int countMortgageExpire(Map<String, ?> condition) {
        return count(condition, "MortgageExpire");
    }

    public int countLackUseLand(Map<String, ?> condition) {
        return count(condition, "LackUseLand");
    }

    /**
     * Runs "gddk.updateIdleLand" with the entity as parameter and returns the affected row count.
     */
    public int updateIdleLand(GDDK gddk) {
        return getSqlMapClientTemplate().update(getSqlmapNamespace().concat(".updateIdleLand"), gddk);
    }

    public int updateIllegalEnterprise(GDDK gddk) {
        return getSqlMapClientTemplate().update(getSqlmapNamespace().concat(".updateIllegalEnterprise"), gddk);
    }

    /**
     * The parameter is a DJDK, matching the items of the mortgage expiry page.
     */
    public int updateMortgageExpire(DJDK djdk) {
        return getSqlMapClientTemplate().update(getSqlmapNamespace().concat(".updateMortgageExpire"), djdk);
    }

    public List<GDDK> getGDDKEntities(Map<String, ?> condition) {
        return getEntities(condition);
    }

    /**
     * 语句 get{name}Page 取当前页，count{name} 计总数.
     */
    private Page getPages(int start, int limit, Map<String, ?> condition, String name) {
        // Builds a raw Page because the item type depends on the statement, for example DJDK rows
        // for "DJDK".
        Page page = new Page();
        page.setStart(start);
        page.setSize(limit);
        // For example, name "IdleLand" runs "gddk.getIdleLandPage", skipping start rows and
        // returning at most limit rows.
        page.setItems(getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".get" + name + "Page"), condition, start, limit));
        // The total comes from a second statement run with the same condition, so both queries
        // must filter in the same way.
        page.setTotalCount(count(condition, name));
        return page;
    }

    private int count(Map<String, ?> condition, String name) {
        // The count statement must return an integer, since the result is cast to Integer and
        // unboxed.
        return (Integer) getSqlMapClientTemplate().queryForObject(getSqlmapNamespace().concat(".count" + name), condition);
    }
}
