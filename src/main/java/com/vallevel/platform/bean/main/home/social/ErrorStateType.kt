package com.vallevel.platform.bean.main.home.social

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.adapter.main.social.NewActivityProductAdapter

/**
 * The single row the social product list shows when loading failed; tapping it retries.
 */
class ErrorStateType : MultiItemEntity {
    override fun getItemType(): Int = NewActivityProductAdapter.ERROR_TYPE
}
