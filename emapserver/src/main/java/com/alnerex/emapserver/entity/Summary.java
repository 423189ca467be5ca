/*
 * Pairs a name, which is a user name or a yyyy-MM-dd date, with a count. Because count is an int,
 * it defaults to 0 and is never null.
 */
package com.alnerex.emapserver.entity;

/**
 * 统计结果：名称(用户名或日期yyyy-MM-dd)及次数
 */
public class Summary {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
