/*
 * Tests the permission action against the seeded users and roles. It covers permission checks for
 * the signed-in user and by role, a role's permissions and models, the user summary, saving and
 * revoking grants, the role list, and password checks. The signed-in user is chosen through the
 * session.user system property, so every test that switches user puts the earlier value back in a
 * finally block.
 */
package com.alnerex.emapserver.web;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

public class PermissionActionTest extends EmapServerTestCase {

    /** Signs in user (the setting session.user); answers the previous setting for restore. */
    private static String signIn(String user) {
        // The earlier value may be null, which lets restore return to exactly the old state,
        // including no setting at all.
        String old = System.getProperty("session.user");
        System.setProperty("session.user", user);
        return old;
    }

    private static void restore(String old) {
        // A null value means the property was unset. System.setProperty rejects null, so the
        // property is cleared instead.
        if (old == null) {
            System.clearProperty("session.user");
        } else {
            System.setProperty("session.user", old);
        }
    }

    private String operations(String resourcekey, String roleId) throws Exception {
        // Joins the operation of each permission the role holds on resourcekey with spaces, so
        // operations edit and view give "edit view".
        StringBuilder ops = new StringBuilder();
        for (Object p : (JSONArray) JSON.parse(call("/permission!getPermissions.action", "resourcekey", resourcekey, "roleId", roleId))) {
            ops.append(((JSONObject) p).getString("operation")).append(' ');
        }
        return ops.toString().trim();
    }

    public void testHasPermissionForSignedInUser() throws Exception {
        // The default user may delete on bgdc. The switched user may edit there but not delete,
        // and has no edit right on ydxc.
        assertEquals(true, JSON.parse(call("/permission!hasPermission.action", "resourcekey", "bgdc", "operation", "delete")));
        String old = signIn("zhangsan");
        try {
            assertEquals(true, JSON.parse(call("/permission!hasPermission.action", "resourcekey", "bgdc", "operation", "edit")));
            assertEquals(false, JSON.parse(call("/permission!hasPermission.action", "resourcekey", "bgdc", "operation", "delete")));
            assertEquals(false, JSON.parse(call("/permission!hasPermission.action", "resourcekey", "ydxc", "operation", "edit")));
        } finally {
            restore(old);
        }
        // A blank operation answers the parameter error instead of a boolean.
        assertEquals("参数异常", msg("/permission!hasPermission.action", "resourcekey", "bgdc", "operation", " "));
    }

    /** Runs hasPermissionByRole through its action proxy: Struts takes what the method returns as a result code. */
    private Object byRole(String roleId) throws Exception {
        // Starts from a clean request, because parameters from an earlier call would otherwise
        // remain.
        newRequest();
        request.setParameter("resourcekey", "bgdc");
        request.setParameter("operation", "edit");
        request.setParameter("roleId", roleId);
        // A null return shows the action wrote its boolean into the body and asked for no result.
        assertNull(getActionProxy("/permission!hasPermissionByRole.action").execute());
        Object answer = JSON.parse(body());
        // called stays false after the proxy run, so without this reset the next call would reuse
        // this request, with its three parameters and written body.
        newRequest();
        return answer;
    }

    public void testHasPermissionByRole() throws Exception {
        assertEquals(true, byRole("r2"));
        assertEquals(false, byRole("r3"));
        // Without roleId the answer is the parameter error.
        assertEquals("参数异常", msg("/permission!hasPermissionByRole.action", "resourcekey", "bgdc", "operation", "edit"));
    }

    public void testRolePermissionsAndModels() throws Exception {
        // The first of role r2's permissions on bgdc is the seeded one.
        JSONObject seed = ((JSONArray) JSON.parse(call("/permission!getPermissions.action", "resourcekey", "bgdc", "roleId", "r2"))).getJSONObject(0);
        assertEquals("seed-perm-1", seed.getString("id"));
        assertEquals("edit", seed.getString("operation"));
        assertTrue(((JSONArray) JSON.parse(call("/permission!getModels.action", "roleId", "r2"))).contains("bgdc"));
        // A missing roleId gives the parameter error for both calls.
        assertEquals("参数异常", msg("/permission!getPermissions.action", "resourcekey", "bgdc"));
        assertEquals("参数异常", msg("/permission!getModels.action"));
    }

