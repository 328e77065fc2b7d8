/*
 * Implements every WebViewUIClientInterface method with an empty body, so a subclass overrides
 * only the callbacks it handles and the rest do nothing.
 */
package com.vallevel.platform.module.main.h5

import com.vallevel.platform.bean.h5.ErrorH5Info
import com.vallevel.platform.bean.h5.H5MenuItem
import com.vallevel.platform.bean.h5.WechatShareInfo
import com.vallevel.platform.bean.share.ShareLiveRoomInfo

/**
 * Declared open so it can be subclassed. Its override methods are open by default, so each one can
 * be overridden again.
 */
open class WebViewUIClient : WebViewUIClientInterface {
    override fun updateApp() {

    }

    override fun navigationViewToolbar(title: String, color: String, background: String) {

    }

    override fun navigateBack() {

    }

    override fun navigateTo(url: String) {

    }

    override fun setMenuList(menuList: MutableList<H5MenuItem>) {

    }

    override fun wechatShare(shareJson: WechatShareInfo) {

    }

    override fun errorMessage(errorData: ErrorH5Info) {

    }

    override fun liveRoomShare(liveRoomInfo: ShareLiveRoomInfo) {

    }
}
