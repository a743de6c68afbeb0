/*
 * Binds the profile editor layout by resolving its views once and then copying two nullable
 * strings, placeApiOrder and geocoderApiOrder, into two text views that have no ids. The
 * constructor fills 49 view slots, hands most of them to the superclass, tags the root and calls
 * invalidateAll so that the first pass writes both texts. Each setter stores its value, sets its
 * own dirty bit under the object's lock and requests a rebind. executeBindings then takes and
 * clears the bits and updates only the text views whose bits are set. No observable fields are
 * watched, so only the setters or setVariable start an update.
 */
package com.sellarel.jlimomapprototype.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellarel.jlimomapprototype.R;

public class FragmentProfileEditorBindingImpl extends FragmentProfileEditorBinding {

    /**
     * With no included layouts, mapBindings resolves no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 2 have no
        // entry here because they hold the root and the two text views that have no id. The
        // highest slot is 48, which is why the size passed below is 49.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.fragment_profile_editor_fields_linearlayout, 4);
        sViewsWithIds.put(R.id.profile_editor_activation_code_view, 5);
        sViewsWithIds.put(R.id.profile_editor_info_wrapper, 6);
        sViewsWithIds.put(R.id.fragment_profile_editor_first_name_layout, 7);
        sViewsWithIds.put(R.id.fragment_profile_editor_firstname_imageview, 8);
        sViewsWithIds.put(R.id.fragment_profile_editor_first_name_input_layout, 9);
        sViewsWithIds.put(R.id.fragment_profile_editor_first_name_et, 10);
        sViewsWithIds.put(R.id.fragment_profile_editor_last_name_layout, 11);
        sViewsWithIds.put(R.id.fragment_profile_editor_lastname_imageview, 12);
        sViewsWithIds.put(R.id.fragment_profile_editor_last_name_input_layout, 13);
        sViewsWithIds.put(R.id.fragment_profile_editor_last_name_et, 14);
        sViewsWithIds.put(R.id.fragment_profile_editor_phonenum_layout, 15);
        sViewsWithIds.put(R.id.fragment_profile_editor_phonenum_imageview, 16);
        sViewsWithIds.put(R.id.fragment_profile_editor_phonenum_pnv, 17);
        sViewsWithIds.put(R.id.fragment_profile_editor_email_layout, 18);
        sViewsWithIds.put(R.id.fragment_profile_editor_email_imageview, 19);
        sViewsWithIds.put(R.id.fragment_profile_editor_email_input_layout, 20);
        sViewsWithIds.put(R.id.fragment_profile_editor_email_et, 21);
        sViewsWithIds.put(R.id.fragment_profile_editor_username_layout, 22);
        sViewsWithIds.put(R.id.fragment_profile_editor_username_imageview, 23);
        sViewsWithIds.put(R.id.fragment_profile_editor_username_input_layout, 24);
        sViewsWithIds.put(R.id.fragment_profile_editor_username_et, 25);
        sViewsWithIds.put(R.id.fragment_profile_editor_password_layout, 26);
        sViewsWithIds.put(R.id.fragment_profile_editor_password_imageview, 27);
        sViewsWithIds.put(R.id.fragment_profile_editor_password_input_layout, 28);
        sViewsWithIds.put(R.id.fragment_profile_editor_password_et, 29);
        sViewsWithIds.put(R.id.fragment_profile_editor_confirm_password_layout, 30);
        sViewsWithIds.put(R.id.fragment_profile_editor_confirm_password_imageview, 31);
        sViewsWithIds.put(R.id.fragment_profile_editor_conf_password_input_layout, 32);
        sViewsWithIds.put(R.id.fragment_profile_editor_confirm_passwork_et, 33);
        sViewsWithIds.put(R.id.gratuity_view, 34);
        sViewsWithIds.put(R.id.debug_options_menu, 35);
        sViewsWithIds.put(R.id.debug_cust_id, 36);
        sViewsWithIds.put(R.id.debug_cust_comp_id, 37);
        sViewsWithIds.put(R.id.debug_cust_phone_activation, 38);
        sViewsWithIds.put(R.id.debug_cust_email_active, 39);
        sViewsWithIds.put(R.id.debug_cust_profile_active, 40);
        sViewsWithIds.put(R.id.debug_device_mqtt_id, 41);
        sViewsWithIds.put(R.id.debug_device_id, 42);
        sViewsWithIds.put(R.id.debug_fop, 43);
        sViewsWithIds.put(R.id.debug_new_google_keys_logic_enabled, 44);
        sViewsWithIds.put(R.id.fragment_profile_editor_action_btn_wrap_parent, 45);
        sViewsWithIds.put(R.id.fragment_profile_editor_activate_profile, 46);
        sViewsWithIds.put(R.id.fragment_profile_editor_action_button, 47);
        sViewsWithIds.put(R.id.fragment_profile_editor_cancel_editor_mode_button, 48);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Walks root once to fill slots 0 through 48, using sViewsWithIds for views that have ids. The
     * private constructor then casts each slot to its view type.
     */
    public FragmentProfileEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentProfileEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the order of the superclass constructor's parameters, not in slot
        // order, so changing either side misassigns views or fails a cast at runtime. The 0 is the
        // count of observable local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[37]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[39]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[36]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[38]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[40]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[42]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[41]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[43]
            , (com.sellarel.jlimomapprototype.view.TrTextView) bindings[44]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[45]
            , (com.sellarel.jlimomapprototype.view.TrButton) bindings[47]
            , (com.sellarel.jlimomapprototype.view.TrButton) bindings[46]
            , (com.sellarel.jlimomapprototype.view.TrButton) bindings[48]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[30]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[33]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[4]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[10]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[14]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[29]
            , (android.widget.ImageView) bindings[27]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (com.sellarel.jlimomapprototype.view.PhoneNumberView) bindings[17]
            , (com.sellarel.jlimomapprototype.view.TrEditText) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (com.sellarel.jlimomapprototype.view.TrTextInputLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.sellarel.jlimomapprototype.view.GratuityView) bindings[34]
            , (com.sellarel.jlimomapprototype.view.ActivationCodeView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[3]
            );
        // Clears the view tags that mapBindings matched on.
        this.fragmentProfileEditorWholeScrollView.setTag(null);
        // Slots 1 and 2 are the two text views that have no id and are held only here.
        // executeBindings writes placeApiOrder into mboundView1 and geocoderApiOrder into
        // mboundView2.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass with only the all-bindings bit set, so both text views get
        // their values even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x4 on its own stands for every binding and
                // executeBindings tests it in both of its masks. This also replaces the all-ones
                // start value from the field initializer.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by numeric id: ids 1 and 2 go to the typed setters, and a value that is not
     * a String fails the cast with ClassCastException. Any other id returns false and leaves the
     * values and flags unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setGeocoderApiOrder((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setPlaceApiOrder((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGeocoderApiOrder(@Nullable java.lang.String GeocoderApiOrder) {
        // The value is stored before the bit is set, so when a pass sees bit 0x1 it reads this
        // value.
        this.mGeocoderApiOrder = GeocoderApiOrder;
        synchronized(this) {
            // OR keeps any bits already set by the other setter or by invalidateAll until the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Only requests a pass; the text view changes when executeBindings runs, not inside this
        // call.
        super.requestRebind();
    }
    @Override
    public void setPlaceApiOrder(@Nullable java.lang.String PlaceApiOrder) {
        this.mPlaceApiOrder = PlaceApiOrder;
        synchronized(this) {
            // If a geocoder call has already set 0x1, the pending flags become 0x3 and both views
            // update in the same pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Returns false because the superclass was given 0 observable fields, so no field change can
     * trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A setter that runs during this pass sets
        // fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read after the flag snapshot, so a pass may show values newer than its
        // bits; the next pass then writes the same text again.
        java.lang.String geocoderApiOrder = mGeocoderApiOrder;
        java.lang.String placeApiOrder = mPlaceApiOrder;

        // 0x6 is placeApiOrder's bit 0x2 plus the all-bindings bit 0x4. After only
        // setPlaceApiOrder the flags are 0x2: 0x2 & 0x6 is 0x2, so mboundView1 updates, while 0x2
        // & 0x5 is 0, so mboundView2 is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, placeApiOrder);
        }
        // 0x5 is geocoderApiOrder's bit 0x1 plus the all-bindings bit 0x4. After invalidateAll the
        // flags are 0x4, which passes both tests, so each view gets its current value, null
        // included.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, geocoderApiOrder);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): geocoderApiOrder
        flag 1 (0x2L): placeApiOrder
        flag 2 (0x4L): null
    flag mapping end*/
}
