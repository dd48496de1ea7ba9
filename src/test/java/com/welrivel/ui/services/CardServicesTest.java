/*
 * Covers the green PIN, new card and card replacement flows entered from the card services menus.
 * Each test signs in, opens the sub-menu through the main menu's first row, taps the row for its
 * flow, then follows started intents screen by screen with next and fills fields with type and
 * choose. The static helpers next, type and choose are also used by the add-money tests. Success
 * cases reach the flow's success screen, and the replacement test also checks the fee taken from
 * savings; failure cases check the dialog or toast and that nothing was started.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.Services.nextDialog;
import static com.welrivel.ui.services.Services.nextStarted;
import static com.welrivel.ui.services.Services.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.cardServices.CardServicesMainMenu;
import com.welrivel.ui.cardServices.CardServicesSubMenu;
import com.welrivel.ui.cardServices.cardReplacement.CardReplaceForm;
import com.welrivel.ui.cardServices.cardReplacement.CardReplaceSuccess;
import com.welrivel.ui.cardServices.cardReplacement.CardReplaceTpin;
import com.welrivel.ui.cardServices.greenPinGen.GreenPinGenForm;
import com.welrivel.ui.cardServices.greenPinGen.GreenPinOtpConf;
import com.welrivel.ui.cardServices.greenPinGen.GreenPinSuccess;
import com.welrivel.ui.cardServices.greenPinGen.GreenPinTpinConf;
import com.welrivel.ui.cardServices.greenPinGen.GreenPinUpdateNewPin;
import com.welrivel.ui.cardServices.newCardReq.NewCardReqForm;
import com.welrivel.ui.cardServices.newCardReq.NewCardReqSuccess;
import com.welrivel.ui.cardServices.newCardReq.NewCardReqTpin;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Green PIN, new card and card replacement, from the card services menus. */
@RunWith(RobolectricTestRunner.class)
public class CardServicesTest {

    JSONObject customer;

    @Before
    public void signedIn() throws Exception {
        customer = signIn("tashi1");
    }

    /** The next screen the activity started, checked to be of this class and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Takes the intent the activity started last; the class check fails the test with both
        // names if the flow went elsewhere, and building from that intent hands its extras to the
        // new screen.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The card services sub-menu as the main menu's first row opens it, with the given row tapped. */
    CardServicesSubMenu subMenuRow(int row) throws Exception {
        CardServicesMainMenu main = Robolectric.buildActivity(CardServicesMainMenu.class).setup().get();
        // Row 0 of the main menu opens the sub-menu; which sub-menu row starts which form is fixed
        // by the tests: 0 green PIN, 2 new card, 3 replacement.
        main.onItemClick(null, null, 0, 0);
        CardServicesSubMenu menu = next(main, CardServicesSubMenu.class);
        menu.onItemClick(null, null, row, 0);
        return menu;
    }

    /**
     * Setting text fires the field's watchers, as typing would.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Positions count the spinner's entries as shown; for the branch spinner position 0 counts as
     * no choice, as the missing-branch test shows.
     */
    static void choose(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    @Test
    public void aGreenPinIsSetAfterTheOtpAndTheTpin() throws Exception {
        GreenPinGenForm form = next(subMenuRow(0), GreenPinGenForm.class);
        choose(form, R.id.spinner_from_acc, 1);
        // The card number goes in the field named for a to-account, and the expiry in the remarks
        // field.
        type(form, R.id.edttxt_to_acc, "4000123456789011");
        type(form, R.id.edttxt_remarks, "0928");
        form.findViewById(R.id.sub_btn).performClick();

        GreenPinOtpConf otp = next(form, GreenPinOtpConf.class);
        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(Services.server.bank.otpFor("tashi1"));
        GreenPinUpdateNewPin pin = next(otp, GreenPinUpdateNewPin.class);
        // Both fields of this screen take the new PIN; they must match or a toast stops the flow.
        type(pin, R.id.edttxt_to_acc, "4321");
        type(pin, R.id.edttxt_remarks, "4321");
        pin.findViewById(R.id.sub_btn).performClick();

        GreenPinTpinConf tpin = next(pin, GreenPinTpinConf.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        next(tpin, GreenPinSuccess.class);
    }

    @Test
    public void aGreenPinNeedsTheCardsExpiry() throws Exception {
        GreenPinGenForm form = next(subMenuRow(0), GreenPinGenForm.class);
        choose(form, R.id.spinner_from_acc, 1);
        type(form, R.id.edttxt_to_acc, "4000123456789011");
        // 0129 is not the expiry on this card, unlike 0928 above, so the server refuses before any
        // OTP screen.
        type(form, R.id.edttxt_remarks, "0129");
        form.findViewById(R.id.sub_btn).performClick();

        assertEquals("The expiry date does not match the card.", nextDialog(null));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theTwoNewPinsMustBeTheSame() throws Exception {
        // Built directly, as no earlier screen is needed to test that the two PINs differ.
        GreenPinUpdateNewPin pin = Robolectric.buildActivity(GreenPinUpdateNewPin.class).setup().get();
        type(pin, R.id.edttxt_to_acc, "4321");
        type(pin, R.id.edttxt_remarks, "4312");
        pin.findViewById(R.id.sub_btn).performClick();

        assertEquals(pin.getString(R.string.card_pin_must_same), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void aNewCardIsRequestedOnceForTheBranchChosen() throws Exception {
        NewCardReqForm form = next(subMenuRow(2), NewCardReqForm.class);
        // Four branch entries, counting position 0, which does not count as a branch.
        assertEquals(4, form.branchSpinner.getCount());
        choose(form, R.id.spinner_from_acc, 1);
        choose(form, R.id.spinner_branch, 2);
        form.findViewById(R.id.sub_btn).performClick();

        // The request intent is kept so the same TPIN screen can be rebuilt and submitted a second
        // time.
        Intent request = shadowOf(form).getNextStartedActivity();
        NewCardReqTpin tpin = Robolectric.buildActivity(NewCardReqTpin.class, request).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        next(tpin, NewCardReqSuccess.class);

        tpin = Robolectric.buildActivity(NewCardReqTpin.class, request).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        // The second submission for the same account is refused with the reference of the first
        // request.
        assertEquals("A new card for account 100100000011 has already been requested (CR100001).", nextDialog(null));
    }

    @Test
    public void aNewCardNeedsABranch() throws Exception {
        NewCardReqForm form = next(subMenuRow(2), NewCardReqForm.class);
        choose(form, R.id.spinner_from_acc, 1);
        form.findViewById(R.id.sub_btn).performClick();

        // Branch left at position 0, so the form shows the empty-dropdown message and sends
        // nothing.
        assertEquals(form.getString(R.string.dropdownEmp_Err), nextDialog(null));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aReplacedCardCostsTheFee() throws Exception {
        CardReplaceForm form = next(subMenuRow(3), CardReplaceForm.class);
        choose(form, R.id.spinner_from_acc, 1);
        choose(form, R.id.spinner_chq_no, 1);
        choose(form, R.id.spinner_branch, 1);
        form.findViewById(R.id.sub_btn).performClick();

        CardReplaceTpin tpin = next(form, CardReplaceTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        next(tpin, CardReplaceSuccess.class);
        // The balance falls from 25000.00 to 24800.00, so the replacement fee taken was 200.
        JSONObject savings = (JSONObject) ((org.json.simple.JSONArray) Services.server.bank.customer("tashi1").get("accounts")).get(0);
        assertEquals("24800.00", savings.get("balance"));
    }
}
