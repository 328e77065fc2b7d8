/*
 * Holds the user's avatar image as one required string.
 */
package com.vallevel.platform.bean.main.my

data class UserHeadBean(
        var avatar_img:String/*头像*/
)
