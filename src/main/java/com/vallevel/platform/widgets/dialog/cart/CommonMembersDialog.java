/*
 * Confirms a pre-order deposit. onCreateView fills in the deposit and the remaining payment from
 * the arguments and wires cancel and confirm. Confirm disables itself and submits the deposit
 * order through ReserveOrderModelImpl, passing the SKU ids, count, activity id, amounts and member
 * card value from the same Bundle. On success it opens the cashier for the returned order number,
 * posts a BookingPreSkuEvent with deleteSkuIds and closes. On failure it re-enables confirm and
 * shows the error message. The subscription is kept in submitting so onDestroy can drop a request
 * still pending.
 */
package com.vallevel.platform.widgets.dialog.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.shoppingcart.PayEarnestMoneyBean;
import com.vallevel.platform.module.main.shoppingcart.model.ReserveOrderModelImpl;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.BookingPreSkuEvent;

import io.reactivex.disposables.Disposable;

/**
 * Before a pre-order deposit is paid: shows the deposit and the rest to pay, and on confirm
 * submits the deposit order (with the member card choice given), opens the cashier and has the
 * ordered rows removed from the booking cart.
 */
public class CommonMembersDialog extends DialogFragment {
    /**
     * Set through doOnSubscribe on each submit; only the latest subscription is held.
     */
    private Disposable submitting;

    /**
     * The caller builds the Bundle, so its keys must match what this dialog reads: paymentDeposit,
     * downPayment, submitSkuId, sbSubmitCount, activity_id, money, money_original, mbr_card and
     * deleteSkuIds. A missing activity_id or mbr_card reads as 0.
     */
    public static CommonMembersDialog newInstance(Bundle bundle) {
        CommonMembersDialog dialog = new CommonMembersDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_members, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_members_deposit)).setText(getString(R.string.tk_members_deposit, args.getString("paymentDeposit")));
        ((TextView) view.findViewById(R.id.tv_members_down_payment)).setText(getString(R.string.tk_members_down_payment, args.getString("downPayment")));
        view.findViewById(R.id.btn_members_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_members_confirm).setOnClickListener(v -> {
            // Disabled before the request so a second tap cannot submit a second deposit order;
            // only the error path turns it back on.
            v.setEnabled(false);
            submit(args);
        });
        return view;
    }

    private void submit(Bundle args) {
        new ReserveOrderModelImpl().getSubmitOrder(args.getString("submitSkuId"), args.getString("sbSubmitCount"),
                args.getLong("activity_id"), args.getString("money"), args.getString("money_original"), args.getInt("mbr_card"))
                .doOnSubscribe(d -> submitting = d)
                .subscribe(new MySubscriber<PayEarnestMoneyBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        requireView().findViewById(R.id.btn_members_confirm).setEnabled(true);
                        Toast.makeText(requireContext(), throwable.message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void _onNext(PayEarnestMoneyBean bean) {
                        PayCashierActivity.Companion.lunchPayId(CommonMembersDialog.this, bean.getOrder_number());
                        RxBus.getIntanceBus().post(new BookingPreSkuEvent(args.getString("deleteSkuIds")));
                        dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // A deposit order still pending when the dialog goes gets no callback on the gone dialog.
        if (submitting != null) {
            submitting.dispose();
        }
        super.onDestroy();
    }
}
