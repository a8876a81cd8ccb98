/*
 * Pairs an integer code with a text message, both mutable and defaulted.
 */
package com.meltatec.framework.models

data class ResponseData (
        var code:Int = 0,
        var message:String = ""
)
