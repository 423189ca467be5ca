/*
 * Stand-in for the maker's platform library (com.alnerex.common.Page): one page of query
 * results, as the DAOs fill it and the actions send it as JSON.
 */
package com.alnerex.common;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {

    private int start;
    private int size;
    private List<T> items = new ArrayList<T>();
    private int totalCount;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
