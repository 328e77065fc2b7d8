/*
 * Declares the address screen's presenter as a bus presenter bound to AddressActivity, with no
 * methods of its own.
 */
package com.vallevel.platform.module.main.my.setting.contract

import com.vallevel.platform.module.base.IRxBusPresenter
import com.vallevel.platform.module.main.my.setting.AddressActivity

interface AddressAcContract {
    interface Presenter : IRxBusPresenter<AddressActivity>
}
