/*
 * Checks that logout redirects to the CAS logout address, running the action proxy directly
 * because a redirect is not a 200 answer.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.EmapServerTestCase;

public class LogoutActionTest extends EmapServerTestCase {

    public void testLogoutRedirectsToCasLogout() throws Exception {
        // through the proxy: executeAction refuses any answer but 200
        getActionProxy("/logout.action").execute();
        assertEquals("http://localhost:8080/cas/logout?service=http://localhost:8080/emapserver",
                response.getRedirectedUrl());
    }
}
