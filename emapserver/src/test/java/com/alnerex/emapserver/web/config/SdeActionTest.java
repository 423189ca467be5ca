/*
 * Checks that the sde action's config, start and stop endpoints answer JSON whose running flag
 * follows start and stop for the given server and port.
 */
package com.alnerex.emapserver.web.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

public class SdeActionTest extends EmapServerTestCase {

    private JSONObject sde(String method, String... params) throws Exception {
        return JSON.parseObject(call("/config/sde!" + method + ".action", params));
    }

    /** config shows the instance state; start and stop switch it. */
    public void testStartConfigStop() throws Exception {
        // The same server, port and password go to every call; config answers the port as
        // instance.
        String[] at = {"server", "sde-test", "port", "5152", "password", "pw"};
        JSONObject c = sde("config", at);
        assertEquals("sde-test", c.getString("server"));
        assertEquals("5152", c.getString("instance"));
        assertFalse(c.getBooleanValue("running"));

        assertEquals("已启动sde服务", sde("start", at).getString("msg"));
        c = sde("config", at);
        assertTrue(c.getBooleanValue("running"));
        // After start, config also reports the user sde.
        assertEquals("sde", c.getString("user"));

        assertEquals("正在关闭sde", sde("stop", at).getString("msg"));
        assertFalse(sde("config", at).getBooleanValue("running"));
    }
}
