/*
 * Carries company name, ID card and manager name, which Gson maps from the snake_case keys given
 * in SerializedName.
 */
package com.vallevel.platform.bean.main.my

import com.google.gson.annotations.SerializedName

data class BindAuthInfo(
        @SerializedName("user_company_name")
        var userCompanyName: String,
        @SerializedName("user_id_card")
        var userIdCard: String,
        @SerializedName("user_manage_name")
        var userManageName: String,
        var localAuthType: Int = 1
)
