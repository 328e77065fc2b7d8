package com.vallevel.platform.module.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

/** Pins the font scale to 1 so the system font size does not stretch the layouts. */
class MyContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context): Context {
            val config = Configuration(context.resources.configuration)
            if (config.fontScale == 1f) return context
            config.fontScale = 1f
            return MyContextWrapper(context.createConfigurationContext(config))
        }
    }
}
