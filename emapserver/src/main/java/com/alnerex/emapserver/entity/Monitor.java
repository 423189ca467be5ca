/*
 * Records one user operation log entry: who acted (organisation, role and user name), when they
 * acted, the kind of operation, its detail and a remark. The kind is kept as plain text in
 * operaType. The nested Type enum supplies a display name for the one kind it defines, LOGIN.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 用户操作日志
 */
public class Monitor {

    /**
     * 操作类型
     */
    public enum Type {
        /**
         * Type.LOGIN.getName() returns 登录. Nothing in this class ties that text to operaType,
         * which accepts any string.
         */
        LOGIN("登录");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The only constructor is the default one, so id stays null until setId assigns it.
     */
    private String id;
    /**
     * 机构名称
     */
    private String organName;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 操作时间
     */
    private Date operaTime;
    /**
     * 操作类型
     */
    private String operaType;
    /**
     * 操作明细
     */
    private String operaDetail;
    /**
     * 备注
     */
    private String bz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getOperaTime() {
        return operaTime;
    }

    public void setOperaTime(Date operaTime) {
        this.operaTime = operaTime;
    }

    public String getOperaType() {
        return operaType;
    }

    public void setOperaType(String operaType) {
        this.operaType = operaType;
    }

    public String getOperaDetail() {
        return operaDetail;
    }

    public void setOperaDetail(String operaDetail) {
        this.operaDetail = operaDetail;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }
}
