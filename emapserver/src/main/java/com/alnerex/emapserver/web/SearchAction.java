/*
 * Serves search requests for the word in wd through SearchService. immediate wraps the suggestion
 * results together with the word, and execute returns the full search results. Both write their
 * responses with sendJson or sendError.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.service.SearchService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class SearchAction extends BaseAction {
	@Autowired
	private SearchService searchService;
	private String wd;
	
	public void immediate() throws IOException {
		// A blank word returns with no response written.
		if (!notBlank(wd)) return;
		try {
			List data = searchService.immediate(wd);
			Map<String, Object> info = new HashMap<String, Object>();
			// The response carries the searched word under "w" and the results under "s", so the
			// client can match each reply to its query.
			info.put("w", wd);
			info.put("s", data);
			sendJson(info);
		} catch (Exception e) {
			logger.error("即时搜索异常【{}】", e.getLocalizedMessage());
			sendError(e.getLocalizedMessage());
		}
	}
	
	@Override
	public String execute() throws Exception {
		try {
			// Unlike immediate, there is no blank check here: wd goes to the service as received,
			// even if it is null.
			sendJson(searchService.search(wd));
		} catch (Exception e) {
			logger.error("全文检索异常【{}】", e.getLocalizedMessage());
			sendError(e.getLocalizedMessage());
		}
		return null;
	}
	
	
	public void setWd(String wd) {
		this.wd = wd;
	}
	
	private boolean notBlank(String value) {
		return StringUtils.isNotBlank(value);
	}
}
