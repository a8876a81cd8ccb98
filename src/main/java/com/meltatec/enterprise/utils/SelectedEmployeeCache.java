/*
 * Keeps one JSON string in a single static instance shared by the whole process. The three setters
 * all write the same field, so the last call wins whichever name it uses. clearValue puts the
 * field back to null, and getValue then returns null until a setter runs again.
 */
package com.meltatec.enterprise.utils;

/**
 * 打开选人页面时已选人员的 JSON (数据可能超过 Intent 的大小限制, 所以放在这里)
 */
public class SelectedEmployeeCache {
    private static final SelectedEmployeeCache instance = new SelectedEmployeeCache();

    private String value;

    public static SelectedEmployeeCache getInstance() {
        return instance;
    }

    public String getValue() {
        return value;
    }

    public void setSelectedJson(String json) {
        this.value = json;
    }

    /** 同 setSelectedJson */
    public void setEmployeeJson(String json) {
        setSelectedJson(json);
    }

    /** 同 setSelectedJson */
    public void setPersonJson(String json) {
        setSelectedJson(json);
    }

    public void clearValue() {
        this.value = null;
    }
}
