/*
 * Holds one scoring record as a Kotlin data class, so its equals, hashCode and copy() are built
 * from every field listed below.
 */
package com.meltatec.framework.models

import java.util.Date

/**
 * Every parameter has a default, so a no-argument constructor works, and each instance built
 * without quantify gets its own new JoinPrizeQuanlity(). Only isEventCount and num can change
 * after construction; recordDate may be null.
 */
data class JoinPrizeBuckleInfo(val ascore:Int = 0,
                               val bscore:Int = 0,
                               val opScore:Int = 0,//操作分数
                               val opType:Int = 0,
                               val normName:String = "",
                               val typeName:String = "",
                               val eventName:String = "",//事件名称
                               val quantify: JoinPrizeQuanlity = JoinPrizeQuanlity(),
                               val quantifyId:String = "",
                               val recordDate:Date? = null,
                               var isEventCount:Int = 0,
                               var num:Int = 0)
