/*
 * Drives the workflow action's URIs through the inherited call and msg helpers and checks
 * forwards, value-stack values, redirects and rows in the test database. The helpers above the
 * tests are shared. failure captures standard output around one call. states lists the ZT values
 * of a PROID. saveTask creates a task and finds its id by diffing the DICT ids taken before and
 * after the call. Several tests chain actions, saving through one and reading back through
 * another, and they rely on seeded plots such as 001, 002 and 013.
 */
package com.alnerex.emapserver.web;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.EmapServerTestCase;
import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;

public class WorkflowActionTest extends EmapServerTestCase {

    /**
     * A closed five-point ring whose last point repeats the first, a 0.01 by 0.01 degree square,
     * giving inserted features a valid polygon shape.
     */
    private static final String SQUARE = "POLYGON((118.90 32.30, 118.91 32.30, 118.91 32.31, 118.90 32.31, 118.90 32.30))";

    /** What the call prints: the test dispatcher's error handler prints an action's exception. */
    private String failure(String uri, String... params) throws Exception {
        // The real stream is kept so the finally block can restore it; without that, every later
        // test would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make the buffer hold all printed text in the same charset used to
        // decode it on return.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            call(uri, params);
        } catch (ServletException e) {
            // An exception that reaches the caller is printed into the same buffer, so callers see
            // the message whether or not the error handler printed it.
            System.out.print(e.getMessage());
        } finally {
            System.setOut(out);
        }
        // Empty when the call printed nothing, so a contains check on the result then fails.
        return buffer.toString("UTF-8");
    }

    private String states(String proid) {
        // List.toString gives the "[a, b]" form the assertions compare; both rows of a PROID get
        // the same value, so row order does not matter.
        return db().queryForList("select ZT from YDXC where PROID = ?", String.class, proid).toString();
    }

    /** A task through saveTask; answers its instance id (= the id of the dictionary entry it adds). */
    private String saveTask(String name, String jcbh) throws Exception {
        // Snapshot of the ids before the call, diffed below to find the one entry saveTask adds.
        List<String> before = db().queryForList("select DICT_ID from DICT", String.class);
        // The JSON is built by concatenation, so name and jcbh must not contain double quotes.
        assertEquals("任务创建成功！", msg("/workflow!saveTask.action", "data", "{\"wdid\":\"wd-bgdc\",\"instanceName\":\""
                + name + "\",\"remark\":\"r\",\"timeLimit\":\"3\",\"jcbh\":\"" + jcbh + "\"}"));
        List<String> added = db().queryForList("select DICT_ID from DICT", String.class);
        // removeAll leaves only ids absent before; the size check fails if the call added no entry
        // or more than one.
        added.removeAll(before);
        assertEquals(1, added.size());
        return added.get(0);
    }

    public void testCreatePageShowsDefinitionUserAndSortedPlots() throws Exception {
        call("/workflow!create.action", "wdid", "wd-bgdc", "type", "bgdc");
        assertEquals("/WEB-INF/content/workflow.jsp", response.getForwardedUrl());
        assertEquals("变更调查流程", findValueAfterExecute("workflow.workInfo.workflowName"));
        assertEquals("变更调查", findValueAfterExecute("workflow.businessInfo.businessName"));
        assertEquals("admin", findValueAfterExecute("currentUser.username"));
        assertEquals("市国土资源局", findValueAfterExecute("currentOrganName"));
        // Unchecked cast of the value-stack list, each entry a row map keyed by column name.
        List<Map> plots = (List<Map>) findValueAfterExecute("jctbList");
        String numbers = "";
        for (int i = 0; i < plots.size(); i++) {
            numbers += plots.get(i).get("JCBH") + ",";
            // Each JCBH is parsed as an int and compared with the previous one, so the list must
            // ascend numerically, e.g. 001, 002, 013 gives 1 <= 2 <= 13; a non-numeric JCBH throws
            // NumberFormatException.
            assertTrue(i == 0 || Integer.parseInt((String) plots.get(i - 1).get("JCBH")) <= Integer.parseInt((String) plots.get(i).get("JCBH")));
        }
        // The regex only checks that 001, 002 and 013 appear in that order, each followed by a
        // comma; other plots may sit between them.
        assertTrue(numbers, numbers.matches(".*001,.*002,.*013,.*"));
        String error = failure("/workflow!create.action", "wdid", "wd-none", "type", "bgdc");
        // The printed message joins the literal text and the wdid with no separator.
        assertTrue(error, error.contains("find workflow wdidwd-none"));
    }

    public void testSaveTaskAddsDictionaryEntryNamedByPlot() throws Exception {
        String id = saveTask("task-save", "002");
        // The new dictionary entry is named by the plot number passed to saveTask.
        assertEquals("002", db().queryForObject("select DICT_NAME from DICT where DICT_ID = ?", String.class, id));
    }

    public void testViewFormFillsNewRecordFromPlotThenShowsSavedOne() throws Exception {
        String id = saveTask("task-form", "001");
        // No form has been saved for this new task yet, so the record is filled from plot 001's
        // values.
        call("/workflow!viewForm.action", "type", "bgdc", "proid", id);
        assertEquals("/WEB-INF/content/workflow-form.jsp", response.getForwardedUrl());
        assertEquals("001", findValueAfterExecute("record.jcbh"));
        assertEquals(2.5, findValueAfterExecute("record.jcmj"));
        assertEquals("新增建设用地", findValueAfterExecute("record.tblx"));
        assertEquals(1.2, findValueAfterExecute("record.fhghmj"));
        assertEquals(0.5, findValueAfterExecute("record.bfhghmj"));
        assertEquals(1.5, findValueAfterExecute("record.nydmj"));
        assertEquals(1.0, findValueAfterExecute("record.gdmj"));
        assertEquals(0.2, findValueAfterExecute("record.wlydmj"));
        assertEquals(0.8, findValueAfterExecute("record.jsydmj"));
        assertEquals("东山村,西山村", findValueAfterExecute("record.dltbzl"));

        // Saving only proid, jcbh and dltbzl; the next viewForm must show the saved record rather
        // than the plot's values.
        msg("/workflow!saveForm.action", "record", "{\"proid\":\"" + id + "\",\"jcbh\":\"001\",\"dltbzl\":\"改过\"}");
        call("/workflow!viewForm.action", "type", "bgdc", "proid", id);
        assertEquals("改过", findValueAfterExecute("record.dltbzl"));
        // An unknown proid makes viewForm fail, and the printed message carries this text.
        assertTrue(failure("/workflow!viewForm.action", "type", "bgdc", "proid", "no-such").contains("not find record!"));
    }

    public void testSaveFormInsertsThenUpdates() throws Exception {
        assertEquals("表单保存成功！", msg("/workflow!saveForm.action", "record", "{\"proid\":\"wf-form-1\",\"jcbh\":\"002\",\"gdmj\":1.5}"));
        // The same proid a second time updates instead of inserting: queryForObject needs exactly
        // one row, so a duplicate row would fail the next line, and the value read is 2.5, not
        // 1.5.
        assertEquals("表单保存成功！", msg("/workflow!saveForm.action", "record", "{\"proid\":\"wf-form-1\",\"jcbh\":\"002\",\"gdmj\":2.5}"));
        assertEquals(2.5, db().queryForObject("select GDMJ from BGDC_RECORD where PROID = 'wf-form-1'", Double.class));
        // A record without proid is answered with the error prefix followed by the detail.
        assertTrue(msg("/workflow!saveForm.action", "record", "{\"jcbh\":\"002\"}").startsWith("表单保存异常【"));
    }

    public void testLocationRedirectsToMapWithLayerAliasAndWhere() throws Exception {
        // The answer is a redirect; failure only absorbs any output, and its result is not used.
        failure("/workflow!location.action", "type", "bgdc", "proid", "p-loc"); // 302
        String url = response.getRedirectedUrl();
        String prefix = "/emapserver/map/map.action?hideSysmenu=true&action=location&params=";
        assertTrue(url, url.startsWith(prefix));
        // Everything after the prefix is URL-encoded JSON holding the map parameters.
        Map params = JSON.parseObject(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"));
        assertEquals("监测图斑", params.get("layerAlias"));
        // Spaces are removed, so both "proid = 'p-loc'" and "proid='p-loc'" pass.
        assertEquals("proid='p-loc'", ((String) params.get("where")).replace(" ", ""));
    }

    public void testEditPlotInsertsThenUpdatesFeatureWithProid() throws Exception {
        // Without pk the feature is inserted and tagged with the given proid.
        assertEquals("编辑成功！", msg("/workflow!editPlot.action", "proid", "p-edit", "type", "ydxc", "layerName", "YDXC",
                "columns", "{\"SHAPE\":\"" + SQUARE + "\",\"BZ\":\"new\"}"));
        // queryForObject needs exactly one row, so this also checks that a single feature was
        // inserted.
        String pk = db().queryForObject("select OBJECTID from YDXC where PROID = 'p-edit'", String.class);
        // With pk the same row is updated rather than a new feature inserted.
        assertEquals("编辑成功！", msg("/workflow!editPlot.action", "proid", "p-edit", "type", "ydxc", "layerName", "YDXC",
                "pk", pk, "columns", "{\"BZ\":\"changed\"}"));
        assertEquals("changed", db().queryForObject("select BZ from YDXC where OBJECTID = ?", String.class, pk));
        // a ledger type takes the ledger record's project id and fields
        assertEquals("编辑成功！", msg("/workflow!editPlot.action", "proid", "xf002", "type", "xfdj", "layerName", "XFDK",
                "columns", "{\"SHAPE\":\"" + SQUARE + "\"}"));
        // The passed proid is looked up as a ledger ID; the feature is stored under that record's
        // project id P-XF-002, with XFR copied from the seeded ledger row.
        assertEquals("孙八", db().queryForObject("select XFR from XFDK where PROID = 'P-XF-002'", String.class));
    }

    public void testChangeStateFollowsActivity() throws Exception {
        PfWorkFlowInstanceVo wi = new PfWorkFlowInstanceVo();
        wi.setWorkflowDefinitionId("wd-ydxc");
        // A fresh instance of the wd-ydxc definition; its activities are addressed as the instance
        // id plus a suffix.
        String id = PlatformData.get().createInstance(wi, "u1").getWorkflowIntanceId();
        // Renaming this activity decides the state the third changeState call writes.
        PlatformData.get().getActivity(id + "-2").setActivityName("退回");
        db().update("insert into YDXC (SHAPE, PROID, ZT) values (?, 'p-state', NULL)", SQUARE);
        // Two features share the proid, so changeState must update every row of that proid, not
        // just one.
        db().update("insert into YDXC (SHAPE, PROID, ZT) values (?, 'p-state', NULL)", SQUARE);
        call("/workflow!changeState.action", "proid", "p-state", "layerName", "YDXC", "activityid", "wi-demo-1");
        // Each activity id leads to its own ZT value: the two seeded activities and the renamed
        // one each give a different state.
        assertEquals("[上报, 上报]", states("p-state"));
        call("/workflow!changeState.action", "proid", "p-state", "layerName", "YDXC", "activityid", "wi-demo-2");
        assertEquals("[办结, 办结]", states("p-state"));
        call("/workflow!changeState.action", "proid", "p-state", "layerName", "YDXC", "activityid", id + "-2");
        assertEquals("[新建, 新建]", states("p-state"));
    }

    public void testDeleteRemovesFeaturesOrBgdcRecord() throws Exception {
        db().update("insert into YDXC (SHAPE, PROID) values (?, 'p-del')", SQUARE);
        call("/workflow!delete.action", "proid", "p-del", "type", "ydxc", "layerName", "YDXC");
        // For type ydxc, delete removes the features of the proid.
        assertEquals(0, db().queryForInt("select count(*) from YDXC where PROID = 'p-del'"));

        db().update("insert into YDXC (SHAPE, PROID) values (?, 'p-del-bgdc')", SQUARE);
        db().update("insert into BGDC_RECORD (PROID, JCBH) values ('p-del-bgdc', '001')");
        call("/workflow!delete.action", "proid", "p-del-bgdc", "type", "bgdc", "layerName", "YDXC");
        assertEquals(0, db().queryForInt("select count(*) from BGDC_RECORD where PROID = 'p-del-bgdc'"));
        // For type bgdc only the form record goes; the YDXC feature with the same proid is kept.
        assertEquals(1, db().queryForInt("select count(*) from YDXC where PROID = 'p-del-bgdc'"));

        db().update("insert into XFQKB (ID, PROJECTID, XFR) values ('xf-del', 'P-XF-DEL', 'x')");
        db().update("insert into XFDK (SHAPE, PROID) values (?, 'xf-del')", SQUARE);
        call("/workflow!delete.action", "proid", "xf-del", "type", "xfdj", "layerName", "XFDK");
        assertEquals(0, db().queryForInt("select count(*) from XFQKB where ID = 'xf-del'"));
        // For type xfdj both the ledger row, found by its ID, and the XFDK feature are removed.
        assertEquals(0, db().queryForInt("select count(*) from XFDK where PROID = 'xf-del'"));
    }

    public void testSaveTaskAndEditPlotErrorAnswers() throws Exception {
        // Unparseable data answers the general failure text instead of throwing.
        assertEquals("任务创建失败，请查看后台打印日志！", msg("/workflow!saveTask.action", "data", " "));
        // No proid is given, so the edit fails with the general error text.
        assertEquals("编辑出现异常，请查看后台打印日志！", msg("/workflow!editPlot.action", "type", "ydxc", "layerName", "YDXC", "columns", "{}"));
        // An xfdj proid that matches no ledger row answers the error prefix followed by the
        // detail.
        assertTrue(msg("/workflow!editPlot.action", "proid", "no-ledger", "type", "xfdj", "layerName", "XFDK", "columns", "{}").startsWith("编辑异常【"));
    }
}
