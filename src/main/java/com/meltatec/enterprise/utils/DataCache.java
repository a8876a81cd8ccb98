/*
 * Holds two maps that one screen stores and another screen later reads, in a single process-wide
 * instance. The setters keep the given map references themselves. Both maps are null until their
 * setters are called, so readers depend on the writing screen having run first.
 */
package com.meltatec.enterprise.utils;

import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;

import java.util.List;
import java.util.Map;

/**
 * 奖扣详情页与审核修改页之间共享的奖扣记录和事件标准
 */
public class DataCache {
    private static final DataCache instance = new DataCache();

    /** 事件 key -> 该事件的人员记录 */
    private volatile Map<Integer, List<PrizeObjectInfo>> prizeObjectMap;
    /** "event_" + 事件 key -> 事件标准 */
    private volatile Map<String, EventStandardInfo> standardMap;

    public static DataCache getInstance() {
        return instance;
    }

    public Map<Integer, List<PrizeObjectInfo>> getPrizeObjectMap() {
        return prizeObjectMap;
    }

    public void setPrizeObjectMap(Map<Integer, List<PrizeObjectInfo>> prizeObjectMap) {
        this.prizeObjectMap = prizeObjectMap;
    }

    public Map<String, EventStandardInfo> getStandardMap() {
        return standardMap;
    }

    public void setStandardMap(Map<String, EventStandardInfo> standardMap) {
        this.standardMap = standardMap;
    }
}
