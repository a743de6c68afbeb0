/*
 * Decides which payments the adapter shows: card and account payments are kept only if they belong
 * to the selected profile's customer, and every other payment type is always kept.
 * performFiltering builds a new list from the adapter's unfiltered data, and publishResults hands
 * that list back to the adapter and refreshes it. The profile must be set before the filter runs;
 * the typed constraint text is never read.
 */
package com.sellarel.jlimomapprototype.adapter.paymentlist;

import android.widget.Filter;

import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

public class PaymentFilter extends Filter {

    private PaymentInfoAdapter adapter;

    /**
     * Profile whose customer id limits card and account entries; null or a customer id of 0 or
     * less turns that limit off.
     */
    private Ws_Profile profileToFilter;

    PaymentFilter(PaymentInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs on the Filter's worker thread, so it only reads the original list and builds a new one.
     * Example: with a profile of customer 7 set, a card owned by customer 7 stays, a card owned by
     * customer 8 or with no profile is dropped, and any other payment type stays.
     */
    @Override
    protected FilterResults performFiltering(CharSequence charS) {
        final FilterResults results = new FilterResults();
        final List<PaymentObj> returnFiltereList = new ArrayList<>();
        final List<PaymentObj> filteredList = adapter.getOriginalData();
        for (int i = 0; i < filteredList.size(); i++) {
            PaymentObj data = filteredList.get(i);
            boolean needShow = true;

            if (PaymentUtils.isCreditCard(data.getPaymentType()) || PaymentUtils.isAccount(data.getPaymentType())) {
                if (profileToFilter != null && profileToFilter.getCustId() > 0) {
                    needShow = false;
                    if (data.getProfile() != null && data.getProfile().getCustId() == profileToFilter.getCustId()) {
                        needShow = true;
                    }
                }
            }
            if (needShow) {
                returnFiltereList.add(data);
            }
        }
        results.values = returnFiltereList;
        results.count = returnFiltereList.size();
        return results;
    }

    /**
     * Called on the UI thread; the cast holds because performFiltering always stores an ArrayList
     * in values.
     */
    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.setFilteredData((ArrayList<PaymentObj>) filterResults.values);
        adapter.notifyDataSetChanged();
    }

    public void setProfileToFilter(Ws_Profile profileToFilter) {
        this.profileToFilter = profileToFilter;
    }

    public Ws_Profile getProfileToFilter() {
        return profileToFilter;
    }
}
