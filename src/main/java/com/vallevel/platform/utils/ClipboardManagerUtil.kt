/*
 * Copies plain text to the system clipboard through the application context, under the fixed label
 * "Label". Each call replaces the current primary clip, and clipboard also shows a short success
 * toast.
 */
package com.vallevel.platform.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.vallevel.platform.AppApplication

object ClipboardManagerUtil {

    /*
     * 复制内容
     */

    fun clipboard(string: String) {

        // 获取系统剪贴板

        val clipboard = AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）

        val clipData = ClipData.newPlainText("Label", string)

        // 把数据集设置（复制）到剪贴板

        clipboard.setPrimaryClip(clipData)

        // 提示复制成功

        ToastUtils.showShort("复制成功")

    }

    /**
     * Does the same copy as clipboard but shows no toast, so any feedback is up to the caller.
     */
    fun clipboardShare(string: String) {

        // 获取系统剪贴板

        val clipboard = AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）

        val clipData = ClipData.newPlainText("Label", string)

        // 把数据集设置（复制）到剪贴板

        clipboard.setPrimaryClip(clipData)


    }

}
