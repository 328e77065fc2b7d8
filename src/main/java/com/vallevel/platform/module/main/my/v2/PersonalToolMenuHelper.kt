/*
 * Routes a tap on a personal-page tool card or tool item to the screen it points at. Both public
 * entry points copy the same four fields out of their bean: the login flag, link type, URL and
 * parameters. They then pass these to skipFunc, which takes at most one action. The login check
 * runs before the link type is looked at, so an item that needs login always opens login for a
 * signed-out user. Link types are compared against SkipLinkType constants in a fixed chain, and a
 * type that matches none of them does nothing.
 */
package com.vallevel.platform.module.main.my.v2

import android.app.Activity

import androidx.fragment.app.Fragment

import com.vallevel.platform.bean.main.my.LinkParams
import com.vallevel.platform.bean.main.my.PersonalToolsCard
import com.vallevel.platform.bean.main.my.PersonalToolsItem
import com.vallevel.platform.bean.main.my.SkipLinkType
import com.vallevel.platform.module.main.h5.CustomBarWebActivity
import com.vallevel.platform.module.main.my.account.view.AccountInfoActivity
import com.vallevel.platform.module.main.my.feedback.FeedbackListActivity
import com.vallevel.platform.module.main.my.security.SecurityManagerActivity
import com.vallevel.platform.module.main.my.setting.AddressActivity
import com.vallevel.platform.module.pay.recharge.RechargeActivity
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.v2.ui.orderanalysis.OrderAnalysisMainFragment
import com.vallevel.platform.v2.ui.statisticsundelivered.UnContentActivity
import com.vallevel.platform.v2.ui.statisticsundelivered.UndeliveredFragment
import com.vallevel.platform.v2.utils.NavHelper

class PersonalToolMenuHelper {

    companion object {

        /**
         * The fragment must be attached, because skipFunc calls requireContext, which throws
         * IllegalStateException when there is no context.
         */
        fun personalCardSkip(context: Fragment, itemInfo: PersonalToolsCard) {
            val needLogin = itemInfo.isNeedLogin;
            val linkType = itemInfo.linkType;
            val linkUrl = itemInfo.linkUrl
            val linkParams = itemInfo.linkParams
            skipFunc(context, needLogin, linkType, linkUrl, linkParams)
        }

        /**
         * Unpacks the item bean the same way personalCardSkip unpacks a card. The two differ only
         * in their input type.
         */
        fun personalItemSkip(context: Fragment, itemInfo: PersonalToolsItem) {
            val needLogin = itemInfo.isNeedLogin;
            val linkType = itemInfo.linkType;
            val linkUrl = itemInfo.linkUrl
            val linkParams = itemInfo.linkParams
            skipFunc(context, needLogin, linkType, linkUrl, linkParams)
        }


        private fun skipFunc(
            fragment: Fragment,
            needLogin: Boolean,
            linkType: Int,
            linkUrl: String?,
            linkParams: LinkParams?
        ) {
            // Example: needLogin true while signed out opens login even for an H5 link. With
            // needLogin false the login state is never consulted, whatever CommonUtil reports.
            if (needLogin && !CommonUtil.getInstance().isLogin) {
                IntentUtil.lunchLogin(fragment.requireContext(), null);
            } else if (linkType == SkipLinkType.H5.linkType) {
                // A null linkUrl becomes an empty string through orEmpty. linkParams is passed
                // through unchanged and may be null.
                CustomBarWebActivity.lunch(fragment.requireContext(), linkUrl.orEmpty(), linkParams)
            } else if (linkType == SkipLinkType.Undelivered.linkType) {
                // Opens UndeliveredFragment inside UnContentActivity, with no arguments and a
                // fixed title.
                UnContentActivity.intentFor(
                    fragment.requireContext(),
                    UndeliveredFragment::class.java,
                    null,
                    "未发商品统计"
                )
            } else if (linkType == SkipLinkType.Analysis.linkType) {
                NavHelper.navToFragmentDestination(
                    fragment.requireContext(),
                    OrderAnalysisMainFragment::class.java
                )
            } else if (linkType == SkipLinkType.AccountRecharge.linkType) {
                RechargeActivity.lunch(fragment.requireContext(), 0)
            } else if (linkType == SkipLinkType.AccountInfo.linkType) {
                AccountInfoActivity.lunch(fragment.requireContext(), 0)
            } else if (linkType == SkipLinkType.AccountSecurity.linkType) {
                SecurityManagerActivity.lunch(fragment.requireContext());
            } else if (linkType == SkipLinkType.Address.linkType) {
                // The cast requires the fragment's context to be an Activity. Any other Context
                // throws ClassCastException at this point.
                AddressActivity.lunch(fragment.requireContext() as Activity, false, 0)
            } else if (linkType == SkipLinkType.FeedBack.linkType) {
                FeedbackListActivity.lunch(fragment.requireContext())
            } else if (linkType == SkipLinkType.ConsultService.linkType) {
                // Passes a fixed source label and no extra data.
                IntentUtil.consultService(fragment.requireContext(), "个人中心", null)
            } else if (linkType == SkipLinkType.TestType.linkType) {
            }
        }
    }
}
