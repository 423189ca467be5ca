/*
 * Turns Struts' Jakarta multipart parsing into a no-op, so the request body stream stays unread
 * and later code can consume it directly.
 */
package com.alnerex.emapserver.core.support.struts;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.multipart.JakartaMultiPartRequest;

public class ExtentMultiPartRequest extends JakartaMultiPartRequest {

    /**
     * 不解析请求，保留原始请求流
     */
    @Override
    public void parse(HttpServletRequest request, String saveDir) throws IOException {
    }
}
