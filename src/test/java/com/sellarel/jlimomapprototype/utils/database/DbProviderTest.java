/*
 * Tests DbProvider on a new instance over the test application, created before each test. For
 * payments, each customer id must end with exactly one default after saves, after switching the
 * default by sequence number or by display text, after a re-save and after a guest's payment is
 * handed over. Translations are kept per language code, and a newer version replaces all of that
 * language's phrases. Car classes saved without a company serve any company that has none of its
 * own, and a hidden class shows again once it is saved anew.
 */
package com.sellarel.jlimomapprototype.utils.database;

import android.app.Application;

import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.car.Ws_CarClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbProviderTest {

    private DbProvider db;

    @Before
    public void setUp() {
        db = new DbProvider(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a payment with only the fields the tests read; seq is the number that
     * setDefaultPayment(int, long) selects by.
     */
    private static PaymentObj payment(String type, long seq, boolean isDefault, String display) {
        PaymentObj p = new PaymentObj();
        p.setPaymentType(type);
        p.setFopSeqNum(seq);
        p.setDefault(isDefault);
        p.setDisplayStr(display);
        return p;
    }

    private static int defaults(List<PaymentObj> payments) {
        int n = 0;
        for (PaymentObj p : payments) {
            if (p.isDefault()) n++;
        }
        return n;
    }

    @Test
    public void oneDefaultPaymentPerCustomer() {
        // Customer 7 gets a default card and a second card, then cash marked as default, while
        // customer 8 gets its own cash default in between. The later default for 7 takes the flag
        // from the first card, leaving cash as 7's only default.
        db.savePayment(7, payment("VI", 1, true, "****1111"));
        db.savePayment(7, payment("MC", 2, false, "****2222"));
        db.savePayment(8, payment("CA", -99, true, "CASH"));
        db.savePayment(7, payment("CA", -99, true, "CASH"));

        assertEquals("CA", db.getDefaultPayment(7).getPaymentType());
        assertEquals(1, defaults(db.getPaymentObjList(7)));

        db.setDefaultPayment(7, 2);
        assertEquals("****2222", db.getDefaultPayment(7).getDisplayStr());
        assertEquals(1, defaults(db.getPaymentObjList(7)));

        db.setDefaultPayment(7, "****1111");
        assertEquals(1, db.getDefaultPayment(7).getFopSeqNum());
        assertEquals(1, defaults(db.getPaymentObjList(7)));
        // the other customer keeps its own default
        assertEquals("CA", db.getDefaultPayment(8).getPaymentType());

        // saving the same payment again updates it instead of adding a row
        db.savePayment(7, payment("CA", -99, false, "CASH"));
        // Three rows for 7, the two cards and cash, so the cash entry was replaced, not added
        // again.
        assertEquals(3, db.getPaymentObjList(7).size());

        // a guest's payments handed to the customer don't bring a second default
        db.savePayment(-1, payment("CC", -98, true, "Credit card in car"));
        // The guest's row was saved under customer -1 and marked default; after the hand-over, 7
        // has four rows.
        db.updatePaymentDefaultCustomer(7);
        assertEquals(4, db.getPaymentObjList(7).size());
        assertEquals(1, defaults(db.getPaymentObjList(7)));
        // 7 has two cards saved while 8 has only cash, which custHasCCSaved tells apart.
        assertTrue(db.custHasCCSaved(7));
        assertFalse(db.custHasCCSaved(8));
    }

    /**
     * Builds a translation by parsing JSON through GsonUtils, with the phrase and the translated
     * text inserted as given.
     */
    private static Ws_Translation translation(String phrase, String translated) {
        return GsonUtils.fromJson("{\"phrase\":\"" + phrase + "\",\"translated\":\"" + translated + "\"}", Ws_Translation.class);
    }

    private static Ws_Language language(String code, int version) {
        Ws_Language language = new Ws_Language();
        language.setCode(code);
        language.setName(code);
        language.setVersion(version);
        return language;
    }

    @Test
    public void translationsAreKeptPerLanguage() {
        // FR is saved at version 1 with two phrases, ES at version 1 with one, then FR again at
        // version 2 with only Yes. The second FR save replaces both earlier FR rows. That leaves
        // two translations, Oui! for FR and Si for ES, and two languages, the first listed being
        // FR at version 2.
        db.updateTranslation(language("FR", 1), Arrays.asList(translation("Yes", "Oui"), translation("No", "Non")));
        db.updateTranslation(language("ES", 1), Arrays.asList(translation("Yes", "Si")));
        db.updateTranslation(language("FR", 2), Arrays.asList(translation("Yes", "Oui!")));

        List<Ws_Translation> all = db.getTranslations();
        assertEquals(2, all.size());
        for (Ws_Translation t : all) {
            assertEquals("FR".equals(t.getLanguageCode()) ? "Oui!" : "Si", t.getTranslated());
        }
        List<Ws_Language> languages = db.getLanguageList();
        assertEquals(2, languages.size());
        assertEquals(2, (int) languages.get(0).getVersion());

        // Removing FR drops both its translation and its language entry, leaving ES alone in each
        // list.
        db.removeTranslation("FR");
        assertEquals(1, db.getTranslations().size());
        assertEquals("ES", db.getLanguageList().get(0).getCode());
    }

    private static Ws_CarClass carClass(String id) {
        return GsonUtils.fromJson("{\"carClassId\":\"" + id + "\",\"passangerQty\":4,\"noCash\":true}", Ws_CarClass.class);
    }

    @Test
    public void companyCarClassesFallBackToTheGeneralList() {
        // Two classes saved with no company form the general list, which is what company P, having
        // none of its own, gets back.
        db.updateCarClass(new CarClassObj(carClass("SED"), null));
        db.updateCarClass(new CarClassObj(carClass("SUV"), null));

        assertEquals(2, db.getVisibleCarClasses("P").size());
        assertTrue(db.getCarClass("SUV", "P").getCarClass().isNoCash());

        // Once ACME has a class of its own, its list holds only that class and none of the general
        // ones.
        db.updateCarClass(new CarClassObj(carClass("VAN"), "ACME"));
        assertEquals("VAN", db.getCarClasses("ACME").get(0).getCarClass().getCarClassId());
        assertEquals(1, db.getCarClasses("ACME").size());

        // Hiding SED takes it out of the visible list but not the full one; saving SED again makes
        // it visible once more.
        db.setCarClassNoShow(db.getCarClass("SED", null));
        assertEquals(1, db.getVisibleCarClasses(null).size());
        assertEquals(2, db.getCarClasses(null).size());
        db.updateCarClass(new CarClassObj(carClass("SED"), null));
        assertEquals(2, db.getVisibleCarClasses(null).size());
    }
}
