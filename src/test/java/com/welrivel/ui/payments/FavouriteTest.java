/*
 * Drives a top-up through to its receipt against the test bank and checks what the receipt's
 * add-to-favourites link does. Each test signs in afresh, then topUp walks the form, confirmation
 * and TPIN screens and returns the receipt, where the test taps the link. One test then opens the
 * favourites list from the profile menu and reads the new last entry. The other expects a dialog
 * refusing a number the customer has already stored, with the link left usable.
 */
package com.welrivel.ui.payments;

import static com.welrivel.ui.payments.SignedIn.await;
import static com.welrivel.ui.payments.SignedIn.dialog;
import static com.welrivel.ui.payments.SignedIn.next;
import static com.welrivel.ui.payments.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.welrivel.R;
import com.welrivel.ui.MyProfileActivity;
import com.welrivel.ui.ViewFavListActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpConfActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpFormActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpSuccessActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpTpinConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;
import unnamed.FavItem;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ServerResponse;

/** Add to favourite on a BT top-up's receipt: the number joins the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    /**
     * Holds the signed-in session and the stub bank. It is rebuilt before every test, so balances
     * and favourites start from the bank's fixtures each time.
     */
    SignedIn bank;

    @Before
    public void signIn() throws Exception {
        bank = new SignedIn("tashi1");
    }

    /** A BT top-up of Nu. 200 to the number, up to its receipt (the form's check sent as in TopUpTest). */
    BtTopUpSuccessActivity topUp(String mobile) throws Exception {
        BtTopUpFormActivity form = Robolectric.buildActivity(BtTopUpFormActivity.class).setup().get();
        // The check request is built here and answered by the stub server directly, not sent by
        // the form. Its reply's detail is then handed to requestTopUp, which starts the
        // confirmation screen.
        RequestParams check = RequestFactory.create(form, EncodedStrings.btTopUpKeys[0]);
        check.put(EncodedStrings.btTopUpKeys[1], "100100000011");
        check.put(EncodedStrings.btTopUpKeys[2], mobile);
        check.put(EncodedStrings.btTopUpKeys[3], "200");
        ServerResponse reply = new ServerResponse(bank.server.answer(RequestParams.serialize(check)).json.toJSONString());
        NavigationHelper.requestTopUp("100100000011", mobile, "200", reply.getDetail(), form);
        BtTopUpConfActivity confirm = open(BtTopUpConfActivity.class, shadowOf(form).getNextStartedActivity());
        // Submitting the confirmation starts the TPIN screen without a bank round trip, so its
        // intent is read at once rather than awaited.
        confirm.findViewById(R.id.sub_btn).performClick();
        BtTopUpTpinConfActivity tpin = open(BtTopUpTpinConfActivity.class, shadowOf(confirm).getNextStartedActivity());
        // Typing all four TPIN digits sends the payment. next waits until the bank's reply has
        // started the receipt.
        tpin.otpView.setText("2468");
        return open(BtTopUpSuccessActivity.class, next(tpin));
    }

    @Test
    public void aToppedUpNumberIsAddedToTheFavourites() throws Exception {
        BtTopUpSuccessActivity receipt = topUp("17654321");
        receipt.findViewById(R.id.addtofav_txt).performClick();
        // The link stops being clickable once the bank has stored the favourite, so await keeps
        // polling until then. Returning null is what keeps it waiting.
        await(() -> receipt.addToFavText.isClickable() ? null : true);

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        ListView menu = profile.findViewById(R.id.list);
        // populateItems gives the ListView child views, which the item click below needs.
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(1);
        ViewFavListActivity favourites = open(ViewFavListActivity.class, next(profile));
        ListView list = favourites.findViewById(R.id.list);
        // The customer's fixtures hold three favourites, so the added one makes four and sits
        // last, at index 3.
        assertEquals(4, list.getAdapter().getCount());
        FavItem added = (FavItem) list.getAdapter().getItem(3);
        assertEquals("BT Top-up 17654321", added.nickname);
        // The top-up's "200" is stored formatted as "200.00".
        assertEquals("200.00", added.amount);
    }

    @Test
    public void aNumberAlreadyInTheFavouritesIsRefused() throws Exception {
        // tashi1's favourites hold the BT top-up of 17123456 as Home BT.
        BtTopUpSuccessActivity receipt = topUp("17123456");
        receipt.findViewById(R.id.addtofav_txt).performClick();

        assertEquals("17123456 is already in your favourites as Home BT.", dialog());
        // Unlike the accepted case above, the refusal leaves the link clickable, so the customer
        // can still try again.
        assertTrue(receipt.addToFavText.isClickable());
    }
}
