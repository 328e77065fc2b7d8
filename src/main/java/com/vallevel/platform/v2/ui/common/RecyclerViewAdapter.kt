package com.vallevel.platform.v2.ui.common

import androidx.recyclerview.widget.RecyclerView

/** Base of the app's RecyclerView adapters over items of type M. */
abstract class RecyclerViewAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
