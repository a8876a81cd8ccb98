/*
 * Groups one employee's ticket counts with an optional list of prizes.
 */
package com.meltatec.framework.models

import java.util.ArrayList

/**
 * listPrize defaults to null rather than an empty list, so callers must check for null.
 */
data class LotteryTicketInfo(var employeeId:String = "",
                             var listPrize:ArrayList<ListPrizeInfo>? = null,
                             var newlyNum:Int = 0,//未抽奖张数
                             var notPrintNum:Int = 0)//未打印张数
