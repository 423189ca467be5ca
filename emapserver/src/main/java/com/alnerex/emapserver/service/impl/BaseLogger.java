/*
 * Gives services and DAOs a logger, message lookup and a blank check. Messages come from
 * messages.properties on the classpath, which is loaded once on the first lookup into one static
 * Properties object shared by every subclass and by static callers. The text is then filled in
 * with MessageFormat.
 */
package com.alnerex.emapserver.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务与Dao的基类：日志、messages.properties中的提示信息、空值判断.
 */
public abstract class BaseLogger {

    private static Properties messages;

    /**
     * getClass() is the runtime subclass, so log lines carry the concrete service or DAO name
     * rather than BaseLogger.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * messages.properties中key对应的文本，按MessageFormat填入args；没有该key时返回key本身.
     */
    protected String getMessage(String key, Object... args) {
        return formatMessage(key, args);
    }

    /**
     * getMessage的实现，BaseAction也用它.
     */
    public static String formatMessage(String key, Object... args) {
        String text = getMessages().getProperty(key);
        if (text == null) {
            return key;
        }
        // With no args the text is returned raw, so braces and quotes in it are not parsed; with
        // args, "共{0}条" and 5 give "共5条".
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    /**
     * null或空白字符串.
     */
    protected boolean isNull(Object object) {
        return object == null || (object instanceof String && ((String) object).trim().length() == 0);
    }

    /**
     * Synchronized so that concurrent first calls load the file only once. A load that fails
     * leaves messages null, so the next call tries again.
     */
    private static synchronized Properties getMessages() {
        if (messages == null) {
            Properties properties = new Properties();
            InputStream input = BaseLogger.class.getClassLoader().getResourceAsStream("messages.properties");
            try {
                // Read through a UTF-8 Reader, because Properties.load(InputStream) assumes
                // ISO-8859-1 and would garble Chinese text.
                properties.load(new InputStreamReader(input, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("读取messages.properties异常：" + e.getLocalizedMessage());
            } finally {
                IOUtils.closeQuietly(input);
            }
            messages = properties;
        }
        return messages;
    }
}
