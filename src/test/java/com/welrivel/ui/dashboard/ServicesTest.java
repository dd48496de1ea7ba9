/*
 * Drives the more-services menu into the QR-code screen, and the refer-a-friend list, against
 * freshly started books with tashi1 signed in before each test. The QR test goes in order: it
 * submits with no account, then with a chosen account, and checks that the code's text parses back
 * to that account's number and name. It then checks that the download tap writes a non-empty image
 * file. Server replies come on real threads, so the tests poll the main looper through SignedIn
 * instead of asserting straight after a tap.
 */
package com.welrivel.ui.dashboard;

import static com.welrivel.ui.dashboard.SignedIn.latest;
import static com.welrivel.ui.dashboard.SignedIn.message;
import static com.welrivel.ui.dashboard.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.ui.GenerateQrCodeActivity;
import com.welrivel.ui.MoreServicesActivity;
import com.welrivel.ui.ReferralListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import unnamed.ParamParser;
import unnamed.StringDecryptor;

/** My QR code from the more-services screen, and refer a friend. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void signIn() throws Exception {
        SignedIn.tashi();
    }

    @Test
    public void myQrCodeCarriesTheChosenAccountForScanAndPay() throws Exception {
        MoreServicesActivity more = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
        // Row position 1 of the more-services list is the my-QR-code entry; next waits until a
        // screen with a component has been started and hands its intent on.
        more.onItemClick(null, null, 1, 1);
        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class, next(more)).setup().get();

        qr.findViewById(R.id.sub_btn).performClick();
        assertNull("no account chosen: nothing is asked", qr.selectedAccount);

        ((Spinner) qr.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // Spinner position 2 is account 100100000012, the number the parsed text is checked for
        // below.
        qr.findViewById(R.id.sub_btn).performClick();
        // The footer is polled because the code is ready only after a reply handled on the main
        // looper; the bitmap and text are read after it shows.
        SignedIn.waitFor(() -> qr.qrFooter.getVisibility() == View.VISIBLE);
        assertNotNull(qr.qrBitmap);
        // The smallest QR symbol is 21 modules a side, so a narrower bitmap could not hold a code.
        assertTrue(qr.qrBitmap.getWidth() >= 21);
        // The text is what the app's own scan-and-pay form reads.
        Map<String, String> fields = ParamParser.parse(qr.qrText);
        assertEquals("100100000012", fields.get(StringDecryptor.decrypt(-125809360604696L)));
        assertEquals("Tashi Dorji", fields.get(StringDecryptor.decrypt(-125753526029848L)));

        // Download saves the QR's frame as an image.
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the frame be measured and laid out, so there is a frame of real
        // height to save before download is tapped.
        assertTrue(qr.downloadLayout.getHeight() > 0);
        qr.downloadLayout.performClick();
        String name = qr.getString(R.string.app_name);
        // The walk covers everything under the Downloads folder's parent, so the file is found
        // wherever it lands there; a match needs the app name as prefix and a length above zero.
        try (Stream<Path> files = Files.walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath())) {
            assertTrue(files.anyMatch(f -> f.getFileName().toString().startsWith(name) && f.toFile().length() > 0));
        }
    }

    @Test
    public void referringAFriendGivesTheReferralCode() throws Exception {
        ReferralListActivity referral = Robolectric.buildActivity(ReferralListActivity.class).setup().get();
        ListView menu = referral.findViewById(R.id.list);
        shadowOf(menu).populateItems();
        // Taken before the click so that message waits for a dialog other than one already
        // showing.
        Dialog before = latest();
        shadowOf(menu).performItemClick(0);
        assertEquals("Share your referral code REF-C100101 with your friends.", message(before));
    }
}
