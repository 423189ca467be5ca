/*
 * Stand-in for the maker's platform library: the data behind the platform services (users,
 * roles, organs with their region codes, businesses, workflow definitions and their activities,
 * workflow instances), kept in memory and seeded from the classpath file plat-data.properties.
 * Shared by com.alnerex.plat.service.* and com.alnerex.web.SessionUtil.
 */
package com.alnerex.plat;

import com.alnerex.plat.vo.PfActivityVo;
import com.alnerex.plat.vo.PfBusinessVo;
import com.alnerex.plat.vo.PfOrganVo;
import com.alnerex.plat.vo.PfRoleVo;
import com.alnerex.plat.vo.PfUserVo;
import com.alnerex.plat.vo.PfWorkFlowDefineVo;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public final class PlatformData {

    private static final String FILE = "plat-data.properties";

    private static PlatformData instance;

    /** A user with the ids of its roles and organs. */
    public static final class User {
        public final PfUserVo vo;
        public final boolean admin;
        public final List<String> roleIds;
        public final List<String> organIds;

        User(PfUserVo vo, boolean admin, List<String> roleIds, List<String> organIds) {
            this.vo = vo;
            this.admin = admin;
            this.roleIds = roleIds;
            this.organIds = organIds;
        }
    }

    private final Map<String, User> users = new TreeMap<String, User>();
    private final Map<String, PfRoleVo> roles = new TreeMap<String, PfRoleVo>();
    private final Map<String, PfOrganVo> organs = new TreeMap<String, PfOrganVo>();
    private final Map<String, PfBusinessVo> businesses = new TreeMap<String, PfBusinessVo>();
    private final Map<String, PfWorkFlowDefineVo> workflows = new TreeMap<String, PfWorkFlowDefineVo>();
    /** workflow definition id -> its activity definition ids, in order */
    private final Map<String, List<String>> workflowActivities = new TreeMap<String, List<String>>();
    /** activity definition id -> {name, description} */
    private final Map<String, String[]> activityDefinitions = new TreeMap<String, String[]>();
    private final Map<String, PfWorkFlowInstanceVo> instances = new LinkedHashMap<String, PfWorkFlowInstanceVo>();
    private final Map<String, PfActivityVo> activities = new LinkedHashMap<String, PfActivityVo>();

    public static synchronized PlatformData get() {
        if (instance == null) {
            instance = new PlatformData(load());
        }
        return instance;
    }

    private static Properties load() {
        Properties properties = new Properties();
        InputStream input = PlatformData.class.getClassLoader().getResourceAsStream(FILE);
        try {
            properties.load(new InputStreamReader(input, StandardCharsets.UTF_8));
            input.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read classpath:" + FILE, e);
        }
        return properties;
    }

    private PlatformData(Properties p) {
        for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
            String id = key.substring(key.indexOf('.') + 1);
            String[] v = p.getProperty(key).split("\\|", -1);
            if (key.startsWith("role.")) {
                PfRoleVo role = new PfRoleVo();
                role.setRoleId(id);
                role.setRoleName(v[0]);
                roles.put(id, role);
            } else if (key.startsWith("organ.")) {
                PfOrganVo organ = new PfOrganVo();
                organ.setOrganName(v[0]);
                organ.setRegionCode(v[1]);
                organs.put(id, organ);
            } else if (key.startsWith("user.")) {
                PfUserVo user = new PfUserVo();
                user.setUserId(id);
                user.setLoginName(v[0]);
                user.setLoginPassWord(v[1]);
                users.put(id, new User(user, Boolean.parseBoolean(v[2]), ids(v[3]), ids(v[4])));
            } else if (key.startsWith("business.")) {
                PfBusinessVo business = new PfBusinessVo();
                business.setBusinessName(v[0]);
                businesses.put(id, business);
            } else if (key.startsWith("workflow.")) {
                PfWorkFlowDefineVo workflow = new PfWorkFlowDefineVo();
                workflow.setWorkflowName(v[0]);
                workflow.setBusinessId(v[1]);
                workflows.put(id, workflow);
                workflowActivities.put(id, ids(v[2]));
            } else if (key.startsWith("activity.")) {
                activityDefinitions.put(id, new String[]{v[0], v[1]});
            }
        }
        for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
            if (key.startsWith("instance.")) {
                String[] v = p.getProperty(key).split("\\|", -1);
                PfWorkFlowInstanceVo wi = new PfWorkFlowInstanceVo();
                wi.setWorkflowIntanceId(key.substring("instance.".length()));
                wi.setWorkflowDefinitionId(v[0]);
                wi.setWorkflowIntanceName(v[1]);
                createInstance(wi, v[2]);
            }
        }
    }

    private static List<String> ids(String list) {
        return Arrays.asList(list.split(","));
    }

    // ---- users, roles, organs

    public synchronized User getUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The user whose login name is given. */
    public synchronized User findUser(String loginName) {
        for (User user : users.values()) {
            if (user.vo.getLoginName().equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    public synchronized void setPassword(String userId, String md5Password) {
        User user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("用户【" + userId + "】不存在");
        }
        user.vo.setLoginPassWord(md5Password);
    }

    public synchronized List<PfRoleVo> getRoles() {
        return new ArrayList<PfRoleVo>(roles.values());
    }

    public synchronized List<PfRoleVo> getRoles(List<String> roleIds) {
        List<PfRoleVo> list = new ArrayList<PfRoleVo>();
        for (String id : roleIds) {
            list.add(roles.get(id));
        }
        return list;
    }

    public synchronized List<PfOrganVo> getOrgans(List<String> organIds) {
        List<PfOrganVo> list = new ArrayList<PfOrganVo>();
        for (String id : organIds) {
            list.add(organs.get(id));
        }
        return list;
    }

    // ---- workflow definitions

    public synchronized PfWorkFlowDefineVo getWorkflow(String wdid) {
        return wdid == null ? null : workflows.get(wdid);
    }

    public synchronized PfBusinessVo getBusiness(String businessId) {
        return businesses.get(businessId);
    }

    public synchronized List<String> getActivityDefinitionIds(String wdid) {
        return workflowActivities.get(wdid);
    }

    /** {name, description} of an activity definition, or null. */
    public synchronized String[] getActivityDefinition(String activityDefinitionId) {
        return activityDefinitions.get(activityDefinitionId);
    }

    // ---- workflow instances

    /**
     * Stores the instance (an id is generated when it has none) and gives it one activity per
     * activity definition of its workflow, with ids "&lt;instance id&gt;-1", "-2", ... in order.
     */
    public synchronized PfWorkFlowInstanceVo createInstance(PfWorkFlowInstanceVo wi, String userId) {
        if (getWorkflow(wi.getWorkflowDefinitionId()) == null) {
            throw new IllegalArgumentException("工作流定义【" + wi.getWorkflowDefinitionId() + "】不存在");
        }
        if (wi.getWorkflowIntanceId() == null) {
            wi.setWorkflowIntanceId(UUID.randomUUID().toString().replace("-", ""));
        }
        if (wi.getCreateUser() == null) {
            wi.setCreateUser(userId);
        }
        instances.put(wi.getWorkflowIntanceId(), wi);
        List<String> definitionIds = getActivityDefinitionIds(wi.getWorkflowDefinitionId());
        for (int i = 0; i < definitionIds.size(); i++) {
            PfActivityVo activity = new PfActivityVo();
            activity.setActivityDefinitionId(definitionIds.get(i));
            activity.setActivityName(activityDefinitions.get(definitionIds.get(i))[0]);
            activities.put(wi.getWorkflowIntanceId() + "-" + (i + 1), activity);
        }
        return wi;
    }

    public synchronized PfWorkFlowInstanceVo getInstance(String wiid) {
        return instances.get(wiid);
    }

    public synchronized PfActivityVo getActivity(String activityId) {
        return activities.get(activityId);
    }
}
