package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.BgdcRecord;

import java.util.Map;

/**
 * getWorkFlowByWdid takes a workflow definition id, createTask the task's JSON data, the others
 * a proid; createTask may throw, and the rest report success as a boolean.
 */
public interface WorkflowService {
	Map getWorkFlowByWdid(String wdid);
	boolean createTask(String data) throws Exception;
	/**
	 * columns maps field names to the values written with the plot.
	 */
	boolean editPlot(String proid, String type, String primaryKey, String layerName, String dataSource, Map<String,Object> columns);
	boolean changeState(String proid, String stateField, String layerName, String dataSource, String activityId);
	boolean delete(String proid, String type, String layerName);
	boolean deleteBgdcRecord(String proid);
	BgdcRecord findBgdcRecord(String proid);
	boolean saveBgdcRecord(BgdcRecord record);
}
