/*
 * Shows a WebView page with the Google Maps JavaScript Places Autocomplete widget and passes the
 * chosen place back to the app. onCreateView builds the HTML with a key from the stored init
 * parameters and loads it. The page script calls onPlaceSelected with the place as JSON, which
 * moves to the UI thread and gives it to the injected presenter. The presenter answers through
 * onAddressSelected(Ws_Address), which forwards to the host activity. The presenter also follows
 * this fragment's resume and pause.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.autocompleteweb.AutocompleteWebActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import javax.inject.Inject;

public class AutocompleteWebFragment extends Fragment implements AutocompleteWebContract.View {

    public static final String TAG = AutocompleteWebFragment.class.getName();

    @Inject
    AutocompleteWebContract.Presenter presenter;

    private WebView webView;

    /**
     * Returns a deferred Observable: the fragment is built only when something subscribes, and
     * each subscription builds a new instance.
     */
    public static Observable<Fragment> getInstance() {
        return Observable.fromCallable(AutocompleteWebFragment::new);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the presenter is set before any later lifecycle
        // callback uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autocomplete_web, container, false);
        webView = view.findViewById(R.id.autocomplete_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script sees this fragment as the global "Android"; only methods marked
        // @JavascriptInterface, here onPlaceSelected, can be called from it.
        webView.addJavascriptInterface(this, "Android");
        // The inline HTML is given the maps.googleapis.com origin instead of a blank one.
        webView.loadDataWithBaseURL("https://maps.googleapis.com/", buildPage(), "text/html", "UTF-8", null);
        return view;
    }

    /**
     * Uses the Places key, and falls back to the browser key only when that key is null and init
     * parameters exist; if no key is found, string concatenation writes the text "null" into the
     * script URL.
     */
    private String buildPage() {
        Ws_InitParam initParam = AppState.getInitParameters(getContext());
        String key = initParam == null ? null : initParam.getGooglePlacesKey();
        if (key == null && initParam != null) {
            key = initParam.getGoogleApiKeyBrowser();
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<script src=\"https://maps.googleapis.com/maps/api/js?libraries=places&key=" + key + "\"></script></head>"
                + "<body style=\"margin:8px\"><input id=\"address\" type=\"text\" style=\"width:100%;font-size:18px\" autofocus>"
                + "<script>var ac = new google.maps.places.Autocomplete(document.getElementById('address'));"
                + "ac.addListener('place_changed', function() { Android.onPlaceSelected(JSON.stringify(ac.getPlace())); });"
                + "</script></body></html>";
    }

    /**
     * WebView calls this from a background thread, so the presenter call is moved to the UI
     * thread; if the fragment has no activity, the selection is dropped.
     */
    @JavascriptInterface
    public void onPlaceSelected(final String placeJson) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> presenter.onAddressSelected(placeJson));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment does, the reverse of the order in onResume.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onAddressSelected(Ws_Address address) {
        if (getActivity() instanceof AutocompleteWebActivity) {
            ((AutocompleteWebActivity) getActivity()).onAddressSelected(address);
        }
    }
}
