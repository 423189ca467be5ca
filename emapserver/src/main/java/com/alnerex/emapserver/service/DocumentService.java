/*
 * Declares Excel export to a Document: one sheet per map key, a single sheet from a list of row
 * maps, or a bean rendered through a named template.
 */
package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.Document;

import java.util.List;
import java.util.Map;

public interface DocumentService {
	/**
	 * 导出多个sheet的Excel，每个key一个sheet，List中每个List为一行
	 * @param sheetsMap
	 * @param title
	 */
	public Document writeExcel(Map<String, List> sheetsMap, String title) throws Exception;

	/**
	 * 导出单个sheet的Excel，数据由List表示
	 * @param sheetData
	 */
	public Document writeExcel(List<Map> sheetData) throws Exception;

	public Document renderExcel(Object bean, String templateName) throws Exception;
}
