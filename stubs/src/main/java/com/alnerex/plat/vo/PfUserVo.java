/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfUserVo): a platform user; loginPassWord is the MD5
 * of the password (Md5Util.Build).
 */
package com.alnerex.plat.vo;

public class PfUserVo {

    private String userId;
    private String loginName;
    private String loginPassWord;

    public PfUserVo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPassWord() {
        return loginPassWord;
    }

    public void setLoginPassWord(String loginPassWord) {
        this.loginPassWord = loginPassWord;
    }
}
