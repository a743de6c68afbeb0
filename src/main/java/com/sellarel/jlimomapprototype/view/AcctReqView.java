/*
 * Shows one account requirement (Ws_AcctReq) as a labelled row where the value is typed into an
 * AutoCompleteTextView or picked from a Spinner. setReq stores the requirement, and initViewValues
 * then picks the mode, fills the chosen control and locks it when needed. For web lookups that
 * hide the full list, typing is forwarded to a ReqViewAutocompleteCallback, which can answer
 * through setAutocompleteOptionsToShow. getReq clones the stored requirement and writes the
 * current control's text or selection into the copy. It needs an earlier setReq with a non-null
 * requirement, since the clone and the mode switch depend on it.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment.ReqViewAutocompleteCallback;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;

import java.util.List;

public class AcctReqView extends RelativeLayout {

    /**
     * Which control row is visible: LIST shows the spinner, AUTO_COMPLETE the text field.
     */
    private enum Mode {
        LIST, AUTO_COMPLETE
    }

    /**
     * Stays null until initViewValues calls setMode.
     */
    private Mode currentMode = null;
    private TrRobotoTextView nameTV;
    private LinearLayout autoCompleteLayout;
    private AutoCompleteTextView autoCompleteTV;

    private LinearLayout spinnerLayout;
    private Spinner spinner;

    private Ws_AcctReq req;

    private ReqViewAutocompleteCallback reqViewAutocompleteCallback;
    /**
     * No-op fallback from getReqViewAutocompleteCallback, so the text watcher can call a callback
     * with no null check.
     */
    private ReqViewAutocompleteCallback DEFAULT_CALLBACK = new ReqViewAutocompleteCallback(){
        @Override
        public void onTextChanged(Ws_AcctReq req, String text) {

        }

        @Override
        public void onSearchFieldEmpty(Ws_AcctReq _req) {

        }
    };



    public AcctReqView(Context context) {
        super(context);
        init();
    }

    public AcctReqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcctReqView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the row layout into this view and caches its child views. Both icon views get the
     * same comment.png icon.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.list_item_acct_req, this);


        nameTV = (TrRobotoTextView)view.findViewById(R.id.liar_name_tv);

        autoCompleteLayout = (LinearLayout) view.findViewById(R.id.liar_autocomplete_layout);
        autoCompleteTV = (AutoCompleteTextView)view.findViewById(R.id.liar_autocomplete_tv);

        spinnerLayout = (LinearLayout) view.findViewById(R.id.liar_spinner_layout);
        spinner  = (Spinner)view.findViewById(R.id.liar_spinner);

        IconView itemIconView = (IconView)view.findViewById(R.id.liar_item_iconview);
        IconView spinnerIconView = (IconView)view.findViewById(R.id.liar_spinner_iconview);
        itemIconView.setIcon(IconUtils.loadIcon(getContext(), "comment.png"));
        spinnerIconView.setIcon(IconUtils.loadIcon(getContext(), "comment.png"));
    }





    /**
     * Works on a clone, so the stored requirement keeps its own value. With saveOptionsList false,
     * the copy drops its options. If clone throws, the trace is printed and null is returned.
     */
    public Ws_AcctReq getReq(boolean saveOptionsList) {
        Ws_AcctReq req = null;
        try {
            req = (Ws_AcctReq)this.req.clone();

            if (!saveOptionsList) {
                req.setOptions(null);
            }

            switch (getMode()) {
                case AUTO_COMPLETE:
                    req.setValue(autoCompleteTV.getText().toString());
                    break;

                case LIST:
                    String v = null;
                    // With nothing selected, the value is set to null rather than kept from the
                    // stored requirement.
                    if (spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                        v = (String)spinner.getItemAtPosition(spinner.getSelectedItemPosition());
                    }

                    req.setValue(v);
                    break;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * A null requirement is stored but leaves the controls as they were.
     */
    public void setReq(Ws_AcctReq req){
        this.req = req;
        if (req != null){
            initViewValues();
        }
    }

    private void initViewValues(){
        if (req == null) return;

        // setting field name
        nameTV.setTrText(req.getDesc() + " : ");

        // installing mode
        if (!req.isWebLookup() || (req.getOptions() == null) || (req.getOptions().isEmpty())) {
            // Not a web lookup, or no options to list, so free text is the only input.
            setMode(Mode.AUTO_COMPLETE, req.isMust());
            setAutoCompleteValue();
        } else {
            // A web lookup with options gets the spinner only when values must come from the list
            // and the full lookup is shown. Every other case falls back to the text field.
            if (req.isValidate()) { // value from the list only
                if (!req.isDontShowFullLookup()) // Show full list
                {
                    setMode(Mode.LIST, req.isMust());

                    // checking if value should be added to options
                    if ((req.getValue() != null) && (!req.getValue().isEmpty())  && (!req.getOptions().contains(req.getValue()))){
                        // Adds a saved value the options lack, so setSpinnerValue can find and
                        // select it.
                        req.getOptions().add(req.getValue());
                    }

                    setSpinnerValue();
                } else { // Show Autocomplete without the full list
                    setMode(Mode.AUTO_COMPLETE, req.isMust());
                    setAutoCompleteValue();
                }
            } else {
                setMode(Mode.AUTO_COMPLETE, req.isMust());
                setAutoCompleteValue();
            }
        }


        // Live search is wired only for web lookups that hide the full list.
        if (req.isDontShowFullLookup() && req.isWebLookup()){
            autoCompleteTV.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A length change of exactly one counts as typing: one char added gives before
                    // 0, count 1, and one deleted gives before 1, count 0. An emptied field, or a
                    // paste that replaces 3 chars with 3 (difference 0), reports an empty search
                    // instead.
                    if (s == null || s.toString().isEmpty() || Math.abs(before - count) != 1) {
                        getReqViewAutocompleteCallback().onSearchFieldEmpty(req);
                    } else {
                        getReqViewAutocompleteCallback().onTextChanged(req,s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void setSpinnerValue() {

        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, req.getOptions());

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        // Selects the saved value when it is in the options. Otherwise the adapter's default
        // selection stays.
        if ((req.getValue()!=null) && (!req.getValue().isEmpty())){
            if (req.getOptions().indexOf(req.getValue()) >= 0){
                spinner.setSelection(req.getOptions().indexOf(req.getValue()));
            }
        }

        // A filled-in, non-editable value locks the spinner. An empty value stays selectable even
        // when it is not editable.
        if (((req.getValue()!=null) && (!req.getValue().isEmpty())) && (!req.isEditable())){
            spinner.setEnabled(false);
        } else {
            spinner.setEnabled(true);
        }
    }

    private void setAutoCompleteValue() {
        if ((req.getValue() != null) && (!req.getValue().isEmpty())){
            autoCompleteTV.setText(req.getValue());
        }

        if (req.getDesc() != null && !req.getDesc().isEmpty()){
            String hintText = "Enter " + req.getDesc();
            SpannableString ss2 =  new SpannableString(hintText);
            // Italic over the whole hint, from 0 to its length.
            ss2.setSpan(new StyleSpan(Typeface.ITALIC), 0, ss2.length(), 0);
            autoCompleteTV.setHint(ss2);
        }


        // Enabled when editable, or when not editable but still empty. Only a non-editable
        // requirement that already has a value is locked.
        boolean btnEnabled = false;
        if (req.isEditable()){
            btnEnabled = true;
        } else {
            if (!req.isEditable()){
                if ((req.getValue()==null) || (req.getValue().isEmpty())){
                    btnEnabled = true;
                } else {
                    btnEnabled = false;
                }
            }
        }

        autoCompleteTV.setEnabled(btnEnabled);
    }

    /**
     * Takes lookup results and removes the exact text already typed, so it is not offered back,
     * then opens the dropdown. This modifies the caller's list. Null or empty results clear the
     * adapter and close the dropdown.
     */
    public void setAutocompleteOptionsToShow(List<String> names) {
        if ((names != null) && (!names.isEmpty())) {
            if (names.contains(autoCompleteTV.getText().toString())){
                names.remove(autoCompleteTV.getText().toString());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getContext(), android.R.layout.simple_dropdown_item_1line, names);

            autoCompleteTV.setAdapter(adapter);
            autoCompleteTV.showDropDown();
        } else {
            autoCompleteTV.setAdapter(null);
            autoCompleteTV.dismissDropDown();

        }
    }






    private Mode getMode(){
        return currentMode;
    }

    /**
     * Mandatory requirements get a red name. A later call with isMust false does not reset that
     * colour.
     */
    private void setMode(Mode mode, boolean isMust){
        this.currentMode = mode;
        if (isMust){
            nameTV.setTextColor(Color.RED);
        }

        switch (mode){

            case AUTO_COMPLETE:
                autoCompleteLayout.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.GONE);
                break;
            case LIST:
                autoCompleteLayout.setVisibility(View.GONE);
                spinnerLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Returns null when the text field is not set.
     */
    public IBinder getEditorFieldWindowToken() {
        if (autoCompleteTV != null) {
            return autoCompleteTV.getWindowToken();
        }
        return null;
    }

    public void setReqViewAutocompleteCallback(ReqViewAutocompleteCallback callback){
        this.reqViewAutocompleteCallback = callback;
    }

    /**
     * Never returns null: without a callback set, it falls back to DEFAULT_CALLBACK.
     */
    public ReqViewAutocompleteCallback getReqViewAutocompleteCallback(){
        return reqViewAutocompleteCallback == null ? DEFAULT_CALLBACK : reqViewAutocompleteCallback;
    }
}
