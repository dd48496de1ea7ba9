/*
 * Adds beneficiaries through the beneficiary list screen and checks that they appear in it
 * afterwards. list builds the screen with the drawer's extra and lets Steps.settle run, and listed
 * builds the screen anew to look a name up. sameBank and otherBank sign a customer in and carry
 * the add forms up to submit. Each add goes through form, confirmation and TPIN screen, and the
 * result is read from the message Steps.shown returns. The last test deletes a row through its
 * confirm dialog.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.BenfListTBankActivity;
import com.welrivel.ui.addOtherBankBenf.AddOtherBankBenfConf;
import com.welrivel.ui.addOtherBankBenf.AddOtherBankBenfForm;
import com.welrivel.ui.addOtherBankBenf.AddOtherBankTpinActivity;
import com.welrivel.ui.addTbankBenf.AddTBankBenfForm;
import com.welrivel.ui.addTbankBenf.AddTBankBenfTpinActivity;
import com.welrivel.ui.addTbankBenf.AddTbankBenfConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BeneficiaryItem;
import unnamed.StringDecryptor;

/** The beneficiary list's add buttons add a same-bank or an other-bank beneficiary after the TPIN. */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryAddTest {

    /** The beneficiary list of a signed-in customer, as the dashboard's drawer opens it. */
    static BenfListTBankActivity list() throws Exception {
        // The msg extra carries the value the drawer hands on, produced by the same
        // StringDecryptor call.
        Intent drawer = new Intent(RuntimeEnvironment.getApplication(), BenfListTBankActivity.class)
                .putExtra("msg", StringDecryptor.decrypt(-70803714444824L));
        BenfListTBankActivity list = Steps.open(BenfListTBankActivity.class, drawer);
        // Callers read items right away, so the helper settles before returning the screen.
        Steps.settle();
        return list;
    }

    static boolean listed(String name) throws Exception {
        // Each call opens a new list screen, so the lookup sees the beneficiaries as they are
        // after the change, not a list loaded before it.
        for (BeneficiaryItem item : list().items) {
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The same-bank form filled with the account and submitted. */
    static AddTBankBenfForm sameBank(String account) throws Exception {
        // The same-bank tests sign in the customer who owns account 100200000021, which is why
        // that number is refused below as the customer's own.
        Steps.signIn(RuntimeEnvironment.getApplication(), "pema02");
        BenfListTBankActivity list = list();
        list.findViewById(R.id.add_tbank_benf).performClick();
        AddTBankBenfForm form = Steps.open(AddTBankBenfForm.class, Steps.next(list));
        // The account field is set directly. The submit then looks the account up, and the
        // confirmation screen shows the holder found.
        form.edttxt_benf_acc_no.setText(account);
        form.findViewById(R.id.sub_btn).performClick();
        return form;
    }

    @Test
    public void anotherCustomersAccountBecomesABeneficiary() throws Exception {
        AddTBankBenfForm form = sameBank("100100000011");
        AddTbankBenfConfActivity conf = Steps.open(AddTbankBenfConfActivity.class, Steps.next(form));
        // The confirmation carries the holder name found for account 100100000011, the name the
        // success message repeats.
        assertEquals("Tashi Dorji", conf.benfName);
        conf.findViewById(R.id.sub_btn).performClick();
        AddTBankBenfTpinActivity pin = Steps.open(AddTBankBenfTpinActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("9753");

        assertEquals("Tashi Dorji (100100000011) is now one of your beneficiaries.", Steps.shown());
        assertTrue(listed("Tashi Dorji"));
    }

    @Test
    public void anAccountOfTheWrongLengthIsNotLookedUp() throws Exception {
        // Five digits is not the account length the form accepts, so the form stops with its own
        // length-error string.
        AddTBankBenfForm form = sameBank("12345");

        assertEquals(form.getString(R.string.benf_sameac_no_leng_val_error), Steps.shown());
    }

    @Test
    public void theCustomersOwnAccountIsRefused() throws Exception {
        sameBank("100200000021");

        // A twelve-digit number passes the form, and the refusal names it as the customer's own
        // account.
        assertEquals("The account 100200000021 is your own.", Steps.shown());
    }

    /** The other-bank form, its bank list loaded, filled and submitted: its confirmation. */
    static AddOtherBankBenfConf otherBank(String account) throws Exception {
        Steps.signIn(RuntimeEnvironment.getApplication(), "pema02");
        BenfListTBankActivity list = list();
        list.findViewById(R.id.add_other_bank_benf).performClick();
        AddOtherBankBenfForm form = Steps.open(AddOtherBankBenfForm.class, Steps.next(list));
        // settle runs after the form opens and before bank position 2 is selected. That position
        // gives the bank code BNB checked on the confirmation.
        Steps.settle();
        form.bankSpinner.setSelection(2);
        form.nameField.setText("Sonam Choden");
        form.accountNoField.setText(account);
        form.findViewById(R.id.sub_btn).performClick();
        // Returns the confirmation opened from the form's started intent, so tests continue from
        // its submit button.
        return Steps.open(AddOtherBankBenfConf.class, Steps.next(form));
    }

    @Test
    public void anAccountAtAnotherBankBecomesABeneficiary() throws Exception {
        AddOtherBankBenfConf conf = otherBank("123456789");
        // The confirmation holds the code of the bank chosen at spinner position 2.
        assertEquals("BNB", conf.bankCode);
        conf.findViewById(R.id.sub_btn).performClick();
        AddOtherBankTpinActivity pin = Steps.open(AddOtherBankTpinActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("9753");

        assertEquals("Sonam Choden (123456789) is now one of your beneficiaries.", Steps.shown());
        assertTrue(listed("Sonam Choden"));
    }

    @Test
    public void aWrongTpinAddsNobody() throws Exception {
        AddOtherBankBenfConf conf = otherBank("123456789");
        conf.findViewById(R.id.sub_btn).performClick();
        AddOtherBankTpinActivity pin = Steps.open(AddOtherBankTpinActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("1111");

        assertEquals("The TPIN is wrong.", Steps.shown());
        assertTrue(!listed("Sonam Choden"));
    }

    @Test
    public void aDeletedBeneficiaryLeavesTheList() throws Exception {
        // This test signs in the other customer, whose row 0 is the beneficiary that is deleted.
        Steps.signIn(RuntimeEnvironment.getApplication(), "tashi1");
        BenfListTBankActivity list = list();
        ListView rows = list.findViewById(R.id.list);
        // Row 0's delete image is clicked on a view built by getView. The positive button of the
        // dialog it opens confirms the delete.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.del_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Beneficiary Pema Wangmo deleted.", Steps.shown());
        // The open screen's items drop from two to one, and a newly opened list no longer has the
        // name.
        assertEquals(1, list.items.size());
        assertTrue(!listed("Pema Wangmo"));
    }
}
