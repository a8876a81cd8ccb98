/*
 * Stores one dated snapshot of a company's integral figures: headcount, the A and B pools with
 * their deductions, and organizational performance points, all as mutable Int fields that default
 * to zero.
 */
package com.meltatec.framework.models

/**
 * The defaults let an instance start empty and be filled one field at a time.
 */
data class IntegralQuantifyInfo(var quantifyDate:String="",//积分量化日期
                                var empCount:Int=0,//平均人数
                                var ascoreReward:Int=0,//a积分奖池(a类积分总和)
                                var ascoreDeduct:Int=0,//a类积分扣减总和(是负数)
                                var bscoreReward:Int=0,//b积分奖池(b类积分总和)
                                var bscoreDeduct:Int=0,//b类积分扣减会总和
                                var opscoreReal:Int=0,//组织绩效实到积分
                                var opscoreVirtual:Int=0,//组织绩效虚拟积分
                                var opscoreGen:Int=0,//组织绩效浮动积分
                                var companyId:String="")//公司编号
