/*
 * Carries a user's id, numeric state and a rejection reason text.
 */
package com.vallevel.platform.bean.login

data class UserStateBean(
    var user_id:String,
    var user_state:Int,
    var rejected_reason:String,

)
