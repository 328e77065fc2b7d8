/*
 * Walks a Context down its ContextWrapper chain to the first AppCompatActivity. It returns that
 * activity as a LifecycleOwner or returns its support FragmentManager.
 */
package com.vallevel.common.utils

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class AppCompat(private val context: Context) {
    fun findLifecycleOwner(): LifecycleOwner? {
        var builder = context
        // Each step follows baseContext, so an activity wrapped once resolves after one step.
        // Reaching a context that is not a wrapper returns null.
        while (builder !is AppCompatActivity) {
            if (builder !is ContextWrapper) return null
            builder = builder.baseContext
        }
        return builder
    }

    fun findFragmentManager(): FragmentManager? {
        var builder = context
        while (builder !is AppCompatActivity) {
            if (builder !is ContextWrapper) return null
            builder = builder.baseContext
        }
        return builder.supportFragmentManager
    }
}
