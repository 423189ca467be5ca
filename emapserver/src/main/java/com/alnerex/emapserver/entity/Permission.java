/*
 * Grants one operation on one resource to one role, identified by resource key, role id and
 * operation text, plus the grant's own id.
 */
package com.alnerex.emapserver.entity;

/**
 * 角色授权：某资源下某角色的一种操作
 */
public class Permission {

    private String id;
    /**
     * 资源标识
     */
    private String resourceKey;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 操作
     */
    private String operation;

    /**
     * Leaves every field null.
     */
    public Permission() {
    }

    /**
     * Fills the three grant fields, and id stays null until setId is called.
     */
    public Permission(String resourceKey, String roleId, String operation) {
        this.resourceKey = resourceKey;
        this.roleId = roleId;
        this.operation = operation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
