/*
 * Screen for choosing the app language, editing the current customer's affiliate preferences on
 * the server, and turning a stored charge account on or off. onCreate wires the toolbar, the
 * language spinner, the affiliate layout and the charge-account switch. onResume then rebuilds the
 * language list from the local database with English prepended, reselects the stored language, and
 * syncs the switch with the account held by DeviceUtils. Affiliate preferences are fetched in
 * onCreate only when the init parameters enable them and a profile with a positive customer id
 * exists. Every change the affiliate layout reports is saved back, and a failed save refetches the
 * server copy.
 */
package com.sellarel.jlimomapprototype.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.LangListAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CheckCompanyAccountDlg;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.CustAffiliatePrefUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.AffiliateLinearLayoutView;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Registers itself as the affiliate layout's callback, so each edit made in that view arrives at
 * onAffiliateListChanged.
 */
public class SettingsActivity extends AppCompatActivity implements AffiliateLinearLayoutView.AffiliateLinearLayoutCallback {

    public static final String TAG = "com.sellarel.jlimomapprototype.activity.SettingsActivity";
    // - the top toolbar
    private Toolbar toolbar;
    private ToolbarLayout toolbarLayout;
    // - The main language selection
    private Spinner languageSpinner;
    /**
     * Rebuilt on every onResume; spinner positions index straight into it, so position 0 is always
     * the prepended English entry.
     */
    private List<Ws_Language> langList;

    // Affiliate Buttons layout
    private AffiliateLinearLayoutView affiliateLayoutView;

    /**
     * The charge-account views are looked up in onCreate but first shown or hidden in
     * initChargeAccountViews during onResume.
     */
    private LinearLayout chargeAccountContainer;
    private RelativeLayout chargeAccountDetails;
    private Switch chargeAccountSwitch;
    private TextView chargeAccountAccountIdTv;


