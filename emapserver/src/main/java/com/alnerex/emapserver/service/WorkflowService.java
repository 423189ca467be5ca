package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.BgdcRecord;

import java.util.Map;

/**
 * Every operation is keyed by wdid; createTask may throw, and the rest report success as a
 * boolean.
 */
public interface WorkflowService {
	Map getWorkFlowByWdid(String wdid);
	boolean createTask(String wdid) throws Exception;
	/**
	 * jbxx maps field names to the values written with the plot.
	 */
	boolean editPlot(String wdid, String remark, String ywlx, String jbhtid, String jbrid, Map<String,Object> jbxx);
	boolean changeState(String wdid, String op, String state, String userId, String remark);
	boolean delete(String wdid, String jbhtid, String yhid);
	boolean deleteBgdcRecord(String wdid);
	BgdcRecord findBgdcRecord(String wdid);
	boolean saveBgdcRecord(BgdcRecord record);
}
