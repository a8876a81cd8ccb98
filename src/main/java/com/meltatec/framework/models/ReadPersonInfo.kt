/*
 * Mutable record pairing several strings with a departInfo; defaults allow construction with no
 * arguments.
 */
package com.meltatec.framework.models

data class ReadPersonInfo(var createTime:String = "",
                          var name:String = "",
                          var empName:String = "",
							var depart:departInfo = departInfo(),
						  var empDepName :String = "")
