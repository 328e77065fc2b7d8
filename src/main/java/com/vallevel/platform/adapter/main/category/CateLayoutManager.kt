/*
 * Lays items out in a vertical grid with two columns and adds no behaviour of its own.
 */
package com.vallevel.platform.adapter.main.category

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class CateLayoutManager(context: Context) : GridLayoutManager(context, 2)