    public void testUserPerms() throws Exception {
        JSONObject admin = json("/permission!userPerms.action", "resourcekey", "bgdc");
        assertEquals("u1", admin.getString("userId"));
        assertEquals("admin", admin.getString("userName"));
        assertEquals("系统管理员", admin.getString("roleName"));
        assertEquals("320100", admin.getString("regionCode"));
        assertTrue(admin.getBooleanValue("isAdmin"));
        // The default user is an admin, and the admin summary carries no perms list.
        assertFalse(admin.containsKey("perms"));
        String old = signIn("lisi");
        try {
            JSONObject lisi = json("/permission!userPerms.action", "resourcekey", "bgdc");
            // With two roles, roleIds is a comma-separated list of quoted ids and roleName joins
            // both names with a comma.
            assertEquals("'r2','r3'", lisi.getString("roleIds"));
            assertEquals("巡查员,审核员", lisi.getString("roleName"));
            assertEquals("320104", lisi.getString("regionCode"));
            assertFalse(lisi.getBooleanValue("isAdmin"));
            assertTrue(lisi.getJSONArray("perms").contains("edit"));
        } finally {
            restore(old);
        }
    }

    public void testSaveGrantsOnceAndRevokes() throws Exception {
        String grant = "[{\"resourceKey\":\"zfxc\",\"operation\":\"view\"},{\"resourceKey\":\"zfxc\",\"operation\":\"edit\"}]";
        // The grant list goes in zfxcPerms. Saving it twice still leaves exactly edit and view,
        // with no duplicates.
        assertEquals("OK", msg("/permission!save.action", "roleId", "r-save", "zfxcPerms", grant));
        assertEquals("OK", msg("/permission!save.action", "roleId", "r-save", "zfxcPerms", grant));
        assertEquals("edit view", operations("zfxc", "r-save"));
        // Revocations go in zfxcRevoke, and only the named operation is removed.
        assertEquals("OK", msg("/permission!save.action", "roleId", "r-save", "zfxcRevoke", "[{\"resourceKey\":\"zfxc\",\"operation\":\"view\"}]"));
        assertEquals("edit", operations("zfxc", "r-save"));
    }

    public void testRoles() throws Exception {
        JSONArray roles = (JSONArray) JSON.parse(call("/permission!roles.action"));
        // There are three roles, with r2 second in the list.
        assertEquals("r2", roles.getJSONObject(1).getString("roleId"));
        assertEquals("巡查员", roles.getJSONObject(1).getString("roleName"));
        assertEquals(3, roles.size());
    }

    public void testValidateAndModifyPassword() throws Exception {
        String old = signIn("lisi");
        try {
            // validate compares orginalPwd with the signed-in user's stored password.
            assertTrue(json("/permission!validate.action", "orginalPwd", "123456").getBooleanValue("success"));
            assertFalse(json("/permission!validate.action", "orginalPwd", "wrong").getBooleanValue("success"));
            assertEquals("原密码不正确!", msg("/permission!modify.action", "orginalPwd", "wrong", "newPwd", "new-pwd"));
            // only the signed-in user's own password changes
            assertEquals("只能修改当前用户的密码!", msg("/permission!modify.action", "userId", "u2", "orginalPwd", "123456", "newPwd", "new-pwd"));
            // u3 is accepted where u2 was refused, so u3 is the signed-in user's id.
            assertEquals("修改成功!", msg("/permission!modify.action", "userId", "u3", "orginalPwd", "123456", "newPwd", "new-pwd"));
            assertTrue(json("/permission!validate.action", "orginalPwd", "new-pwd").getBooleanValue("success"));
            // The other user's password still matches, so only the signed-in user's password
            // changed. The return value is dropped because restore uses the first saved value.
            signIn("zhangsan");
            assertTrue(json("/permission!validate.action", "orginalPwd", "123456").getBooleanValue("success"));
        } finally {
            // Puts the password back to its starting value for later tests that sign in with it.
            // Only newPwd is passed.
            signIn("lisi");
            msg("/permission!modify.action", "newPwd", "123456");
            restore(old);
        }
        // A blank new password is refused with its own message.
        assertEquals("新密码不能为空!", msg("/permission!modify.action", "newPwd", " "));
    }
}
