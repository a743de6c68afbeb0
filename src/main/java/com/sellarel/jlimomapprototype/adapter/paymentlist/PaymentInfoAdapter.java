/*
 * Lists saved payment methods as swipeable rows, each able to open an action panel. The adapter
 * keeps the full list for PaymentFilter to read and a separate filtered list that drives the
 * count, items and rows; the filter replaces the filtered list through setFilteredData. Only one
 * row's panel is tracked as open at a time, and action buttons other than close are forwarded to
 * the SwipeActionInterface set by the owner.
 */
package com.sellarel.jlimomapprototype.adapter.paymentlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.SwipePaymentView;
import com.sellarel.jlimomapprototype.view.SwipePaymentView.SwipeButtonType;
import com.sellarel.jlimomapprototype.view.SwipePaymentView.SwipePaymentViewListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfoAdapter extends BaseAdapter implements Filterable {
    public static final String TAG = PaymentInfoAdapter.class.getName();

    public static interface SwipeActionInterface {
        void onCallBack(SwipeButtonType type, Integer paymentInfoPosition);
    }

    public SwipeActionInterface callBack;

    private LayoutInflater inflater;
    /**
     * Full, unfiltered list; never replaced after construction, so repeated filtering always
     * starts from every payment.
     */
    private List<PaymentObj> data;
    /**
     * Rows actually shown; starts as the same list as data until a filter result is published.
     */
    private List<PaymentObj> filteredData;
    private Context context;

    private PaymentFilter filter = new PaymentFilter(this);

    /**
     * Passed to every row in getView, so changing it takes effect only on the next redraw.
     */
    private boolean isOnlyAccountCanBeSetToDefault = false;

    public PaymentInfoAdapter(Context context, List<PaymentObj> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.filteredData = data;
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    public void setOnlyAccountCanBeSetToDefault(boolean newValue) {
        isOnlyAccountCanBeSetToDefault = newValue;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * A null list is reported as zero rows rather than failing.
     */
    @Override
    public int getCount() {
        return filteredData == null ? 0 : filteredData.size();
    }

    public List<PaymentObj> getOriginalData() {
        return data;
    }

    @Override
    public PaymentObj getItem(int position) {
        return filteredData == null ? null : filteredData.get(position);
    }

    /**
     * Ids are positions in the filtered list, so they shift when the filter changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row whose action panel is currently open, or null when none is open.
     */
    private SwipePaymentView lastView;

    /**
     * Inflates a row only when no recycled view is given and caches its SwipePaymentView in a
     * ViewHolder tag; recycled rows skip findViewById. Data and both listeners are set again on
     * every call because a recycled view may have shown another payment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SwipePaymentView paymentInfoItem;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fop_list_fragment_adapter_alyout_wrarpper, null);
            paymentInfoItem = (SwipePaymentView) convertView.findViewById(R.id.swipe_payment_view);
            convertView.setTag(new ViewHolder(paymentInfoItem));
        }

        holder = (ViewHolder) convertView.getTag();
        paymentInfoItem = holder.swipePaymentView;
        paymentInfoItem.setData(getItem(position), position, isOnlyAccountCanBeSetToDefault);
        paymentInfoItem.setSwipePaymentViewListener(swipePaymentViewListener);
        paymentInfoItem.setOnClickListener(onClickOnMovingPanel);
        return convertView;
    }

    private OnClickListener onClickOnMovingPanel = new OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Shared by all rows; keeps at most one action panel open across the list.
     */
    private SwipePaymentViewListener swipePaymentViewListener = new SwipePaymentViewListener() {

        // Tapping the already open row closes it and clears lastView; tapping another row first
        // closes the open one, then opens the tapped one.
        public void onSwipeViewClicked(SwipePaymentView view, int position) {
            if(lastView != null) {
                lastView.closePanel();
                if(lastView == view) {
                    lastView = null;
                    return;
                }
            }
            view.showActionPanel();
            lastView = view;
        }

        @Override
        public void onActionButtonClicked(SwipePaymentView view, SwipeButtonType type, int paymentInfoPosition) {
            if (type != SwipeButtonType.CLOSE) {
                callBack.onCallBack(type, paymentInfoPosition);
            }
            view.closePanel();
            lastView = null;
        }
    };

    class ViewHolder {
        SwipePaymentView swipePaymentView;

        ViewHolder(SwipePaymentView swipePaymentView) {
            this.swipePaymentView = swipePaymentView;
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setCallBack(SwipeActionInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * Package-private so only PaymentFilter's publishResults replaces the shown list.
     */
    void setFilteredData(ArrayList<PaymentObj> tempData) {
        filteredData = tempData;
    }
}
