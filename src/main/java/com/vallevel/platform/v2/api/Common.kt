/*
 * Holds two shared requests, the version check and the rule text lookup, plus the Gson-mapped
 * types that the version check returns. Each request builds its body with ParamsUtil from a
 * parameter map and the inherited apiToken, then posts it through a RestfulApi helper.
 */
package com.vallevel.platform.v2.api

import com.google.gson.annotations.SerializedName
import com.vallevel.platform.utils.ParamsUtil

import io.reactivex.Observable

class Common : RestfulApi() {

    data class UpdateLog(
        @SerializedName("version")
        var versionName: String = "",
        @SerializedName("create_date")
        var createDate: String = "",
        @SerializedName("remark")
        var remark: String = ""
    )

    data class NewVersionInfo(
        @SerializedName("version")
        var versionName: String = "",
        @SerializedName("app_url")
        var apkPath: String = "",
        @SerializedName("create_date")
        var createDate: String = ""
    )

    /**
     * When a field is absent from the response, these defaults apply: updateType 0, functionState
     * -1, rnEnabled 2, no new version and an empty changelog.
     */
    data class UpdateInfo(

            @SerializedName("update_type")
            var updateType: Long = 0,
            @SerializedName("function_state")
            var functionState: Int = -1,
            @SerializedName("enabled_rn")
            var rnEnabled: Int = 2,
            @SerializedName("update_version")
            var newVersionInfo: NewVersionInfo? = null,
            @SerializedName("update_content")
            var updateContent: List<UpdateLog> = listOf()
    )

    /**
     * The default arguments send the system as "android" and the type as 2 unless the caller
     * overrides them.
     */
    fun checkVersion(currentVersion: String, system: String = "android", type: Int = 2): Observable<UpdateInfo> {
        val param = mapOf<String, Any>("version" to currentVersion, "system" to system, "type" to type)
        return post(API_CHECK_VERSION, ParamsUtil.getMapRequest(param, apiToken), UpdateInfo::class.java)
    }


    /**
     * Returns the whole ServerResponse wrapper with a String payload, unlike checkVersion, which
     * yields only the parsed UpdateInfo.
     */
    fun getRule(type: Int): Observable<ServerResponse<String>> {
        val param = mapOf<String, Any?>("type" to type)
        return postGetResponseObject("/common/html", ParamsUtil.getMapRequest(param, apiToken), String::class.java)
    }

    companion object {
        private const val API_CHECK_VERSION = "version"
    }

}
