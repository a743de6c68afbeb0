/*
 * Shows the privacy policy web page inside the profile flow and lets the user agree or decline it.
 * onAttach injects the presenter, then onCreateView binds the views, sets up the WebView and calls
 * presenter.init(), which either loads the page or shows the offline warning. WebView callbacks
 * switch between three views: the web view, the no-connection wrapper and the agree/decline button
 * container. The pageLoadFailed flag is shared between the error callback and the delayed reveal
 * that follows a finished page. Clicks and back presses go to the presenter, which answers through
 * the contract's View methods.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import javax.inject.Inject;

public class PrivacyPolicyFragment extends AbstractProfileFragment implements PrivacyPolicyFragmentContract.View {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG = PrivacyPolicyFragment.class.getName();
    /**
     * Bundle key under which getInstance stores the arguments as a Gson JSON string.
     */
    public final static String PRIVACY_POLICY_ARGS_IDENTIFIER = "PRIVACY_POLICY_ARGS_IDENTIFIER";

    @BindView(R.id.fragment_privacy_policy_web_view)
    WebView webView;
    @BindView(R.id.fragment_privacy_policy_no_internet_connection_warning_wrapper)
    LinearLayout noInternetConnectionWrapper;
    @BindView(R.id.fragment_privacy_policy_button_container)
    LinearLayout buttonContainer;

    @Inject
    PrivacyPolicyFragmentContract.Presenter presenter;

    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread that created the view, and the delayed reveal runs there.
     */
    private Handler handler;
    /**
     * Set true only by a main-frame load error and reset to false when
     * showPrivacyPolicyPageWithPath starts a new load; the delayed reveal reads it so that a
     * failed page does not replace the offline warning.
     */
    private boolean pageLoadFailed;


    /**
     * Nothing is built until the Observable is subscribed, and fromCallable runs the block again
     * for each subscription, so every subscriber gets a new fragment whose arguments are stored as
     * JSON under PRIVACY_POLICY_ARGS_IDENTIFIER.
     */
    public static Observable<Fragment> getInstance(PrivacyPolicyFragmentArgs paypalFragmentArgs) {
        return Observable.fromCallable(() -> {
            final PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(PRIVACY_POLICY_ARGS_IDENTIFIER, GsonUtils.toGsonString(paypalFragmentArgs));
            fragment.setArguments(bundle);
            return fragment;
        });
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that the presenter field is already set when
        // onCreateView calls presenter.init().
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy_layout, container, false);
        ButterKnife.bind(this, view);

        // Must exist before the WebView client below can receive onPageFinished, because that
        // callback posts through it.
        handler = new Handler();
        setHasOptionsMenu(true);

        // The title is the translation of the key "Terms and Conditions" for the current language
        // code; the host activity must implement IProfileActivity, otherwise the cast throws
        // ClassCastException.
        TranslationManager translationManager = TranslatorFactory.getTranslationManager();
        String currentLangCode = AppState.getCurrentLangCode(getContext());

        ((IProfileActivity) getActivity()).setActivityTitle(translationManager.getTranslation(currentLangCode, "Terms and Conditions"));

        // With the cache off, every load and refresh goes to the network, so a lost connection
        // surfaces as a load error rather than as a cached copy.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // show the loaded page after a short delay
                handler.postDelayed(() -> {
                    // The check runs 20 ms after onPageFinished. A main-frame error recorded for
                    // the same load keeps the offline warning on screen instead of revealing the
                    // web view and buttons.
                    if (pageLoadFailed) {
                        return;
                    }
                    webView.setVisibility(View.VISIBLE);
                    noInternetConnectionWrapper.setVisibility(View.INVISIBLE);
                    buttonContainer.setVisibility(View.VISIBLE);
                }, 20);
            }

            // The onReceivedError overload that takes a WebResourceRequest exists only from API
            // 23.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors set the flag, but any error, including one for a
                // subresource such as an image, still calls showNoInternetConnection and hides the
                // page and buttons.
                if (request.isForMainFrame()) pageLoadFailed = true;
                showNoInternetConnection();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The presenter picks between loading the URL and the offline warning. hideProgress then
        // clears any indicator the host activity is showing.
        presenter.init();
        hideProgress();
        return view;
    }

    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host activity does not implement IProgressActivity, and likewise
        // in showProgress.
        if (activity != null && activity instanceof IProgressActivity) {
            ((IProgressActivity) activity).hideProgress();
        }
    }

    @Override
    public void processProfile(Ws_Profile profile) {
        final Activity activity = getActivity();
        // The saved profile is passed on only to a ProfileActivity that is not finishing; in any
        // other case it is dropped.
        if (activity != null && !activity.isFinishing() && activity instanceof ProfileActivity) {
            ((ProfileActivity)activity).setProfile(profile);
        }
    }

    @Override
    public void showError(String errorMessage) {
        final Activity activity = getActivity();
        // Skips the toast once the fragment is detached or its activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showError(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showProgress(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IProgressActivity) {
            ((IProgressActivity) activity).showProgress(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // Pausing clears the presenter's pending save or logout subscriptions, so their results no
        // longer reach this view.
        presenter.onPause();
        super.onPause();
    }

    /**
     * Tapping anywhere on the offline warning retries the load through the presenter.
     */
    @OnClick(R.id.fragment_privacy_policy_no_internet_connection_warning_wrapper)
    void onRefreshClicked(View view) {
        presenter.onRefreshClicked();
    }

    @OnClick(R.id.fragment_privacy_policy_agree_button)
    void onAgreeButtonClicked(View view) {
        presenter.onAgreeButtonClicked();
    }

    @OnClick(R.id.fragment_privacy_policy_decline_button)
    void onDeclineButtonClicked(View view) {
        presenter.onDeclineButtonClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void setKeyboardVisible(boolean visible) {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean onBackButtonPressed() {
        // The presenter returns true only when a stored profile exists with a positive customer
        // id.
        return presenter.onBackButtonPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPrivacyPolicyPageWithPath(String path) {
        // The flag is cleared before each load, so an error from an earlier attempt cannot block
        // the reveal after a successful reload.
        pageLoadFailed = false;
        webView.loadUrl(path);
    }

    @Override
    public void showNoInternetConnection() {
        // INVISIBLE rather than GONE keeps each view's layout space, so switching between the page
        // and the warning does not shift the layout.
        webView.setVisibility(View.INVISIBLE);
        noInternetConnectionWrapper.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void closePrivacyPolicyView() {
        // After a decline, the host is asked to refresh with true; this is skipped when detached
        // or finishing, and the host must be a ProfileActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ProfileActivity) getActivity()).refreshActivity(true);
        }
    }

    /**
     * Carries the profile handed to getInstance and is serialized with Gson into the fragment's
     * arguments.
     */
    public static class PrivacyPolicyFragmentArgs {
        public final Ws_Profile profile;

        public PrivacyPolicyFragmentArgs(Ws_Profile profile) {
            this.profile = profile;
        }
    }
}
