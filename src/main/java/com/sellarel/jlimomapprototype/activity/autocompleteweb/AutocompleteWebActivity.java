/*
 * Hosts the web address autocomplete fragment on a toolbar screen and returns the chosen address
 * to whoever started it for a result. onCreate injects the presenter and fragment injector, binds
 * the views and sets up the toolbar with an up arrow. It then adds the fragment once its instance
 * is emitted on the main thread. Lifecycle and back events go to the presenter, and
 * onAddressSelected puts the address in the result intent and finishes.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.Ws_Address;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AutocompleteWebActivity extends AppCompatActivity implements AutocompleteWebActivityContract.View, HasSupportFragmentInjector {

    public static final String AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER = "AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER";

    /**
     * Returned by supportFragmentInjector so that fragments hosted here are injected from this
     * activity's component.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;
    @Inject
    AutocompleteWebActivityContract.Presenter presenter;

    @BindView(R.id.primary_toolbar_layout)
    ToolbarLayout toolbarLayout;
    @BindView(R.id.general_toolbar)
    Toolbar toolbar;


    public static final String TAG = AutocompleteWebActivity.class.getCanonicalName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Injection runs before super.onCreate because fragments restored there may already ask
        // supportFragmentInjector for the injector field.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autocomplete_web_ativity_layout);
        // Binding must follow setContentView, since the toolbar views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just installed as the action bar; the title is
        // hidden and only the up arrow is shown, drawn with ic_back.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        setTitle("");

        // The fragment instance is produced on a computation thread, and the transaction is
        // committed only after observeOn has switched back to the main thread.
        AutocompleteWebFragment.getInstance()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fragment-> {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, fragment, AutocompleteWebFragment.TAG).commit();
            }, e -> {
            });


    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.print(TAG, "onResume()");
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.print(TAG, "onSavedInstanceState is called");
    }

    @Override
    public void onPause() {
        presenter.onPause();
        Logger.print(TAG, "onPause was called");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.print(TAG, "onStop was called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The bound AutocompleteWebActivityPresenter returns false, so back falls through to the
        // default handling.
        boolean canHandle = presenter.onBackButtonPressed();
        if (!canHandle)
            super.onBackPressed();
    }


    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }


    /**
     * Ends the screen with RESULT_OK and the address as a JSON string under
     * AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER, so the receiver must parse the string
     * back into a Ws_Address.
     */
    public void onAddressSelected(Ws_Address ws_address) {
        // convert address to json to send back
        Intent intent = new Intent();
        intent.putExtra(AUTOCOMPLETE_WEB_ACTIVITY_RESULT_STRING_IDENTIFIER, GsonUtils.toGsonString(ws_address));
        setResult(RESULT_OK, intent);
        finish();
    }
}
