package com.vallevel.platform.bean.register

/** A working group a new member can join. */
data class WorkingGroupBean(var id: Int = 0, var name: String? = null)
