/*
 * Wires an ad banner: BannerImageAdapter builds its pages over the ad list, and a tap routes the
 * tapped ad by its link type.
 */
package com.vallevel.platform.widgets.banner;

import android.app.Activity;

import com.vallevel.platform.adapter.banner.BannerImageAdapter;
import com.vallevel.platform.bean.main.category.AdItemBean;
import com.vallevel.platform.utils.IntentUtil;
import com.youth.banner.Banner;

import java.util.List;

public class SliderHelper {

    /** Ad pages; a tap opens the product (link_type "3") or the linked page ("2"). */
    public static void initCateBanner(Activity activity, Banner banner, List<AdItemBean> list) {
        banner.setAdapter(new BannerImageAdapter(list, activity)).setOnBannerListener((data, position) -> {
            AdItemBean ad = (AdItemBean) data;
            // With the literal first, a null link type just fails the match. That type, or any
            // other, makes the tap do nothing.
            if ("3".equals(ad.getLink_type())) {
                IntentUtil.lunchProductDetail(activity, ad.getItemnumber());
            } else if ("2".equals(ad.getLink_type())) {
                IntentUtil.lunchChannel(activity, ad.getLink_url());
            }
        });
    }
}
