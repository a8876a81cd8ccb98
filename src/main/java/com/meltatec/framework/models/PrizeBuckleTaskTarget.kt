/*
 * Mutable settings for system coin rewards, per-yuan subsidies, and how many coins offset one task
 * each day.
 */
package com.meltatec.framework.models

/**
 * No field is range-checked; each keeps its zero default until set.
 */
data class  PrizeBuckleTaskTarget(var awardSystem:Int=0,//奖励系统金币
                                  var awardCutOnePointSystem:Int=0, //钱包中的任务 每切走一块钱补贴系统金币
                                  var cutScale:Int=0, //设置每满足几个金币就可抵扣一个任务
                                  var cutBscoreSysTem:Int=0 ) //每天指定抵扣的总积分数
