/*
 * Requests the home advertisement list. The user id and location type are combined with the API
 * token into a request map and posted to the home ad endpoint, which yields an Observable list of
 * MainADInfo.
 */
package com.vallevel.platform.v2.api

import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.v2.repo.entity.MainADInfo

import io.reactivex.Observable

class ADApi : RestfulApi() {

    /**
     * 获取广告
     */
    fun getMainAdInfo(userId:String,locationType: Int=1): Observable<List<MainADInfo>> {
        val params = mapOf(
            "user_id" to userId,
            "location_type" to locationType
        )
        val dataMap = ParamsUtil.getMapRequest(params, apiToken)

        return postGetList(HOME_AD_URL, dataMap, MainADInfo::class.java)
    }

    companion object {
        private const val HOME_AD_URL = "/advertisement/home_bomb_screen"
    }
}
