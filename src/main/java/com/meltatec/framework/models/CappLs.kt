/*
 * Pairs an app code and name, which callers must supply, with a payStatus defaulting to 0.
 */
package com.meltatec.framework.models

data class CappLs (
        var appCode: String,
        var appName: String,
        var payStatus: Int = 0
)
