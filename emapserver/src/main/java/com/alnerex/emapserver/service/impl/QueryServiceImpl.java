/*
 * Sends query requests as HTTP POSTs through HttpRequest.sendPost and returns the response body as
 * a string; executeGtMapQuery reuses the same path.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.service.QueryService;
import com.alnerex.emapserver.utils.HttpRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class QueryServiceImpl implements QueryService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    public QueryServiceImpl() {
    }

    @Override
    public String executeAgsQuery(String url, String postString) {
        try {
            return HttpRequest.sendPost(url, postString);
        } catch (Exception e) {
            // On any failure the exception's message is logged and returned in place of a response
            // body, so callers get a string either way.
            logger.error("ArcGIS Server 查询异常[{}]", e.getLocalizedMessage());
            return e.getLocalizedMessage();
        }
    }

    @Override
    public String executeGtMapQuery(String url, String postString) {
        return executeAgsQuery(url, postString);
    }
}
