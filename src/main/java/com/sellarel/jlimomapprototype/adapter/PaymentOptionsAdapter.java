/*
 * Binds a list of PaymentObj entries to rows of list_item_payment_options_layout, one row per list
 * element. getView inflates a row only when the list hands it no recycled view. It caches that
 * row's three child views in a ViewHolder stored as the row's tag, and on later calls reads them
 * back from the tag instead of searching the hierarchy again. Each row then gets an icon picked by
 * payment type, a label line and the item's display string.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;

import java.util.List;

@Deprecated
public class PaymentOptionsAdapter extends ArrayAdapter<PaymentObj> {

    private LayoutInflater inflater;

    public PaymentOptionsAdapter(Context context, List<PaymentObj> paymentObjList) {
        // The resource id 0 is never used by getView, because getView is overridden and inflates
        // its own layout.
        super(context, 0, paymentObjList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        IconView icon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout parameters are not resolved
            // against the list.
            res = inflater.inflate(R.layout.list_item_payment_options_layout, null);
            icon = (IconView) res.findViewById(R.id.fop_list_adapter_account_icon_view);
            displayNumberTV = (TrTextView) res.findViewById(R.id.li_cc_display_number_TV);
            corpAcctTV = (TrTextView) res.findViewById(R.id.li_corp_acct_TV);
            res.setTag(new ViewHolder(icon, displayNumberTV, corpAcctTV));
        } else {
            // A recycled row carries the ViewHolder that was set when it was first inflated, so
            // this cast holds only while the list recycles rows made by this adapter.
            ViewHolder viewHolder = (ViewHolder) res.getTag();
            icon = viewHolder.icon;
            displayNumberTV = viewHolder.displayNumberTV;
            corpAcctTV = viewHolder.corpAcctTV;
        }
        PaymentObj obj = getItem(position);
        // Account types get the company icon looked up by comp id. Any other type loads an image
        // named after its type code, so code "AB" loads "AB.png".
        if (PaymentUtils.isAccount(obj.getPaymentType())) {
            icon.setIcon(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, obj.getCompId()));
        } else {
            icon.setIcon(obj.getPaymentType() + ".png");
        }
        // An alpha of 00 makes the icon's back paint fully transparent.
        icon.setBackPaintColor(Color.parseColor("#00ffffff"));

        // Every branch writes the label, even with "", so a recycled row never keeps the label of
        // its previous item.
        if ("CH".equals(obj.getPaymentType())) {
            corpAcctTV.setTrText("Corp. Account: ");
        } else {
            if (obj.getParentAcctDispId() != null && !obj.getParentAcctDispId().isEmpty()) {
                corpAcctTV.setTrText(": " + obj.getParentAcctDispId());
            } else {
                corpAcctTV.setTrText("");
            }
        }
        // getDisplayStr() must not return null, since isEmpty is called on it directly.
        if (!obj.getDisplayStr().isEmpty()) {
            displayNumberTV.setTrText(obj.getDisplayStr());
        } else {
            displayNumberTV.setTrText("");
        }

        return res;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public PaymentObj getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        IconView icon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;

        ViewHolder(IconView icon, TrTextView displayNumberTV, TrTextView corpAcctTV) {
            this.icon = icon;
            this.displayNumberTV = displayNumberTV;
            this.corpAcctTV = corpAcctTV;
        }
    }
}
