package com.meltatec.framework.models

//固定积分
data class FixedPointInfo (
        var name: String="" ,
        var point: Double=0.0 ,
        var type: String="" ,
        var parentId: String="" ,
        var parentIds: String="" ,
        var remarks: String="" ,
        var flag: String=""
)
