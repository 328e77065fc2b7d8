/*
 * Base for the state bindings: it holds the root view, and subclasses fill it in bindData.
 */
package com.vallevel.live.fragment.viewbinding

import android.view.View

abstract class ViewBinding(val view: View) {

    abstract fun bindData()

}
