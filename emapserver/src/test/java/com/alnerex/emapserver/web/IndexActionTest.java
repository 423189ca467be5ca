/*
 * Checks that the index and JSON editor actions forward to their JSPs, and that the index puts the
 * signed-in user's name and the theme on the value stack.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.EmapServerTestCase;

public class IndexActionTest extends EmapServerTestCase {

    public void testIndexShowsUserAndTheme() throws Exception {
        call("/index.action");
        assertEquals("/WEB-INF/content/index.jsp", response.getForwardedUrl());
        assertEquals("admin", findValueAfterExecute("user.username"));
        assertEquals("default", findValueAfterExecute("theme"));
    }

    public void testJsonEditorOpens() throws Exception {
        call("/jsoneditor.action");
        assertEquals("/WEB-INF/content/jsoneditor.jsp", response.getForwardedUrl());
    }
}
