package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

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

    /**
     * Pins the window to the bottom of the screen, full width and the given height.
     */
    protected void initWindowConfig(int height) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView();
}
