package com.vallevel.platform.module.main.my.setting.presenter

import com.vallevel.platform.module.base.BaseRxBusPresenter
import com.vallevel.platform.module.main.my.setting.AddressActivity
import com.vallevel.platform.module.main.my.setting.contract.AddressAcContract

/** Lets the address screen hear the address picked in its list. */
class AddressAcPresenterImpl(view: AddressActivity) : BaseRxBusPresenter<AddressActivity>(view), AddressAcContract.Presenter
