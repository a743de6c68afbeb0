/*
 * Binds a list of mobile payment accounts to rows of account_list_item, one row per
 * Ws_MobileAccount. getView inflates a row only when no recycled view is offered. It caches the
 * row's four child views in a ViewHolder stored as the view's tag, then fills them from the
 * account at that position. The company id line is made visible only when the device reports debug
 * mode, which is read once at construction.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

public class AccountListViewAdapter extends ArrayAdapter<Ws_MobileAccount> {

    private LayoutInflater inflater;
    private boolean isDebugModeOn = false;

    public AccountListViewAdapter(Context context, List<Ws_MobileAccount> objects) {
        // Resource id 0 is passed because getView below inflates its own layout instead of relying
        // on the adapter's default one.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read only once here, so a later change of debug mode applies only to a newly built
        // adapter.
        isDebugModeOn = DeviceUtils.isDebugModeOn(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ws_MobileAccount account_item = getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvAccountName = (TrTextView) convertView.findViewById(R.id.account_name);
            holder.tvAccountDispId = (TrTextView) convertView.findViewById(R.id.account_disp_id);
            holder.acctIconIv = (ImageView) convertView.findViewById(R.id.account_icon);
            holder.tvCompId = (TrTextView) convertView.findViewById(R.id.account_comp_id);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the branch above, so findViewById
            // runs once per row view rather than once per bind.
            holder = (ViewHolder) convertView.getTag();
        }

        if (account_item != null && getCount() > 0) {
            holder.tvAccountName.setFormatTrText("Name: %s", account_item.getAcctName());
            holder.tvAccountDispId.setFormatTrText("#: %s", account_item.getAccountDispId());
            holder.acctIconIv.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, account_item.getCompId()));
            holder.tvCompId.setFormatTrText("Comp Id: %s", account_item.getCompId());
            // This only ever switches the company id to visible; outside debug mode the layout's
            // own visibility for that view is kept.
            if (isDebugModeOn) {
                holder.tvCompId.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public Ws_MobileAccount getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public class ViewHolder {
        ImageView acctIconIv;
        TrTextView tvAccountName, tvAccountDispId, tvCompId;
    }
}
