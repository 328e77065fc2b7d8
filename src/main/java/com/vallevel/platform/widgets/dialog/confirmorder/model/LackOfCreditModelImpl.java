/*
 * Model for the lack-of-credit contract that declares no data calls.
 */
package com.vallevel.platform.widgets.dialog.confirmorder.model;

import com.vallevel.platform.widgets.dialog.confirmorder.contract.LackOfCreditContract;

public class LackOfCreditModelImpl implements LackOfCreditContract.Model {

}
