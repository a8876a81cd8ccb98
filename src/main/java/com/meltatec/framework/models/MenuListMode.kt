/*
 * Holds one on/off flag per menu entry; every flag defaults to false, so an entry stays off until
 * it is set true.
 */
package com.meltatec.framework.models

data class MenuListMode(
    var attendance: Boolean = false, //月考勤统计
    var myIntegral: Boolean = false, //本月积分统计
    var myRank: Boolean = false, //我的排名
    var integral: Boolean = false, //积分排行榜
    var myCheck: Boolean = false,
    var myPrize: Boolean = false,
    var myTaskAward: Boolean = false,//任务奖励
    var taskhall: Boolean = false //任务大厅
)
