package com.sellarel.jlimomapprototype.activity.profile.v1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.fragment.profile.StartProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin.PhoneNumberWizardLoginPage;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasActivityInjector;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2: a user without a profile opens the profile screen, sees the welcome screen and gets the sign-in wizard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileActivitySignInTest.TestApp.class)
public class ProfileActivitySignInTest {

    public static class TestApp extends Application implements HasActivityInjector {
        @Override
        public AndroidInjector<Activity> activityInjector() {
            return instance -> {
                ProfileActivity activity = (ProfileActivity) instance;
                activity.presenter = new ProfileActivityPresenter(activity, noData(UserDataSource.class), noData(AppLocalDataSource.class));
                activity.dispatchingAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
            };
        }
    }

    // a data source that has nothing stored: no profile, not Access-A-Ride
    @SuppressWarnings("unchecked")
    static <T> T noData(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == double.class) return 0d;
            return null;
        });
    }

    @Test
    public void userWithoutProfileGetsTheSignInWizard() {
        AppState.setInitParameters(org.robolectric.RuntimeEnvironment.getApplication(), new Ws_InitParam());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.profile_frame);
        assertTrue(String.valueOf(shown), shown instanceof StartProfileFragment);

        shown.getView().findViewById(R.id.fragment_start_profile_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment wizard = activity.getSupportFragmentManager().findFragmentById(R.id.profile_frame);
        assertTrue(String.valueOf(wizard), wizard instanceof LoginWizardFragment);
        Fragment page = wizard.getChildFragmentManager().findFragmentById(R.id.login_wizard_page_frame);
        assertTrue(String.valueOf(page), page instanceof PhoneNumberWizardLoginPage);
    }
}
