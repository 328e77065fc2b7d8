/*
 * Base activity that reports resume and pause to the Umeng analytics agent and to TkLogAgent, and
 * passes the base context through MyContextWrapper.wrap before attaching it.
 */
package com.vallevel.platform.v2.ui

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.vallevel.platform.module.base.MyContextWrapper
import com.vallevel.platform.utils.applog.TkLogAgent
import com.umeng.analytics.MobclickAgent

abstract class AppActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        TkLogAgent.onResume(this)
    }

    override fun onPause() {
        MobclickAgent.onPause(this)
        TkLogAgent.onPause(this)
        super.onPause()
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null context fails the !! assertion before any wrapping happens.
        super.attachBaseContext(MyContextWrapper.wrap(newBase!!))
    }
}
