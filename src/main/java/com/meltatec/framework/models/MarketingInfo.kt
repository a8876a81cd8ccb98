/*
 * Holds three mutable marketing values, all defaulting to zero.
 */
package com.meltatec.framework.models

/**
 * All three fields take part in equality.
 */
data class MarketingInfo(var marketingAmount:Double = 0.0,
                         var marketingScale:Double = 0.0,
                         var marketingToBscore:Int = 0)