    /**
     * Checking the switch shows a stored valid account directly; otherwise it opens a dialog to
     * get one. Unchecking hides the details and replaces the stored account with a freshly
     * constructed AccountHolder. Because initChargeAccountViews calls setChecked, a state change
     * made while restoring on resume also runs this listener. For example, resuming with a valid
     * stored account checks the switch and shows its id without a dialog.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(isChecked) {
                PaymentUtils.AccountHolder accountHolder = DeviceUtils.getAccount(SettingsActivity.this);
                if(accountHolder.isValid()) {
                    chargeAccountAccountIdTv.setText(accountHolder.accountId);
                    chargeAccountDetails.setVisibility(View.VISIBLE);
                } else {
                    // Reached only when no valid account is stored, so the user is asked for one
                    // before the switch can stay on.
                    CheckCompanyAccountDlg checkCompanyAccountDlg = new CheckCompanyAccountDlg(SettingsActivity.this);
                    checkCompanyAccountDlg.show(new CheckCompanyAccountDlg.Callback() {
                        @Override
                        public void onOk(PaymentUtils.AccountHolder accountHolder) {
                            if(accountHolder.isValid()) {
                                // The account is persisted only after it validates, so the next
                                // onResume finds it and checks the switch again.
                                DeviceUtils.setAccount(SettingsActivity.this, accountHolder);
                                chargeAccountAccountIdTv.setText(accountHolder.accountId);
                                chargeAccountDetails.setVisibility(View.VISIBLE);
                            } else {
                                if(SettingsActivity.this != null) {
                                    ToastUtils.showError(SettingsActivity.this, "Invalid account", Toast.LENGTH_SHORT);
                                }
                                // Reverting the switch re-enters this listener through the
                                // unchecked branch, which hides the details and overwrites the
                                // stored account.
                                chargeAccountSwitch.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if(SettingsActivity.this != null) {
                                ToastUtils.showError(SettingsActivity.this, "Error", Toast.LENGTH_SHORT);
                            }
                            // As with an invalid account, the switch falls back to off and the
                            // stored account is overwritten by the unchecked branch.
                            chargeAccountSwitch.setChecked(false);
                        }
                    });
                }

            } else {
                chargeAccountDetails.setVisibility(View.GONE);
                DeviceUtils.setAccount(SettingsActivity.this, new PaymentUtils.AccountHolder());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        toolbarLayout = (ToolbarLayout) findViewById(R.id.primary_toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle("Settings");
        // Tapping anywhere on the toolbar closes the screen; this is separate from the Up button
        // handled in onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Main language selection List
        languageSpinner = (Spinner) findViewById(R.id.activity_setting_lang_spinner);
        // The bounds check protects against a position past the list. A selection takes effect at
        // once in the translation manager, and restoring the selection in onResume re-applies the
        // stored code the same way.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (langList != null && position < langList.size()) {
                    Ws_Language language = langList.get(position);
                    TranslatorFactory.getTranslationManager().setCurrentLanguage(language.getCode());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Affiliate Button Layout
        affiliateLayoutView = findViewById(R.id.affiliate_layout_view);
        affiliateLayoutView.setAffiliateLinearLayoutCallback(this);

        // Affiliate visibility is decided once per creation. The server fetch needs a non-null
        // profile with a customer id above 0; otherwise the layout shows its no-profile message.
        if(AppState.getInitParameters(SettingsActivity.this).isShowMobileAffiliateUsage()) {
            affiliateLayoutView.setVisibility(View.VISIBLE);
            if(AppState.getCurrentProfile(this)!=null && AppState.getCurrentProfile(this).getCustId()> 0) {
                getCustAffPrefFromServer();
            } else {
                affiliateLayoutView.showNoProfileMessage();
            }
        } else {
            affiliateLayoutView.setVisibility(View.GONE);
        }

        chargeAccountContainer = (LinearLayout)findViewById(R.id.activity_setting_charge_account_ll);
        chargeAccountDetails = (RelativeLayout)findViewById(R.id.activity_setting_charge_account_details);
        chargeAccountSwitch = (Switch) findViewById(R.id.activity_setting_charge_account_user_switch);
        chargeAccountAccountIdTv = (TextView) findViewById(R.id.activity_setting_charge_account_account_id_tv);


        // Attached only after the views it writes to have been found, so the first programmatic
        // setChecked in onResume can use them.
        chargeAccountSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The container is visible only when isLegend() is true and there is either no profile or one
     * whose customer id is 0 or below. In that case the switch mirrors whether the stored account
     * is valid. It runs from onResume, so an account changed elsewhere is reflected on return.
     */
    private  void initChargeAccountViews() {

        if(AppState.getInitParameters(this).isLegend()) {
            if(AppState.getCurrentProfile(this) == null || AppState.getCurrentProfile(this).getCustId() <= 0) {
                chargeAccountContainer.setVisibility(View.VISIBLE);
                if(DeviceUtils.getAccount(this).isValid()) {
                    chargeAccountSwitch.setChecked(true);
                } else {
                    chargeAccountSwitch.setChecked(false);
                }
            } else {
                chargeAccountContainer.setVisibility(View.GONE);
            }
        } else {
            chargeAccountContainer.setVisibility(View.GONE);
        }
    }



//___________________  Affiliates
    private void getCustAffPrefFromServer() {
        // Loads the customer's preferences and hands their items to the affiliate layout. A server
        // error is ignored and a JSONException is only printed, so the layout keeps whatever it
        // showed before.
        try {
            CustAffiliatePrefUtils.getCustAffPrefByCustId(SettingsActivity.this, AppState.getCurrentProfile(this).getCustId(), new CustAffiliatePrefUtils.CustAffPrefCallback() {
                @Override
                public void onSuccess( Ws_CustAffPref ws_custAffPref) {
                    affiliateLayoutView.setAffiliates(ws_custAffPref.getAffiliateCustPrefItems());
                }

                @Override
                public void onError( String error) {

                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole item list for the current customer id. Success needs no action because the
     * layout already shows the edit. On failure an error toast appears and the server copy is
     * fetched again, so the layout returns to the saved state.
     */
    private void SaveCustAffPrefOnServer(List<Ws_CustAffPrefItem> affiliateCustPrefItems) {
        CustAffiliatePrefUtils.SaveCustAffPrefByCustId(SettingsActivity.this, AppState.getCurrentProfile(this).getCustId(), affiliateCustPrefItems, new CustAffiliatePrefUtils.SaveCustAffPrefCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String error) {
                ToastUtils.showError(SettingsActivity.this, "Error", Toast.LENGTH_SHORT);
                getCustAffPrefFromServer();
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // Languages
        langList = (new DbProvider(this)).getLanguageList();
        if (langList == null) {
            langList = new ArrayList<>();
        }
        if (langList != null) {
            Ws_Language language = new Ws_Language();
            language.setCode("EN");
            language.setName("English");
            language.setVersion(0);
            langList.add(0, language);

            languageSpinner.setAdapter(new LangListAdapter(this, langList));
        }
        // Matching is an exact, case-sensitive equals on the language code, skipping null entries
        // and codes. If nothing matches, the spinner keeps its default position.
        String currentLang = AppState.getCurrentLangCode(this);
        if (currentLang != null && !currentLang.isEmpty()) {
            for(int i=0; i<langList.size(); i++) {
                if(langList.get(i) != null) {
                    if(langList.get(i).getCode() != null) {
                        if(langList.get(i).getCode().equals(currentLang)) {
                            languageSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }

        // Kept in onResume rather than onCreate so the switch follows the stored account and
        // profile each time the screen returns.
        initChargeAccountViews();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up is routed through onBackPressed, so it behaves the same as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // _______affiliate callback
    @Override
    public void onAffiliateListChanged(List<Ws_CustAffPrefItem> affiliateCustPrefItems) {
        // Every change reported by the layout is saved immediately as the full list.
        SaveCustAffPrefOnServer(affiliateCustPrefItems);
    }

}
