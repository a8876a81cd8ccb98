package com.meltatec.framework.models

/**
 * 产出量化记录
 * @property companyId String
 * @property emp PrizeTargetInfo
 * @property quantifyDate Long
 * @property quantifyId String
 * @property quantifyName String
 * @property quantifyRecordId String
 * @constructor
 */
data class OutputValueInfo(
        var companyId: String = "",
        var emp: PrizeTargetInfo = PrizeTargetInfo(),
        var quantifyDate: Long = 0,
        var quantifyId: String = "",
        var quantifyName: String = "",
        var quantifyRecordId: String = ""
)
