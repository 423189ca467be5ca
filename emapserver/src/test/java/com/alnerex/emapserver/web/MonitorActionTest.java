/*
 * Tests the monitor action, which records user operations. It checks that an insert stores the
 * operation's fields and a time, that paged listing is filtered by JSON conditions, and that the
 * statistics page shows per-user and per-day counts from the seeded data.
 */
package com.alnerex.emapserver.web;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;
import com.alnerex.emapserver.entity.Summary;

public class MonitorActionTest extends EmapServerTestCase {

    /**
     * Posts one operation as JSON for the given user, with a fixed type, detail, role and note,
     * and returns the action's message.
     */
    private String insert(String user) throws Exception {
        return json("/monitor!insert.action", "monitor", "{\"operatype\":\"查询\",\"operadetail\":\"d\",\"rolename\":\"巡查员\",\"username\":\""
                + user + "\",\"bz\":\"b\"}").getString("msg");
    }

    public void testInsertStoresOperationWithTime() throws Exception {
        assertEquals("插入成功！", insert("mon-ins"));
        // Reads the row directly from MONITOR, where the JSON fields land in underscored columns,
        // so operatype becomes OPERA_TYPE.
        Map row = db().queryForMap("select * from MONITOR where USER_NAME = 'mon-ins'");
        assertEquals("查询", row.get("OPERA_TYPE"));
        assertEquals("巡查员", row.get("ROLE_NAME"));
        assertNotNull(row.get("OPERA_TIME"));
        // a monitor that is not JSON is not stored
        assertTrue(json("/monitor!insert.action", "monitor", "not json").getString("msg").startsWith("插入异常"));
    }

    public void testListPagesFilteredOperations() throws Exception {
        insert("mon-list-a");
        insert("mon-list-b");
        String like = "[{\"field\":\"user_name\",\"condition\":\"like\",\"value\":\"mon-list\"}]";
        // start and limit page the filtered rows. Limit 1 gives one item while totalCount stays 2,
        // and start 1 leaves only the second row.
        JSONObject page = json("/monitor!list.action", "start", "0", "limit", "1", "condition", like);
        assertEquals(2, page.getIntValue("totalCount"));
        assertEquals(1, page.getJSONArray("items").size());
        page = json("/monitor!list.action", "start", "1", "limit", "5", "condition", like);
        assertEquals(1, page.getJSONArray("items").size());
        // Both conditions must hold, so adding the equality narrows the like match to one row.
        page = json("/monitor!list.action", "condition", "[{\"field\":\"user_name\",\"condition\":\"like\",\"value\":\"mon-list\"},"
                + "{\"field\":\"user_name\",\"condition\":\"=\",\"value\":\"mon-list-b\"}]");
        assertEquals("mon-list-b", page.getJSONArray("items").getJSONObject(0).getString("userName"));
        assertEquals(1, page.getIntValue("totalCount"));
        // With no condition every stored row counts, so the total is at least four.
        assertTrue(json("/monitor!list.action").getIntValue("totalCount") >= 4);
    }

    public void testStatisticsPageCountsPerUserAndDay() throws Exception {
        call("/monitor.action");
        assertEquals("/WEB-INF/content/monitor.jsp", response.getForwardedUrl());
        boolean zhangsan = false;
        for (Summary s : (List<Summary>) findValueAfterExecute("summary")) {
            // Looks for the seeded user among the summaries with a count of at least one.
            zhangsan |= s.getName().equals("zhangsan") && s.getCount() >= 1;
        }
        assertTrue(zhangsan);
        List<Map> stock = (List<Map>) findValueAfterExecute("stock");
        // Each stock entry holds year, month and day separately, and the first also carries its
        // count. The first two entries fall on consecutive seeded days, and startDate equals the
        // first.
        assertEquals("2025/01/06/1", stock.get(0).get("year") + "/" + stock.get(0).get("month") + "/" + stock.get(0).get("day") + "/" + stock.get(0).get("count"));
        assertEquals("2025-01-07", stock.get(1).get("year") + "-" + stock.get(1).get("month") + "-" + stock.get(1).get("day"));
        Map start = (Map) findValueAfterExecute("startDate");
        assertEquals("2025-01-06", start.get("year") + "-" + start.get("month") + "-" + start.get("day"));
    }
}
