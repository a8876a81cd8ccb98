/*
 * Holds daily reward figures: a nullable per-entry list and a separate count, which starts at
 * zero.
 */
package com.meltatec.framework.models

data class PersonNumData(
        var dayRewardNumTotal: List<Int>? = null,
        var dayRewardNumTotalCount //昨日发奖数
                : Int = 0
)
