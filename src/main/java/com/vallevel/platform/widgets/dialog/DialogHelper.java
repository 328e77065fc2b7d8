/*
 * Declares the callback through which an express-company picker hands back its dialog and the
 * chosen ExpressCompanyBean.
 */
package com.vallevel.platform.widgets.dialog;

import android.app.Dialog;

import com.vallevel.platform.bean.confirmorder.ExpressCompanyBean;

/**
 * Listeners of the dialogs in DialogHelper.kt.
 */
public final class DialogHelper {
    public interface OnConfirmOrderExpressClickListener {
        void onExprexxClick(Dialog dialog, ExpressCompanyBean bean);
    }
}
