package com.meltatec.framework.models

/**
 * All fields have defaults, so a no-argument instance exists; quantifyDate starts null, while the
 * counts and score totals start at zero.
 */
data class QuantifyInfo(var quantifyDate: String? = null,   //考评日期
                        var empCount: Int = 0,        //考评人数
                        var ascoreReward: Int = 0,    //A 加分人数
                        var ascoreDeduct: Int = 0,    //A 扣分人数
                        var bscoreReward: Int = 0,    //B 加分人数
                        var bscoreDeduct: Int = 0,    //B 扣分人数
                        var opscoreReal: Int = 0,     //实扣总分
                        var opscoreVirtual: Int = 0,  //虚扣总分
                        var opscoreGen: Int = 0,      //增加总分
                        var companyId: String = "")
