/*
 * Keeps the Spring application context in a static field when the container calls
 * setApplicationContext on this component. Code the container does not manage can then look up
 * beans by name or create autowired instances.
 */
package com.alnerex.emapserver.core.support.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring应用上下文助手类
 */
@Component
public final class ApplicationContextHelper implements ApplicationContextAware {
    /**
     * Shared by all callers of the static methods; set once by the container.
     */
    private static ApplicationContext context; //声明一个静态变量保存

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }


    /**
     * Works only after the container has called setApplicationContext; until then context is null.
     */
    public static final Object getBean(String name) {
        return context.getBean(name);
    }


    /**
     * Builds a new instance of clazz and autowires it through the context's bean factory, instead
     * of returning an existing bean.
     */
    public static final <T> T createBean(Class<T> clazz) {
        return context.getAutowireCapableBeanFactory().createBean(clazz);
    }
}
