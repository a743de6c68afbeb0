/*
 * Shows a web page whose title, URL and options arrive in an "ARGS" bundle inside the launching
 * intent. onCreate reads that bundle, sets up the toolbar and labels, and loads the URL through
 * refreshWebPage, which checks connectivity first. A positive jobId also starts
 * calculatOnDemandPrice, whose callback writes either the price or the error into onDemandPriceTV.
 * Leaving through back or Up returns RESULT_OK to the caller.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;

public class WebViewActivity extends PushNotificationActivity {
    public static final String TAG = "com.sellarel.jlimomapprototype.activity.WebViewActivity";
    private TrTextView onDemandPriceTV;
    // ---------------------------------------------------
    public static final String TITLE = WebViewActivity.class.getCanonicalName() + ".TITLE";
    public static final String URL = WebViewActivity.class.getCanonicalName() + ".URL";
    public static final String HIDE_NAV_BAR = WebViewActivity.class.getCanonicalName() + "HIDE_NAV_BAR";
    // ---------------------------------------------------
    private ToolbarLayout toolbarLayout;
    private Toolbar toolbar;
    private String url;
    private WebView webView;

    private ImageView refreshIcon;

    // ---------------------------------------------------
    private RelativeLayout noInternetConnectionWrapper;
    private TrRobotoTextView noInternetConnectionTextView;
    private TrTextView appVersion;
    // ---------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Without an ARGS bundle the screen closes at once; the return keeps the code below from
        // reading a missing bundle.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("ARGS")) {
            finish();
            return;
        }
        Bundle argsBundle = getIntent().getExtras().getBundle("ARGS");
        String title = DeviceUtils.getStringFromBundle(argsBundle, TITLE, "");
        url = DeviceUtils.getStringFromBundle(argsBundle, URL, "");
        // Bundle.getInt gives 0 when the key is absent, so no price lookup starts unless the
        // caller passes a positive job id.
        int jobId = argsBundle.getInt("jobId");
        if(jobId>0){
            calculatOnDemandPrice(jobId);
        }

        boolean navBaeIsVisible = argsBundle.getBoolean(HIDE_NAV_BAR, false);
        if (url == null || url.trim().isEmpty()) {
            finish();
        }

        toolbarLayout = (ToolbarLayout) findViewById(R.id.primary_toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle(title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A true flag hides the action bar, but the exact title "Pricing Policy" shows it again
        // whatever the flag says.
        if (navBaeIsVisible) {
            actionBar.hide();
        }
        if (title.equals("Pricing Policy")) {
            actionBar.show();
        }
        noInternetConnectionTextView = findViewById(R.id.no_internet_connection_text_view);
        noInternetConnectionWrapper = findViewById(R.id.no_internet_connection_wrapper);
        refreshIcon = findViewById(R.id.web_view_refresh_icon);
        appVersion = findViewById(R.id.app_version_tv);
        onDemandPriceTV = findViewById(R.id.on_demand_price_tv);
        // Failures while setting these labels are printed and setup continues, so the page still
        // loads.
        try {
            // The version label appears only for the exact title "About"; every other title hides
            // it.
            if(title!=null && "About".equals(title)) {
                    appVersion.setText("v." + AppState.getVersionName());
                    appVersion.setVisibility(View.VISIBLE);
            } else {
                appVersion.setVisibility(View.GONE);
            }

            // The price view is made visible before the asynchronous result arrives.
            if(jobId>0){
                onDemandPriceTV.setVisibility(View.VISIBLE);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }

        webView = (WebView) findViewById(R.id.ww_webview);
        // JavaScript is enabled and caching is off, so each load fetches the page again.
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        refreshWebPage(this.url);

    }

    /**
     * When offline, the page is not loaded; instead the "No Internet Connection" text, its wrapper
     * and the refresh icon are made visible.
     */
    private void refreshWebPage(String url) {
        if (checkInternetConnection(this)) {
            webView.loadUrl(url);
        } else {
            noInternetConnectionTextView.setTrText("No Internet Connection");
            noInternetConnectionTextView.setVisibility(View.VISIBLE);
            noInternetConnectionWrapper.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connected means an active network exists and reports itself both available and connected.
     * getActiveNetworkInfo is queried separately for each of the three checks.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK
        // from both back and Up.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * On success the view shows the translated "current price" label with a colon, then the
     * timestamp, then the price, each followed by padding spaces and a newline. For a price of
     * 42.5 the last line is "42.5". On error the message replaces the text. Exceptions thrown
     * while starting the request are only printed.
     */
    private void calculatOnDemandPrice(int jobid) {
        try {
            ReservationUtils.calculateOnDemandPrices(jobid, new ReservationUtils.PriceOnDemandHandler() {
                @Override
                public void onSuccess(Ws_PriceOnDemandParam params) {
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    String curentPrice_label = TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(WebViewActivity.this), "current price");
                    onDemandPriceTV.setText(curentPrice_label+":" + "                  \n");
                    onDemandPriceTV.append(params.getTimestamp().toString() + "                  \n");
                    onDemandPriceTV.append(Double.toString(params.getOnDemandPrice())+"                  \n");
                }

                @Override
                public void onError(String error) {
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    onDemandPriceTV.setText(error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
