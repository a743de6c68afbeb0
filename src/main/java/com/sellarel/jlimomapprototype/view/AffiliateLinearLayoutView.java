/*
 * Shows a customer's affiliate preferences as a vertical list of tappable rows and reports every
 * change to a callback. setAffiliates rebuilds the rows from a list of preference items and tags
 * each row with its item. A tap flips the row's checked state, copies it into the tagged item and
 * hands the whole list, changed in place, to the callback. A no-op default callback stands in
 * whenever none, or null, is set.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.List;

public class AffiliateLinearLayoutView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private static final AffiliateLinearLayoutCallback DEFAULT_CALLBACK = new AffiliateLinearLayoutCallback() {
        @Override
        public void onAffiliateListChanged(List<Ws_CustAffPrefItem> possibleAffiliateList) {
        }
    };
    /**
     * Constructor context, used to build the row views.
     */
    private Context context;
    private LinearLayout rootView;
    private LinearLayout checkboxLayout;
    private TrRobotoTextView affiliateHelp;
    private RelativeLayout progressBarWrapper;
    /**
     * The list last passed to setAffiliates; its items are updated in place, and this same list is
     * what the callback receives.
     */
    private List<Ws_CustAffPrefItem> affiliateCustPrefItems;
    private AffiliateLinearLayoutCallback callback = DEFAULT_CALLBACK;

    public interface AffiliateLinearLayoutCallback {
        void onAffiliateListChanged(List<Ws_CustAffPrefItem> possibleAffiliateList);
    }

    public AffiliateLinearLayoutView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AffiliateLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.affiliates_settings_layout, this);
        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.affiliates_check_boxes);
        affiliateHelp = (TrRobotoTextView) rootView.findViewById(R.id.affiliates_help);
        progressBarWrapper = (RelativeLayout) rootView.findViewById(R.id.progress_bar_wrapper);
    }

    /**
     * Replaces all rows and hides the loading indicator; the list must not be null. Each row's
     * placeholder colour follows its index, and its tag holds its item so taps can write back to
     * it.
     */
    public void setAffiliates(List<Ws_CustAffPrefItem> affiliates) {
        this.affiliateCustPrefItems = affiliates;
        checkboxLayout.removeAllViews();
        progressBarWrapper.setVisibility(GONE);
        for (int i = 0; i < affiliates.size(); i++) {
            Ws_CustAffPrefItem custPrefItem = affiliates.get(i);
            AffiliateItemView checkBox = new AffiliateItemView(context);
            checkBox.setOnClickListener(onclicklistener);
            checkBox.setTag(custPrefItem);
            checkBox.setAffName(custPrefItem.getAffiliate().getAffName());
            checkBox.setPlaceholderColor(i);
            if(getContext()!=null) {
                // The icon path is built from the affiliate's company id and system company as
                // comp_icons/<id>_<sys>.png; if nothing loads, the coloured placeholder stays.
                Bitmap affIcon = IconUtils.loadIcon(getContext(), "comp_icons/" + custPrefItem.getAffiliate().getAffCompId() + "_" + custPrefItem.getAffiliate().getAffSysComp() + ".png");
                if (affIcon != null) {
                    checkBox.setAffIcon(affIcon);
                }
            }
            // The initial state comes from the item, so each new row also plays its check flash
            // once.
            checkBox.setChecked(custPrefItem.isChecked());
            checkboxLayout.addView(checkBox);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (tag instanceof Ws_CustAffPrefItem) {
            ((Ws_CustAffPrefItem) tag).setChecked(isChecked);
        }
        callback.onAffiliateListChanged(affiliateCustPrefItems);
    }

    /**
     * Replaces the help text with a login prompt and hides the loading indicator, doing nothing if
     * either view is missing.
     */
    public void showNoProfileMessage() {
        if (affiliateHelp != null && progressBarWrapper != null) {
            affiliateHelp.setTrText("Log in to see list of affiliates");
            progressBarWrapper.setVisibility(GONE);
        }
    }

    public void setAffiliateLinearLayoutCallback(AffiliateLinearLayoutCallback callback) {
        // Null restores the no-op default, so callers never need a null check.
        this.callback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    /**
     * A row toggles itself on tap. Its item is updated only when the tag is a preference item, but
     * the callback fires for any row that is tapped.
     */
    View.OnClickListener onclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (v instanceof AffiliateItemView) {
                AffiliateItemView affiliateItemView = (AffiliateItemView) v;
                affiliateItemView.setChecked(!affiliateItemView.isChecked());
                if (tag instanceof Ws_CustAffPrefItem) {
                    ((Ws_CustAffPrefItem) tag).setChecked(affiliateItemView.isChecked());
                }
                callback.onAffiliateListChanged(affiliateCustPrefItems);
            }
        }
    };
}
