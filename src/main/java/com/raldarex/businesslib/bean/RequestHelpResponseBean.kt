/*
 * Serializable holder for a robot info code and message.
 */
package com.raldarex.businesslib.bean

import java.io.Serializable

data class RequestHelpResponseBean(var robotInfoCode:Int?,var robotInfoMessage:String?) :
    Serializable
