/*
 * Writes a debug log line under a per-class tag for each lifecycle callback, so every subclass
 * gets a lifecycle trace without extra code. Creation-side callbacks log after super returns.
 * Pause, stop and teardown callbacks log before calling super, so each line marks the edge of the
 * base step.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class AppFragment : Fragment() {
    /**
     * Override to pick a different tag; by default each subclass logs under its own runtime
     * class's simple name.
     */
    protected open fun getLogTag(): String = javaClass.simpleName

    /**
     * Lazy, so the open getLogTag runs at first use in onAttach rather than during construction,
     * before a subclass's own fields are set.
     */
    protected val mTag: String by lazy { getLogTag() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(mTag, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(mTag, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(mTag, "onCreateView")
        // Passes through the base Fragment's result; subclasses that show a view override this to
        // supply it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(mTag, "onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(mTag, "onActivityCreated")
    }

    override fun onStart() {
        super.onStart()
        Log.d(mTag, "onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.d(mTag, "onResume")
    }

    override fun onPause() {
        Log.d(mTag, "onPause")
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d(mTag, "onSaveInstanceState")
    }

    override fun onStop() {
        Log.d(mTag, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        Log.d(mTag, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Log.d(mTag, "onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        Log.d(mTag, "onDetach")
        super.onDetach()
    }

}
