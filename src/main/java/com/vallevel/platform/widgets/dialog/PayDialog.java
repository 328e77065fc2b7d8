/*
 * Collects the pay password and an SMS code in a dialog from dialog_pay and reports them through
 * PayCodeOnClickListener. After its sendCode request the host calls sendCodeSuccess or
 * sendCodeFail. setCanPay may be called before or after the dialog is created: the flag is stored
 * and applied once the views exist.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.vallevel.platform.R;

/**
 * Asks for the pay password and the SMS code before a balance payment. Without a pay password
 * (setCanPay(false)) the confirm button stays off and a hint shows.
 */
public class PayDialog extends AppCompatDialog {

    public interface PayCodeOnClickListener {
        void sendCode();

        void callBackPayPassword(String payPassword, String vid);
    }

    private PayCodeOnClickListener listener;
    private boolean canPay;

    public PayDialog(Context context) {
        super(context);
    }

    public void setOnPayCodeOnClickListener(PayCodeOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        EditText passwordEdt = findViewById(R.id.edt_pay_password);
        EditText codeEdt = findViewById(R.id.edt_pay_code);
        // The send button is disabled on tap and only sendCodeFail turns it back on, so taps
        // cannot request several codes while one is pending; after success it stays off and shows
        // the sent text.
        findViewById(R.id.tv_pay_send_code).setOnClickListener(v -> {
            v.setEnabled(false);
            if (listener != null) {
                listener.sendCode();
            }
        });
        findViewById(R.id.btn_pay_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // The SMS code goes in as the second argument, which the interface names vid.
                listener.callBackPayPassword(passwordEdt.getText().toString(), codeEdt.getText().toString());
            }
        });
        // Applies a canPay set before onCreate. At that time findViewById found no button, so
        // setCanPay only stored the flag.
        setCanPay(canPay);
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
        View confirm = findViewById(R.id.btn_pay_confirm);
        if (confirm != null) {
            confirm.setEnabled(canPay);
            findViewById(R.id.tv_pay_no_password).setVisibility(canPay ? View.GONE : View.VISIBLE);
        }
    }

    public void sendCodeSuccess() {
        ((TextView) findViewById(R.id.tv_pay_send_code)).setText(R.string.pay_dialog_code_sent);
    }

    public void sendCodeFail() {
        findViewById(R.id.tv_pay_send_code).setEnabled(true);
    }
}
