package com.ralbelio.base.jsonbean;

import java.util.ArrayList;

/**
 * 分页数据：{total, rows}
 */
public class VitoListJsonTempBean<T> {
    private int total;
    /**
     * Stays null when the response has no rows, so check before use.
     */
    private ArrayList<T> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<T> getRows() {
        return rows;
    }

    public void setRows(ArrayList<T> rows) {
        this.rows = rows;
    }
}
