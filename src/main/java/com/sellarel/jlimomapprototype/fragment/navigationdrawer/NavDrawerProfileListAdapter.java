/*
 * Renders each ProfileListItem as a drawer row that always shows the customer name, and adds the
 * account name and employee id lines only for real profiles that have those values. Row views are
 * recycled: the first time a row is inflated its three text views are cached in a ViewHolder kept
 * in the view's tag, and later reuses read them back from there.
 */
package com.sellarel.jlimomapprototype.fragment.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.navigationdrawer.model.ProfileListItem;
import com.sellarel.jlimomapprototype.utils.StringUtils;

import java.util.List;

class NavDrawerProfileListAdapter extends ArrayAdapter<ProfileListItem> {

    NavDrawerProfileListAdapter(Context context, List<ProfileListItem> itemList) {
        super(context, R.layout.list_item_nav_drawer_profile_list, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView custNameTV;
        TextView custAcctName;
        TextView custEmpId;

        // A null convertView means a fresh row, so the views are looked up once and cached;
        // otherwise the cached holder is reused and no lookup is needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_nav_drawer_profile_list, null);
            custNameTV = (TextView) convertView.findViewById(R.id.list_item_nav_drawer_profile_list_cust_name);
            custAcctName = (TextView) convertView.findViewById(R.id.list_item_nav_drawer_profile_list_acct_name);
            custEmpId = (TextView) convertView.findViewById(R.id.list_item_nav_drawer_profile_list_employee_id);
            convertView.setTag(new ViewHolder(custNameTV, custAcctName, custEmpId));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            custNameTV = viewHolder.custName;
            custAcctName = viewHolder.acctName;
            custEmpId = viewHolder.employeeId;
        }

        custNameTV.setText(getItem(position).getCustName());

        // Rows with a custId of zero or less, such as the -1 "Add new profile" row, hide this
        // line. Setting GONE in the else branch matters because a recycled row may still be
        // VISIBLE from an earlier item.
        if (getItem(position).getCustId() > 0 && !StringUtils.isNullOrEmpty(getItem(position).getAccountName())) {
            custAcctName.setText(getItem(position).getAccountName());
            custAcctName.setVisibility(View.VISIBLE);
        } else {
            custAcctName.setVisibility(View.GONE);
        }

        // Follows the same rule as the account line: it is shown only for a positive custId with a
        // non-empty employee id.
        if (getItem(position).getCustId() > 0 && !StringUtils.isNullOrEmpty(getItem(position).getEmployeeId())) {
            custEmpId.setText(getItem(position).getEmployeeId());
            custEmpId.setVisibility(View.VISIBLE);
        } else {
            custEmpId.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the three text views of one inflated row, stored in the row's tag.
     */
    private class ViewHolder {
        TextView custName;
        TextView acctName;
        TextView employeeId;

        ViewHolder(TextView custName, TextView acctName, TextView employeeId) {
            this.custName = custName;
            this.acctName = acctName;
            this.employeeId = employeeId;
        }
    }
}
