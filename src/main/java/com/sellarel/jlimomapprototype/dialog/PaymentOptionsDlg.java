/*
 * Offers a list of payment objects and routes a tap by its payment type: "MP" goes to
 * onManagePayments, types PaymentUtils counts as accounts go to onAccountOk, and all others go to
 * onOk. The dialog is built once, and each show() installs a new adapter over the given list and
 * replaces the callback.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.PaymentOptionsAdapter;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrButton;

import java.util.List;

public class PaymentOptionsDlg {

    public interface Callback {
        void onOk(PaymentObj ccInfoObj);

        void onAccountOk(PaymentObj acctInfoObj);

        void onManagePayments();

        void onCancel();

        void onDismiss();
    }

    private final Context context;
    private Dialog dialog;
    private ListView listView;
    private Callback callback;

    public PaymentOptionsDlg(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_payment_options, null);
        listView = view.findViewById(R.id.payment_options_dlg_list_view);
        TrButton cancelBtn = view.findViewById(R.id.payment_options_dlg_cancel_btn);
        // cancel() fires the cancel listener and then dismisses, so a Cancel tap, like a back
        // press, reports onCancel and then onDismiss.
        cancelBtn.setOnClickListener(v -> dialog.cancel());

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // Reads the row back from the adapter, so the routing uses the same object the row
            // shows.
            PaymentObj obj = (PaymentObj) parent.getItemAtPosition(position);
            dialog.dismiss();
            if ("MP".equals(obj.getPaymentType())) {
                callback.onManagePayments();
            } else if (PaymentUtils.isAccount(obj.getPaymentType())) {
                callback.onAccountOk(obj);
            } else {
                callback.onOk(obj);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(d -> callback.onCancel());
        // Runs on every close, after a row tap or a cancel, so callers can treat it as the closing
        // event.
        dialog.setOnDismissListener(d -> callback.onDismiss());
    }

    public void show(List<PaymentObj> paymentObjList, Callback callback) {
        this.callback = callback;
        listView.setAdapter(new PaymentOptionsAdapter(context, paymentObjList));
        dialog.show();
    }
}
