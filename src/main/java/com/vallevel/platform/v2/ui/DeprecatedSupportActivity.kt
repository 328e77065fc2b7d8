package com.vallevel.platform.v2.ui

import me.yokeyword.fragmentation.SupportActivity

/** Base of the older screens that still hand back presses to their fragments. */
abstract class DeprecatedSupportActivity : SupportActivity()
