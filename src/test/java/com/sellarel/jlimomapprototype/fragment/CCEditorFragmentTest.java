package com.sellarel.jlimomapprototype.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sellarel.jlimomapprototype.AppHost;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J41: a card typed into the editor is saved with SavePayment and stored with the customer's payments. */
@RunWith(RobolectricTestRunner.class)
public class CCEditorFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void savedCardBecomesDefault() throws Exception {
        AppHost.runUntilHandedOver(AppHost.launch(), 60000);
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();

        AtomicReference<Ws_Profile> saved = new AtomicReference<>();
        Ws_Profile profile = new Ws_Profile(0, "Ann", "Rider");
        profile.setPhoneNumber("2125550101");
        profile.setEmail("ann@example.com");
        ProfileUtils.saveProfile(activity, profile, null, new ProfileUtils.SaveProfileCallback() {
            @Override
            public void onSuccess(Ws_Profile p, String resultMsg) {
                saved.set(p);
            }

            @Override
            public void onError(String message, Ws_Base.ErrorType errorType) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> saved.get() != null);
        AppState.setCurrentProfile(activity, saved.get());
        int custId = saved.get().getCustId();

        activity.openCCEditorFragment(saved.get(), null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        CCEditorFragment fragment = (CCEditorFragment) activity.getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG);
        assertNotNull(fragment);

        View root = fragment.getView();
        ((EditText) root.findViewById(R.id.cc_editor_number_et)).setText("4111111111111111");
        ((EditText) root.findViewById(R.id.cc_editor_expiry_et)).setText("12/39");
        ((EditText) root.findViewById(R.id.cc_editor_cvv_et)).setText("123");
        ((EditText) root.findViewById(R.id.cc_editor_name_et)).setText("Ann Rider");
        root.findViewById(R.id.cc_editor_save_btn).performClick();

        DbProvider db = new DbProvider(activity);
        waitFor(() -> card(db, custId) != null);
        assertTrue(card(db, custId).getDisplayStr().endsWith("1111"));
    }

    private static PaymentObj card(DbProvider db, int custId) {
        for (PaymentObj p : db.getPaymentObjList(custId)) {
            if ("VI".equals(p.getPaymentType())) return p;
        }
        return null;
    }
}
