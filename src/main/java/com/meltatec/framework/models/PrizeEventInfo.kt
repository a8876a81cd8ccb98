/*
 * Mutable event record with name fields and a target list that defaults to null, not empty.
 */
package com.meltatec.framework.models

data class PrizeEventInfo(
        var descr: String = "",//事件描述
        var emps: List<PrizeTargetInfo>?=null,  //被加减分对象
        var eventName: String = "",//事件名称
        var normName: String = "",
        var typeName: String = ""


)
