/*
 * Models one scored event tied to a rule and a record.
 */
package com.meltatec.framework.models

/**
 * All fields default to empty or zero, allowing a no-argument constructor.
 */
data class ValueEventInfo(
    /**
     *事件名称
     */
    var eventName : String = "" ,
    /**
     *规则id
     */
    var normId : String = "",
    /**
     *积分值
     */
    var opScore : Int = 0,
    /**
     *操作类型
     */
    var opType : Int = 0,
    /**
     *事件发生时间
     */
    var quantifyDate : Long = 0L,
    /**
     *记录id
     */
    var recordId : String = ""
)
