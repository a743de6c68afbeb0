/*
 * Lists payment methods for the user to pick, with an optional "Manage Payments" row at the end,
 * and reports the choice to the callback of the latest show(). show() stores the filter flags and
 * callback, builds a new adapter over the items list and fills it through updatePaymentOptions.
 * updatePaymentOptions can be called again while the dialog is open, and it refreshes the rows
 * with the same flags. The "MP" payment type marks the manage row: incoming entries of that type
 * are dropped and only the built one is added, so a tap is routed by that type alone.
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
import com.sellarel.jlimomapprototype.adapter.PaymentOptionsAdapterNew;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsDialogNew {

    public interface SelectedPaymentDialogCallback {
        void onManagePaymentSelected();

        void onCancel();

        void onPaymentSelected(PaymentObj pObj);
    }

    private final Context context;
    private Dialog dialog;
    private ListView listView;
    private TrRobotoTextView titleTv;
    private PaymentOptionsAdapterNew adapter;
    private final List<PaymentObj> items = new ArrayList<>();
    private boolean cashForbidden;
    private boolean showManagePayments;
    private SelectedPaymentDialogCallback callback;

    public PaymentOptionsDialogNew(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_payment_options, null);
        titleTv = view.findViewById(R.id.payment_options_dlg_title_tv);
        listView = view.findViewById(R.id.payment_options_dlg_list_view);
        TrButton cancelBtn = view.findViewById(R.id.payment_options_dlg_cancel_btn);
        // cancel() rather than dismiss(), so the cancel listener set below reports onCancel.
        cancelBtn.setOnClickListener(v -> dialog.cancel());

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The position indexes the filtered items list, which is the list the adapter was
            // built on.
            PaymentObj obj = items.get(position);
            dialog.dismiss();
            if ("MP".equals(obj.getPaymentType())) {
                callback.onManagePaymentSelected();
            } else {
                callback.onPaymentSelected(obj);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only cancels reach the callback here; row taps call it directly after dismiss(), and an
        // outside call to dismiss() reports nothing.
        dialog.setOnCancelListener(d -> callback.onCancel());
    }

    /**
     * @param cashForbidden      leaves out cash and "credit card in car"
     * @param showManagePayments adds a "Manage Payments" row at the end
     */
    public void show(String title, List<PaymentObj> list, boolean cashForbidden, boolean showManagePayments, SelectedPaymentDialogCallback callback) {
        this.callback = callback;
        this.cashForbidden = cashForbidden;
        this.showManagePayments = showManagePayments;
        titleTv.setTrText(title);
        // A fresh adapter on each show; its third argument is true when the database holds more
        // than one profile.
        adapter = new PaymentOptionsAdapterNew(context, items, new DbProvider(context).getAllProfiles().size() > 1);
        listView.setAdapter(adapter);
        updatePaymentOptions(list);
        dialog.show();
    }

    public void updatePaymentOptions(List<PaymentObj> list) {
        items.clear();
        if (list != null) {
            for (PaymentObj obj : list) {
                // Example: with cashForbidden, an input of a cash entry, a card and an "MP" entry
                // leaves just the card, plus the built manage row when showManagePayments is set.
                if (cashForbidden && (PaymentUtils.isCash(obj.getPaymentType()) || PaymentUtils.isCCInCar(obj.getPaymentType())))
                    continue;
                if (!"MP".equals(obj.getPaymentType()))
                    items.add(obj);
            }
        }
        if (showManagePayments) {
            PaymentObj manage = new PaymentObj();
            manage.setDisplayStr("Manage Payments");
            manage.setPaymentType("MP");
            items.add(manage);
        }
        // Null before the first show(), when only the items list gets filled.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
