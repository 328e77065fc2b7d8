package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

/** Dialog base: sets the layout, binds the annotated views, then lets the subclass fill them. */
public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView();
}
