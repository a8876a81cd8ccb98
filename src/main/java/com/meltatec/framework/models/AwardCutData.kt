/*
 * Carries the deduction and reward distributions as nullable Int lists, with separate total fields
 * defaulting to zero; the totals are stored, not computed from the lists.
 */
package com.meltatec.framework.models

data class AwardCutData(

        /**
         * 扣分值分布
         */

        var daybDeductasTotal: List<Int>? = null,

        /**
         * 加分值分布
         */

        var daybRewardTotal: List<Int>? = null,

        /**
         * 加分总价值
         */
        var daybRewardTotalCount: Int = 0,

        /**
         * 扣分总价值
         */
        var daybDeductasTotalCount: Int = 0
)
