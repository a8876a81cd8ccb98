/*
 * Holds one event's record as a mutable holder: paired a, b and op score fields, company, norm and
 * type ids and names, flags, and an optional list of EventJoinPersonInfo entries.
 */
package com.meltatec.framework.models

/**
 * Every property has a default, so a no-argument constructor exists; equals, hashCode and copy
 * cover all thirty properties, and copy keeps the same empScore list.
 */
data class EventInfo (
        var ascoreMax : Int = 0,
        var ascoreMin : Int = 0,
        var bscoreMax : Int = 0,
        var bscoreMin : Int = 0,
        var opscoreMax : Int = 0,
        var opscoreMin : Int = 0,
        var companyId : String = "",
        var normId : String = "",
        var typeId : String = "",
        var ascoreDeduct : Int = 0,
        var ascoreReward : Int = 0,
        var audit : Int = 0,     //是否需要人工审核 0不需要 1需要
        var bscoreDeduct : Int = 0,
        var bscoreReward : Int = 0,
        var count : Boolean = false,      //是否可以统计
        var descr : String = "",
        var empCount : Int = 0,
        var empScore : ArrayList<EventJoinPersonInfo>? = null,
        var eventId : String = "",
        var eventName : String = "",
        var normName : String = "",
        var typeName : String = "",
        var flag : Boolean = false,
        var opscoreGen : Int = 0,
        var opscoreReal : Int = 0,
        var opscoreVirtual : Int = 0,
        var eventPrize : Boolean = false, //是否有奖品
        var eventKey: Int = 0,
        var index: Int = 0,
        var overproof: Boolean = false
)
