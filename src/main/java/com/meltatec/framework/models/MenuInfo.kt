/*
 * Holds four mutable Int fields for one menu entry.
 */
package com.meltatec.framework.models

/**
 * Because every field defaults to zero, MenuInfo() equals any other default instance.
 */
data class MenuInfo(var titleId:Int = 0,
                    var imageId:Int = 0,
                    var descId:Int = 0,
                    var menuType:Int = 0)
