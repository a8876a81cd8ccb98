/*
 * Holds a person's id, name and list position, set through three setters.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download;

/**
 * 奖扣对象：人员 id、姓名和在列表中的位置
 */
public class PrizePersonInfo {
    private String id;
    private String name;
    private int position;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
