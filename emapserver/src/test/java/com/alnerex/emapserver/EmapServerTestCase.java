package com.alnerex.emapserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

import javax.sql.DataSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensymphony.xwork2.ActionContext;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs action URLs through the real struts.xml and applicationContext.xml, on an in-memory H2
 * database, a copy of the templates and a temporary file store (the settings override).
 */
public abstract class EmapServerTestCase extends StrutsSpringTestCase {

    protected static final File HOME;

    private boolean called;

    static {
        try {
            HOME = Files.createTempDirectory("emapserver").toFile();
            File templates = new File(HOME, "templates");
            FileUtils.copyDirectory(new File(System.getProperty("template.source", "src/main/templates")), templates);
            System.setProperty("jdbc.url", "jdbc:h2:mem:emapserver;MODE=Oracle;DB_CLOSE_DELAY=-1");
            System.setProperty("template.location", templates.toURI().toString());
            System.setProperty("filestore.location", new File(HOME, "files").getPath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Runs the action at uri with the parameters given as name, value pairs, and answers the body.
     */
    protected String call(String uri, String... params) throws Exception {
        if (called) {
            newRequest();
        }
        called = true;
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        executeAction(uri);
        return body();
    }

    /**
     * Runs the action and answers its JSON answer.
     */
    protected JSONObject json(String uri, String... params) throws Exception {
        return JSON.parseObject(call(uri, params));
    }

    /**
     * Runs the action and answers the msg of its JSON answer.
     */
    protected String msg(String uri, String... params) throws Exception {
        return json(uri, params).getString("msg");
    }

    /**
     * The application's database.
     */
    protected JdbcTemplate db() {
        return new JdbcTemplate(applicationContext.getBean("dataSource", DataSource.class));
    }

    /**
     * The open sessions of the application's database: a connection not given back stays one.
     */
    protected int sessions() {
        return db().queryForInt("select count(*) from information_schema.sessions");
    }

    /**
     * A fresh request, response and value stack, so the next call does not see the last one's action.
     */
    protected void newRequest() {
        initServletMockObjects();
        ActionContext.setContext(null);
        called = false;
    }

    protected String body() throws UnsupportedEncodingException {
        return new String(response.getContentAsByteArray(), "UTF-8");
    }
}
