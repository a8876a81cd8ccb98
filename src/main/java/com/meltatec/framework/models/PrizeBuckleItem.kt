/*
 * Mutable record of one day's awarded points and deducted tasks, dated by separate day, month and
 * year strings.
 */
package com.meltatec.framework.models

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class PrizeBuckleItem(var totalBReward:Int=0,//当日发放奖励积分
                           var totalNum:Int=0,//当日扣除任务总数
                           var totalBDeduct:Int=0,//当日扣除任务金币总数
                           var day:String="",
                           var month:String="",
                           var year:String="")
