package com.vallevel.platform.v2.ui.common

import androidx.lifecycle.ViewModel

/** View model of OperationSuccessFragment, which keeps no state of its own. */
class OperationSuccessViewModel : ViewModel()
