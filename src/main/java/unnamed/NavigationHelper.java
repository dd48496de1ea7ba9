/*
 * Starts the app's screens by class name and hands each one String extras. Most public methods are
 * thin aliases over a few helpers: open starts a screen and finishes the caller, show starts one
 * and keeps the caller, and openAccountTabs, openBiller and goHome build their own intents. The
 * back-style methods take the caller's simple class name from caller and look it up in PREVIOUS,
 * going to the dashboard when it has no entry; a few other methods branch on that same name. The
 * remaining helpers dial the call centre, turn the clock into a string and encode QR matrices.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrivel.R;
import com.welrivel.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;


/** Opens the app's screens, handing on the values each one reads from its intent. */
public final class NavigationHelper {

    /*
     * Screens are opened by class name, so that this class, which nearly every screen names, names
     * no screen class in turn; a caller is told apart by its class name the same way where one
     * method means a different step for different callers.
     */
    static final String UI = "com.welrivel.ui.";
    /**
     * Screen names are built as UI plus a path inside the ui package, so UI + "TopUpHomeActivity"
     * gives "com.welrivel.ui.TopUpHomeActivity". DASHBOARD is the screen goHome starts.
     */
    static final String DASHBOARD = UI + "DashboardActivity";
    /**
     * The login screen sits outside the ui package, so its full name is written out rather than
     * built from UI. The forgot-credential screens and several pre-login openers all lead here.
     */
    static final String LOGIN = "com.welrivel.prelogin.LoginActivityNew";
    /**
     * Taken from the imported class literal, so a rename of MainActivity changes this value too.
     * The string names elsewhere fail only when their screen is started.
     */
    static final String MAIN = MainActivity.class.getName();
    /** The account-tabs host; its fragments take the arguments msg, pos and accList. */
    static final String ACCOUNT_TABS = UI + "myAccounts.MyAccountList";
    /**
     * The top-level bill-payment menu has no screen: it is a list dialog (R.array.bill_payment_menu)
     * whose rows open, in order, the BT and TCell biller menus and these screens.
     */
    static final String[] BILL_PAYMENT_ROWS = {"bt_biller", "tcell_biller", UI + "bpc.BpcFormActivity",
            UI + "RicblMainListActivity", UI + "riclLoanPayment.RiclLoanListActivity"};
    /** The BT postpaid mobile form, which hands on to its Tpin and receipt. */
    static final String BT_POSTPAID_FORM = UI + "btPostpaid.BtPostpaidForm";

    /**
     * The screen each caller returns to with goBack, navigateBack, openAnotherTransaction and
     * openNewTransaction: the previous step of its job. Where that step can only be shown with the
     * extras it was opened with, the job's first screen is opened again instead, as
     * BilConfDetailsActivity and DailyLimitManagementTpin do with their own back buttons.
     */
    static final Map<String, String> PREVIOUS = new HashMap<>();

    static {
        // Menus and forms go to their parent menu.
        PREVIOUS.put("FTMenuActivity", UI + "FtMainMenuActivity");
        // The deposit-closure details (opened from the account tabs) go back to My accounts.
        PREVIOUS.put("FDPrematureCloseDetails", UI + "MyAccounListActivity");
        // Keys are simple class names, as caller returns them, and values are full class names.
        // Two screens with the same simple name in different packages would share one entry, and a
        // later put for a key replaces the earlier one.
        PREVIOUS.put("RDPrematureCloseDetails", UI + "MyAccounListActivity");
        // The own-account and foreign-currency menus sit one level under the main transfer menu,
        // like FTMenuActivity above.
        PREVIOUS.put("FTOwnAccountMenu", UI + "FtMainMenuActivity");
        PREVIOUS.put("ForeignCurrencyMenuActivity", UI + "FtMainMenuActivity");
        // Both own-transfer confirmation steps return to the own-account menu rather than to a
        // form.
        PREVIOUS.put("FtOwnConfActivity", UI + "FTOwnAccountMenu");
        PREVIOUS.put("FtOwnMpinConfActivity", UI + "FTOwnAccountMenu");
        PREVIOUS.put("ManageAccountList", UI + "MyAccounListActivity");
        // Each card-service step returns to the card-services menu, except the two green-PIN steps
        // after the form, which return to the green-PIN form in its own subpackage.
        PREVIOUS.put("CardBlockForm", UI + "cardServices.CardServicesSubMenu");
        PREVIOUS.put("CardReplaceForm", UI + "cardServices.CardServicesSubMenu");
        PREVIOUS.put("CardReplaceTpin", UI + "cardServices.CardServicesSubMenu");
        PREVIOUS.put("GreenPinGenForm", UI + "cardServices.CardServicesSubMenu");
        PREVIOUS.put("GreenPinUpdateNewPin", UI + "cardServices.greenPinGen.GreenPinGenForm");
        PREVIOUS.put("GreenPinTpinConf", UI + "cardServices.greenPinGen.GreenPinGenForm");
        PREVIOUS.put("NewCardReqTpin", UI + "cardServices.CardServicesSubMenu");
        PREVIOUS.put("NewCardReqSuccess", UI + "cardServices.CardServicesSubMenu");
        // Cheque screens return one level up. The request, status and stop-selection screens go to
        // the cheque home, and each result goes to the screen that led to it. Keys must match the
        // class names' spelling exactly, as in ChequeStatusResultAcivity, or the lookup misses and
        // goBack goes home.
        PREVIOUS.put("ChequeBookRequestActivity", UI + "chequeServices.ChequeBookHomeActivity");
        PREVIOUS.put("ChequeBookStatusActivity", UI + "chequeServices.ChequeBookHomeActivity");
        PREVIOUS.put("StopChequeSelectionActivity", UI + "chequeServices.ChequeBookHomeActivity");
        PREVIOUS.put("ChequeStatusResultAcivity", UI + "chequeServices.ChequeBookStatusActivity");
        PREVIOUS.put("StopSingleChequeFormActivity", UI + "chequeServices.StopChequeSelectionActivity");
        PREVIOUS.put("StopMultipleChequeFormActivity", UI + "chequeServices.StopChequeSelectionActivity");
        // The multiple-cheque Tpin returns past its form to the selection screen, while the
        // single-cheque Tpin below returns to its own form.
        PREVIOUS.put("StopMultiCheqTpinConfActivity", UI + "chequeServices.StopChequeSelectionActivity");
        PREVIOUS.put("StopSingleChequeTpinConfActivity", UI + "chequeServices.StopSingleChequeFormActivity");
        // Both cardless forms return to the cardless list, and each cardless Tpin returns to the
        // form of its own kind, own or others.
        PREVIOUS.put("CardlessWithdrawelformActivity", UI + "cardlessWithdrawel.CardlessWithdrawelListActivity");
        PREVIOUS.put("CardlesswithdrawelfFormOthersActivity", UI + "cardlessWithdrawel.CardlessWithdrawelListActivity");
        PREVIOUS.put("CardlessWithdrawelTPinActivity", UI + "cardlessWithdrawel.CardlessWithdrawelformActivity");
        PREVIOUS.put("CardlessWithdrawelOthersTPinActivity", UI + "cardlessWithdrawel.CardlesswithdrawelfFormOthersActivity");
        PREVIOUS.put("OpenRDAccountFormActivity", UI + "openAccount.OpenAccountHomeActivity");
        PREVIOUS.put("OpenFDAccountFormActivity", UI + "openAccount.OpenAccountHomeActivity");
        // The insurance and annuity forms return to the RICB sub-list. Every later annuity step
        // returns to the annuity form, and the insurance receipt returns to the insurance form.
        PREVIOUS.put("RicbInsuranceForm", UI + "RicblSubListActivity");
        PREVIOUS.put("RicbAnnuityForm", UI + "RicblSubListActivity");
        PREVIOUS.put("RicbAnnuityConfWithForm", UI + "ricbAnnuity.RicbAnnuityForm");
        PREVIOUS.put("RicbAnnuityConfDetailsActivity", UI + "ricbAnnuity.RicbAnnuityForm");
        PREVIOUS.put("RicbAnnuityTpin", UI + "ricbAnnuity.RicbAnnuityForm");
        PREVIOUS.put("RicbInsuranceSuccess", UI + "ricbInsrance.RicbInsuranceForm");
        // Both RICB loan confirmations return to the RICB loan form. Both loan forms, RICB and
        // BIL, return to the same loan list in riclLoanPayment.
        PREVIOUS.put("RiclLoanFormActivity", UI + "riclLoanPayment.RiclLoanListActivity");
        PREVIOUS.put("RiclLoanConfActivity", UI + "riclLoanPayment.RiclLoanFormActivity");
        PREVIOUS.put("RicbLoanConfDetailsActivity", UI + "riclLoanPayment.RiclLoanFormActivity");
        PREVIOUS.put("BilLoanFormActivity", UI + "riclLoanPayment.RiclLoanListActivity");
        // Each BIL loan step, from confirmation to receipt, returns to the BIL loan form.
        PREVIOUS.put("BillLoanConfActivity", UI + "bilLoanPayment.BilLoanFormActivity");
        PREVIOUS.put("BilLoanConfDetailsActivity", UI + "bilLoanPayment.BilLoanFormActivity");
        PREVIOUS.put("BilLoanTPinActivity", UI + "bilLoanPayment.BilLoanFormActivity");
        PREVIOUS.put("BilLoanSuccessActivity", UI + "bilLoanPayment.BilLoanFormActivity");
        PREVIOUS.put("BILTpin", UI + "bilInsurance.BilInsuranceForm");
        // Both Tpay loan forms and the own-loan details return to the main Tpay form. Of the two
        // Tpin screens, the own one returns to the main form and the other-loan one to the
        // other-loan form.
        PREVIOUS.put("TpayOtherLoanForm", UI + "tpayloan.TpayLoanForm");
        PREVIOUS.put("TpayOwnLoanForm", UI + "tpayloan.TpayLoanForm");
        PREVIOUS.put("TpayOwnLoanDetails", UI + "tpayloan.TpayLoanForm");
        PREVIOUS.put("TpayTpinConfirmationActivity", UI + "tpayloan.TpayLoanForm");
        PREVIOUS.put("TpayTpinOtherConfirmationActivity", UI + "tpayloan.TpayOtherLoanForm");
        // The two top-up forms return to the top-up home, and each later BT or TCell step returns
        // to its own form.
        PREVIOUS.put("TCellBillPayFormActivity", UI + "TopUpHomeActivity");
        PREVIOUS.put("BtTopUpFormActivity", UI + "TopUpHomeActivity");
        PREVIOUS.put("BtTopUpConfActivity", UI + "btBiller.btTopup.BtTopUpFormActivity");
        PREVIOUS.put("BtTopUpTpinConfActivity", UI + "btBiller.btTopup.BtTopUpFormActivity");
        PREVIOUS.put("BtTopUpSuccessActivity", UI + "btBiller.btTopup.BtTopUpFormActivity");
        PREVIOUS.put("TCellRechrgTPinConfActivity", UI + "billerTCellRecharge.TCellBillPayFormActivity");
        PREVIOUS.put("TCellRechrgSuccessActivity", UI + "billerTCellRecharge.TCellBillPayFormActivity");
        // The two add-money forms return to the add-money menu, and the wallet receipt returns to
        // the wallet form.
        PREVIOUS.put("TwalletForm", UI + "addMoney.AddMoneyMenus");
        PREVIOUS.put("BhutanLotteryForm", UI + "addMoney.AddMoneyMenus");
        PREVIOUS.put("TwalletSucess", UI + "addMoney.twallet.TwalletForm");
        // All three request-money list screens return to the request-money home. The confirm step
        // returns to ViewRequestActivity, not to ViewRequestActivityNew.
        PREVIOUS.put("RequestMoneyFormActivity", UI + "requestMoney.RequestMoneyHomeActivity");
        PREVIOUS.put("ViewRequestActivity", UI + "requestMoney.RequestMoneyHomeActivity");
        PREVIOUS.put("ViewRequestActivityNew", UI + "requestMoney.RequestMoneyHomeActivity");
        PREVIOUS.put("ViewRequestConformActivity", UI + "requestMoney.ViewRequestActivity");
        // The daily-limit form, the forgot-Tpin OTP and the favourites list all return to the
        // profile screen.
        PREVIOUS.put("DailyLimitManagementForm", UI + "MyProfileActivity");
        PREVIOUS.put("ForgotTPinOtpConfActivity", UI + "MyProfileActivity");
        PREVIOUS.put("ViewFavListActivity", UI + "MyProfileActivity");
        // Keys are case-sensitive: QrFtFormActivity and QrFTSuccessActivity return to the
        // scan-and-pay home, while QRFtTPinConfActivity returns to the QR form.
        PREVIOUS.put("QrFtFormActivity", UI + "scanpay.ScanAndPayHomeActivity");
        PREVIOUS.put("QrFTSuccessActivity", UI + "scanpay.ScanAndPayHomeActivity");
        PREVIOUS.put("QRFtTPinConfActivity", UI + "scanpay.QrFtFormActivity");
        PREVIOUS.put("FtOtherTBankSuccessActivity", UI + "FtMainMenuActivity");
        // Pre-login screens.
        PREVIOUS.put("LoginActivity", MAIN);
        // Both login screens, both registration forms and the sub-merchant screen return to the
        // landing screen, MAIN.
        PREVIOUS.put("LoginActivityNew", MAIN);
        PREVIOUS.put("SelfRegistrationActivity", MAIN);
        PREVIOUS.put("SelfRegistrationActivityOne", MAIN);
        // Each registration OTP screen returns to the registration form with the same One suffix,
        // so the two registration flows never lead into each other.
        PREVIOUS.put("SelfRegisOtpConfActvity", UI + "selfregis.SelfRegistrationActivity");
        PREVIOUS.put("SelfRegisOtpConfActvityOne", UI + "selfregis.SelfRegistrationActivityOne");
        PREVIOUS.put("SubMerchantActivity", MAIN);
        // The forgot-MPIN, forgot-user-id and forced Tpin change screens all return to LOGIN.
        PREVIOUS.put("ForgotMpinActivity", LOGIN);
        PREVIOUS.put("ForgotMpinActivityNew", LOGIN);
        PREVIOUS.put("ForgotUserIdActivityNew", LOGIN);
        PREVIOUS.put("ForceChangeTPIN", LOGIN);
        // Bill payments: each step goes back to its biller's form.
        PREVIOUS.put("BpcConf", UI + "bpc.BpcFormActivity");
        // Every BPC step returns to the BPC form, the screen that row 2 of the bill-payment menu
        // opens.
        PREVIOUS.put("BpcTpinActivity", UI + "bpc.BpcFormActivity");
        PREVIOUS.put("BpcSuccessActivity", UI + "bpc.BpcFormActivity");
        // Each BT bill step, from bill selection to receipt, returns to its biller's form. The
        // broadband prepaid keys start with BtBroadPrepaid, while the form they return to is
        // BbBroadPrepaidForm.
        PREVIOUS.put("BtLandlineSelectBill", UI + "btLandline.BtLandlineForm");
        PREVIOUS.put("BtLandlineConf", UI + "btLandline.BtLandlineForm");
        PREVIOUS.put("BtLandlineTpin", UI + "btLandline.BtLandlineForm");
        PREVIOUS.put("BtLandlineSuccess", UI + "btLandline.BtLandlineForm");
        PREVIOUS.put("BtLeasedLineSelectBill", UI + "btLeasedLine.BtLeasedLineForm");
        PREVIOUS.put("BtLeasedConfActivity", UI + "btLeasedLine.BtLeasedLineForm");
        PREVIOUS.put("BtLeasedTpinActivity", UI + "btLeasedLine.BtLeasedLineForm");
        PREVIOUS.put("BtLeasedSuccessActivity", UI + "btLeasedLine.BtLeasedLineForm");
        PREVIOUS.put("BtPostpaidSelectBill", UI + "btBrodPostpaid.BtBroadPostPaidForm");
        PREVIOUS.put("BtBroadPostpaidConf", UI + "btBrodPostpaid.BtBroadPostPaidForm");
        PREVIOUS.put("BtBroadPostPaidTpin", UI + "btBrodPostpaid.BtBroadPostPaidForm");
        PREVIOUS.put("BtBroadPostpaidSuccess", UI + "btBrodPostpaid.BtBroadPostPaidForm");
        PREVIOUS.put("BtBroadPrepaidSelBill", UI + "btBroadPrepaid.BbBroadPrepaidForm");
        PREVIOUS.put("BtBroadPrepaidConf", UI + "btBroadPrepaid.BbBroadPrepaidForm");
        PREVIOUS.put("BtBroadPrepaidTpin", UI + "btBroadPrepaid.BbBroadPrepaidForm");
        PREVIOUS.put("BtBroadPrepaidSuccess", UI + "btBroadPrepaid.BbBroadPrepaidForm");
        // These steps share BT_POSTPAID_FORM with openFirstBtBiller, so both name the same form.
        PREVIOUS.put("BtPostpaidTpin", BT_POSTPAID_FORM);
        PREVIOUS.put("BtPostpaidSuccess", BT_POSTPAID_FORM);
        // The TCell postpaid steps, with or without an amount, return to the TCell postpaid form.
        PREVIOUS.put("TCellPostPaidConfWithAmount", UI + "tcell.postpaid.TCellPostPaidForm");
        PREVIOUS.put("TcellPostpaidConf", UI + "tcell.postpaid.TCellPostPaidForm");
        PREVIOUS.put("TCellPostPaidTPinConf", UI + "tcell.postpaid.TCellPostPaidForm");
        PREVIOUS.put("TCellPostpaidSuccess", UI + "tcell.postpaid.TCellPostPaidForm");
        // The TCell leased-line steps return to the leased-line form, the same form that
        // startAnotherTransaction and openSecondTcellBiller open.
        PREVIOUS.put("TcellLeasedConfWithAmount", UI + "tcell.leasedline.TcellLeasedLineForm");
        PREVIOUS.put("TcellLeasedConf", UI + "tcell.leasedline.TcellLeasedLineForm");
        PREVIOUS.put("TCellTpinConf", UI + "tcell.leasedline.TcellLeasedLineForm");
        // Tax: the list's first row opens the form through goBack.
        PREVIOUS.put("TaxPaymentList", UI + "taxPay.RrcoTaxPayForm");
        // Every tax step returns to the tax form, the list included.
        PREVIOUS.put("RrcoTaxPayConf", UI + "taxPay.RrcoTaxPayForm");
        PREVIOUS.put("RrcoTaxPayTpin", UI + "taxPay.RrcoTaxPayForm");
        PREVIOUS.put("RrcoTaxPaySuccess", UI + "taxPay.RrcoTaxPayForm");
    }

    /**
     * Starts a screen by class object, with no extras, and then finishes the caller. In this class
     * only openLanding calls this overload; every other open call passes a name.
     */
    static void open(Activity from, Class<?> screen) {
        from.startActivity(new Intent(from, screen));
        from.finish();
    }

    /**
     * Opens a screen by its class name with the given extras (key, value, key, value ...) and
     * finishes the caller, as the app's screens do after each startActivity.
     */
    static void open(Activity from, String screen, String... extras) {
        // finish runs only after startActivity returns. If the start throws, for example because
        // the name matches no activity, finish is never reached and the caller stays open.
        show(from, screen, extras);
        from.finish();
    }

    /** Opens a screen like open, but keeps the caller: for screens whose back only finishes. */
    static void show(Activity from, String screen, String... extras) {
        // setClassName with a Context names a class in this app's own package, so the string must
        // be the full name of an activity the app declares. A wrong name fails only when
        // startActivity runs.
        Intent intent = new Intent().setClassName(from, screen);
        // Extras are read in key, value pairs, so their count must be even. With three strings, i
        // = 2 reads extras[3] and throws before anything starts. With no extras the loop does
        // nothing and the screen gets none.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        from.startActivity(intent);
    }

    /** Opens the account-tabs host; module and screen codes tell it which fragment to show. */
    static void openAccountTabs(Activity from, String textKey, String text, int pos, String module,
            String screen, String[] accounts) {
        // The text goes under the key the caller picks ("msg" or "title"), and the rest under
        // fixed keys. pos is an int extra and accList a String array. Null module, screen or
        // accounts are stored as null extras.
        from.startActivity(new Intent().setClassName(from, ACCOUNT_TABS).putExtra(textKey, text)
                .putExtra("pos", pos).putExtra("accList", accounts)
                .putExtra("moduleCode", module).putExtra("screenCode", screen));
        from.finish();
    }

    /** Dials the call centre: a direct call with the phone permission, else the dialer. */
    static void dial(Activity from) {
        // The permission is checked on every call. With CALL_PHONE granted, ACTION_CALL starts the
        // call at once; otherwise ACTION_DIAL opens the dialer with the number filled in, which
        // needs no permission.
        String action = ContextCompat.checkSelfPermission(from, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        // The call-centre number that MainActivity dials.
        from.startActivity(new Intent(action,
                Uri.fromParts("tel", StringDecryptor.decrypt(-110888644218392L), null)));
    }

    static String caller(Activity from) {
        // The simple name carries no package, so com.welrivel.ui.bpc.BpcConf gives "BpcConf". This
        // is the form that the PREVIOUS keys and every caller check below compare against.
        return from.getClass().getSimpleName();
    }

    // ---- Home ----

    public static void goHome(Activity from) {
        // With FLAG_ACTIVITY_CLEAR_TOP, when a dashboard is already in the task, every activity
        // above it is cleared instead of a second dashboard being stacked on top. finish then also
        // closes the caller.
        from.startActivity(new Intent().setClassName(from, DASHBOARD)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        from.finish();
    }

    /**
     * This method and the six after it only call goHome, so each leads to the dashboard whoever
     * the caller is.
     */
    public static void navigateHome(Activity from) {
        goHome(from);
    }

    public static void openHome(Activity from) {
        goHome(from);
    }

    public static void goToHome(Activity from) {
        goHome(from);
    }

    public static void goToDashboard(Activity from) {
        goHome(from);
    }

    public static void openDashboard(Activity from) {
        goHome(from);
    }

    public static void openNext(Activity from) {
        goHome(from);
    }

    public static void openSubmit(Activity from) {
        goHome(from);
    }

    // ---- Back: the previous step of the caller's job ----

    /**
     * Callers without an entry go home: GenerateQrCodeActivity, and BpcFormActivity, whose
     * bill-payment menu is a dialog (openBillPayment) with no screen of its own to return to.
     */
    public static void goBack(Activity from) {
        // Looks the caller up by simple name. From BpcConf it finds UI + "bpc.BpcFormActivity" and
        // opens that form. A name with no key gets null and falls through to the dashboard.
        String screen = PREVIOUS.get(caller(from));
        if (screen == null) {
            goHome(from);
        } else {
            // The target is opened with no extras, so a value in PREVIOUS has to be a screen that
            // can start without any.
            open(from, screen);
        }
    }

    /** The standing-instruction screens go back to the standing-instruction menu. */
    public static void goBack(Activity from, String benId) {
        // The beneficiary id goes under "msg"; openTransfer builds the same intent.
        open(from, UI + "standingInstruction.StandingInstruction", "msg", benId);
    }

    /**
     * navigateBack without a type, openAnotherTransaction and openNewTransaction all reduce to
     * goBack and so to the PREVIOUS lookup.
     */
    public static void navigateBack(Activity from) {
        goBack(from);
    }

    /** Back to the menu of the given type: the tcell leased-line form's biller menu, else the transfer menu. */
    public static void navigateBack(Activity from, String type) {
        // A TcellLeasedLineForm caller reopens its biller menu with type. Any other caller goes to
        // openScreen, which sends a TpayTpinOtherConfirmationActivity caller to the loan receipt
        // with type as msg and every other caller to the transfer menu.
        if (caller(from).equals("TcellLeasedLineForm")) {
            openBiller(from, type);
        } else {
            openScreen(from, type);
        }
    }

    public static void openAnotherTransaction(Activity from) {
        goBack(from);
    }

    public static void openNewTransaction(Activity from) {
        goBack(from);
    }

    /**
     * From here to backFromOtherLoanDetails each target is fixed and ignores both the caller and
     * PREVIOUS. Only the back methods above depend on who calls.
     */
    public static void openNewTransfer(Activity from) {
        open(from, UI + "FtMainMenuActivity");
    }

    /**
     * Whoever calls, this reopens the annuity form; startAnotherTransaction likewise always
     * reopens the TCell leased-line form.
     */
    public static void startNewTransaction(Activity from) {
        open(from, UI + "ricbAnnuity.RicbAnnuityForm");
    }

    public static void startAnotherTransaction(Activity from) {
        open(from, UI + "tcell.leasedline.TcellLeasedLineForm");
    }

    /**
     * openAnotherTransfer, openTransactions and openAddAccount all open the same account list.
     */
    public static void openAnotherTransfer(Activity from) {
        open(from, UI + "MyAccounListActivity");
    }

    public static void openTransactions(Activity from) {
        open(from, UI + "MyAccounListActivity");
    }

    /**
     * Each of the next four methods opens a fixed form or menu: the TCell recharge form, the
     * green-PIN form, the card-services menu and the RICB loan list.
     */
    public static void goBackFromConfirmation(Activity from) {
        open(from, UI + "billerTCellRecharge.TCellBillPayFormActivity");
    }

    public static void goBackToForm(Activity from) {
        open(from, UI + "cardServices.greenPinGen.GreenPinGenForm");
    }

    public static void goBackToServices(Activity from) {
        open(from, UI + "cardServices.CardServicesSubMenu");
    }

    public static void backFromTpayLoanForm(Activity from) {
        open(from, UI + "riclLoanPayment.RiclLoanListActivity");
    }

    /**
     * One level less than backFromTpayLoanForm: this opens the other-loan form rather than the
     * loan list.
     */
    public static void backFromOtherLoanDetails(Activity from) {
        open(from, UI + "tpayloan.TpayOtherLoanForm");
    }

    /** The insurance Tpin goes back to the insurance form: the details step needs its extras. */
    public static void navigateBackFromInsurance(Activity from) {
        open(from, UI + "ricbInsrance.RicbInsuranceForm");
    }

    /**
     * Back from the insurance details to the confirmation, or from the confirmation to the form,
     * handing on the caller's extras (both read fromAcc, toAcc, amount and msg).
     */
    public static void goBackWithExtras(Activity from) {
        // Only a RicbInsuraConfDetailsActivity caller goes back to RicbInsuraConfWithForm. Every
        // other caller, the confirmation included, goes to the insurance form.
        String screen = caller(from).equals("RicbInsuraConfDetailsActivity")
                ? UI + "ricbInsrance.RicbInsuraConfWithForm" : UI + "ricbInsrance.RicbInsuranceForm";
        // putExtras(Intent) copies all of the caller's own extras, so whatever keys it was opened
        // with pass on unchanged. A caller opened with no extras passes none.
        from.startActivity(new Intent().setClassName(from, screen).putExtras(from.getIntent()));
        from.finish();
    }

    // ---- Menus ----

    public static void openAddAccount(Activity from) {
        open(from, UI + "MyAccounListActivity");
    }

    /**
     * Each menu opener from here to openSettingsMenu starts one fixed screen with no extras and
     * finishes the caller.
     */
    public static void openFundsTransfer(Activity from) {
        open(from, UI + "FtMainMenuActivity");
    }

    public static void openTopUp(Activity from) {
        open(from, UI + "TopUpHomeActivity");
    }

    public static void openQrScanner(Activity from) {
        open(from, UI + "scanpay.ScanAndPayHomeActivity");
    }

    public static void openOpenAccount(Activity from) {
        open(from, UI + "openAccount.OpenAccountHomeActivity");
    }

    public static void openChequeDeposit(Activity from) {
        open(from, UI + "chequeServices.ChequeBookHomeActivity");
    }

    public static void openRequestMoney(Activity from) {
        open(from, UI + "requestMoney.RequestMoneyHomeActivity");
    }

    public static void openAddMoney(Activity from) {
        open(from, UI + "addMoney.AddMoneyMenus");
    }

    public static void openProfile(Activity from) {
        open(from, UI + "MyProfileActivity");
    }

    /**
     * Opens the profile screen, the same one openProfile opens.
     */
    public static void openSettingsMenu(Activity from) {
        open(from, UI + "MyProfileActivity");
    }

    /** Shows the bill-payment menu over the caller; a row opens its biller menu or screen. */
    public static void openBillPayment(Activity from) {
        // The dialog is shown over the caller, which stays open until a row is chosen; cancelling
        // leaves the caller as it was. Row n of the bill_payment_menu array maps to
        // BILL_PAYMENT_ROWS[n], so both must keep the same order and length, or a row opens the
        // wrong target or throws.
        new AlertDialog.Builder(from).setTitle(R.string.bill_payment)
                .setItems(R.array.bill_payment_menu, (dialog, row) -> {
                    String target = BILL_PAYMENT_ROWS[row];
                    // Only the two biller types end in "_biller"; none of the class names in the
                    // array do. Row 0, "bt_biller", therefore opens the biller menu with that
                    // type, while row 2 starts BpcFormActivity.
                    if (target.endsWith("_biller")) {
                        openBiller(from, target);
                    } else {
                        // By now the list dialog has closed itself on the tap, and open finishes
                        // the caller behind it.
                        open(from, target);
                    }
                }).show();
    }

    /** Back from a biller menu: the bill-payment menu, over the biller menu. */
    public static void openBillPaymentMenu(Activity from) {
        openBillPayment(from);
    }

    /** Opens the biller menu of the given type ("bt_biller" or "tcell_biller"). */
    public static void openBiller(Activity from, String billerType) {
        // The biller type goes in twice, under two different keys, with the same value each time.
        open(from, UI + "BillPaymentSubMenuActivity",
                StringDecryptor.decode(-31848361070104L), billerType,
                StringDecryptor.decode(-31865540939288L), billerType);
    }

    /**
     * goBackTo and navigateTo only forward to openBiller.
     */
    public static void goBackTo(Activity from, String billerType) {
        openBiller(from, billerType);
    }

    public static void navigateTo(Activity from, String billerType) {
        openBiller(from, billerType);
    }

    /**
     * Each biller opener below starts one form with no extras. These are the forms PREVIOUS sends
     * the matching bill steps back to; for example, BtLandlineTpin returns to the landline form
     * that openSecondBtBiller opens.
     */
    public static void openFirstBtBiller(Activity from) {
        open(from, BT_POSTPAID_FORM);
    }

    public static void openSecondBtBiller(Activity from) {
        open(from, UI + "btLandline.BtLandlineForm");
    }

    public static void openThirdBtBiller(Activity from) {
        open(from, UI + "btLeasedLine.BtLeasedLineForm");
    }

    public static void openFourthBtBiller(Activity from) {
        open(from, UI + "btBrodPostpaid.BtBroadPostPaidForm");
    }

    public static void openFifthBtBiller(Activity from) {
        open(from, UI + "btBroadPrepaid.BbBroadPrepaidForm");
    }

    public static void openFirstTcellBiller(Activity from) {
        open(from, UI + "tcell.postpaid.TCellPostPaidForm");
    }

    public static void openSecondTcellBiller(Activity from) {
        open(from, UI + "tcell.leasedline.TcellLeasedLineForm");
    }

    /**
     * openFirstBiller and openSecondBiller open the BT and TCell top-up forms, the same forms the
     * top-up steps in PREVIOUS return to.
     */
    public static void openFirstBiller(Activity from) {
        open(from, UI + "btBiller.btTopup.BtTopUpFormActivity");
    }

    public static void openSecondBiller(Activity from) {
        open(from, UI + "billerTCellRecharge.TCellBillPayFormActivity");
    }

    /**
     * openFirstService and openLoanScreen both open the Tpay loan form. The second and third
     * services open the RICB and BIL loan forms.
     */
    public static void openFirstService(Activity from) {
        open(from, UI + "tpayloan.TpayLoanForm");
    }

    public static void openSecondService(Activity from) {
        open(from, UI + "riclLoanPayment.RiclLoanFormActivity");
    }

    public static void openThirdService(Activity from) {
        open(from, UI + "bilLoanPayment.BilLoanFormActivity");
    }

    public static void openLoanScreen(Activity from) {
        open(from, UI + "tpayloan.TpayLoanForm");
    }

    /**
     * Opens the RICB sub-list, where the insurance and annuity forms return.
     */
    public static void openRicblInsurance(Activity from) {
        open(from, UI + "RicblSubListActivity");
    }

    /**
     * openFirstItem and openSecondItem open the insurance and annuity forms that the sub-list's
     * steps return to.
     */
    public static void openFirstItem(Activity from) {
        open(from, UI + "ricbInsrance.RicbInsuranceForm");
    }

    public static void openSecondItem(Activity from) {
        open(from, UI + "ricbAnnuity.RicbAnnuityForm");
    }

    /**
     * Opens the green-PIN form, the same target as goBackToForm.
     */
    public static void openFirstOption(Activity from) {
        open(from, UI + "cardServices.greenPinGen.GreenPinGenForm");
    }

    // ---- Pre-login ----

    public static void openLogin(Activity from) {
        // openLogin, openLoginScreen, openPaymentScreen, goCancel and backToDeviceRegistration all
        // open the same login screen and finish the caller.
        open(from, LOGIN);
    }

    public static void openLoginScreen(Activity from) {
        open(from, LOGIN);
    }

    /** Opens the login screen; the caller has saved the scanned QR for after the login. */
    public static void openPaymentScreen(Activity from) {
        open(from, LOGIN);
    }

    public static void goCancel(Activity from) {
        open(from, LOGIN);
    }

    public static void openLanding(Activity from) {
        // Uses the Class overload of open. MainActivity is also MAIN, the back target PREVIOUS
        // gives the pre-login screens.
        open(from, MainActivity.class);
    }

    public static void openRegister(Activity from) {
        // openRegister and openRegistration both open the first registration form, the screen its
        // OTP step SelfRegisOtpConfActvity returns to.
        open(from, UI + "selfregis.SelfRegistrationActivity");
    }

    public static void openRegistration(Activity from) {
        open(from, UI + "selfregis.SelfRegistrationActivity");
    }

    public static void openLoanCalculator(Activity from) {
        // Opens the loan calculator with no extras and finishes the caller.
        open(from, UI + "LoanCalculatorActivity");
    }

    /** The device-registration OTP is reached from the login's dialog: back returns to the login. */
    public static void backToDeviceRegistration(Activity from) {
        open(from, LOGIN);
    }

    /** Contact us only finishes on back, so the login screen stays. */
    public static void openContactUs(Activity from) {
        show(from, UI + "ContactUsActivity");
    }

    public static void callNow(Activity from) {
        // callNow, callSupport and dialCallCenter all reduce to dial. None of them finishes the
        // caller.
        dial(from);
    }

    public static void callSupport(Activity from) {
        dial(from);
    }

    public static void dialCallCenter(Activity from) {
        dial(from);
    }

    public static void proceedWithRegistration(String idType, String nationalId, String account,
            String details, String message, String referCode, Activity from) {
        // Each of the first four values goes in twice, under a first set of keys and then under a
        // second set in the same order. message and referCode go in once, giving ten extras in
        // all.
        open(from, UI + "selfregis.SelfRegisOtpConfActvity",
                StringDecryptor.decrypt(-130924666654232L), idType,
                StringDecryptor.decrypt(-130954731425304L), nationalId,
                StringDecryptor.decrypt(-131001976065560L), account,
                StringDecryptor.decrypt(-131049220705816L), details,
                StringDecryptor.decrypt(-131066400575000L), idType,
                StringDecryptor.decrypt(-131096465346072L), nationalId,
                StringDecryptor.decrypt(-131143709986328L), account,
                StringDecryptor.decrypt(-131190954626584L), details,
                StringDecryptor.decrypt(-131208134495768L), message,
                StringDecryptor.decrypt(-131238199266840L), referCode);
    }

    public static void openRegistrationStep(String idType, String nationalId, String account,
            String customerId, String mobile, String referCode, Activity from) {
        // Same layout as proceedWithRegistration: idType, nationalId, account and customerId twice
        // each, then mobile and referCode once, ten extras.
        open(from, UI + "selfregis.SelfRegisOtpConfActvityOne",
                StringDecryptor.decrypt(-131435767762456L), idType,
                StringDecryptor.decrypt(-131465832533528L), nationalId,
                StringDecryptor.decrypt(-131513077173784L), account,
                StringDecryptor.decrypt(-131560321814040L), customerId,
                StringDecryptor.decrypt(-131577501683224L), idType,
                StringDecryptor.decrypt(-131607566454296L), nationalId,
                StringDecryptor.decrypt(-131654811094552L), account,
                StringDecryptor.decrypt(-131702055734808L), customerId,
                StringDecryptor.decrypt(-131719235603992L), mobile,
                StringDecryptor.decrypt(-131749300375064L), referCode);
    }

    /** The OTP screen of the caller's pair: ForgotMpinActivity or ForgotMpinActivityNew. */
    public static void openForgotMpinOtp(String idType, String nationalId, String customerId,
            String message, Activity from) {
        // Only a caller named exactly ForgotMpinActivity reaches the first OTP screen. Any other
        // caller, ForgotMpinActivityNew among them, goes to the New one. Both branches store the
        // four values twice each.
        if (caller(from).equals("ForgotMpinActivity")) {
            open(from, UI + "forgotmpin.ForgotMpinOtpConfirmation",
                    StringDecryptor.decode(-86278481612312L), idType,
                    StringDecryptor.decode(-86308546383384L), nationalId,
                    StringDecryptor.decode(-86355791023640L), customerId,
                    StringDecryptor.decode(-86403035663896L), message,
                    StringDecryptor.decode(-86420215533080L), idType,
                    StringDecryptor.decode(-86450280304152L), nationalId,
                    StringDecryptor.decode(-86497524944408L), customerId,
                    StringDecryptor.decode(-86544769584664L), message);
        } else {
            open(from, UI + "forgotmpin.ForgotMpinOtpConfirmationNew",
                    StringDecryptor.decode(-86712273309208L), idType,
                    StringDecryptor.decode(-86742338080280L), nationalId,
                    StringDecryptor.decode(-86789582720536L), customerId,
                    StringDecryptor.decode(-86836827360792L), message,
                    StringDecryptor.decode(-86854007229976L), idType,
                    StringDecryptor.decode(-86884072001048L), nationalId,
                    StringDecryptor.decode(-86931316641304L), customerId,
                    StringDecryptor.decode(-86978561281560L), message);
        }
    }

    public static void openSetNewMpin(String customerId, String requestId, String referenceNo,
            String message, Activity from) {
        // Each of the four values is stored twice under different keys, eight extras in all.
        open(from, UI + "ResetMpinViaForgotPin",
                StringDecryptor.decode(-122296077356568L), customerId,
                StringDecryptor.decode(-122326142127640L), requestId,
                StringDecryptor.decode(-122373386767896L), referenceNo,
                StringDecryptor.decode(-122420631408152L), message,
                StringDecryptor.decode(-122437811277336L), customerId,
                StringDecryptor.decode(-122467876048408L), requestId,
                StringDecryptor.decode(-122515120688664L), referenceNo,
                StringDecryptor.decode(-122562365328920L), message);
    }

    // ---- Dashboard replies ----

    public static void openServiceRequest(String msg, int pos, String module, String screen,
            String[] accounts, Activity from) {
        // The service-request text goes under "msg", while the three selector methods below put
        // their text under "title". All four otherwise share openAccountTabs' keys.
        openAccountTabs(from, "msg", msg, pos, module, screen, accounts);
    }

    public static void openSelector(String title, int pos, String module, String screen,
            String[] accounts, Activity from) {
        openAccountTabs(from, "title", title, pos, module, screen, accounts);
    }

    public static void openAccountSelect(String title, int pos, String module, String screen,
            String[] accounts, Activity from) {
        openAccountTabs(from, "title", title, pos, module, screen, accounts);
    }

    public static void openAccountSelection(String title, int pos, String module, String screen,
            String[] accounts, Activity from) {
        openAccountTabs(from, "title", title, pos, module, screen, accounts);
    }

    /** Details replies (no screen in the tree sends their request) go to the account tabs. */
    public static void openDetails(Activity from, String data) {
        // The reply goes under "msg" with pos 0 and null module, screen and accounts.
        // openStatement, openAccountDetails, openResultScreen and openDetailsScreen build exactly
        // the same intent.
        openAccountTabs(from, "msg", data, 0, null, null, null);
    }

    public static void openStatement(Activity from, String data) {
        openAccountTabs(from, "msg", data, 0, null, null, null);
    }

    public static void openAccountDetails(Activity from, String data) {
        openAccountTabs(from, "msg", data, 0, null, null, null);
    }

    public static void openResultScreen(Activity from, String data) {
        openAccountTabs(from, "msg", data, 0, null, null, null);
    }

    public static void openDetailsScreen(Activity from, String data) {
        openAccountTabs(from, "msg", data, 0, null, null, null);
    }

    public static void openAccountForm(Activity from, String accounts) {
        // Here accList is one String, not the String array that openAccountTabs puts under the
        // same key.
        open(from, UI + "addAccount.AddAccountForm", "accList", accounts);
    }

    /** The beneficiary list, with the services reply or an empty list. */
    public static void openWebPage(Activity from, String data) {
        open(from, UI + "BenfListTBankActivity", "msg", data);
    }

    public static void openSupportPage(Activity from, String rates) {
        // The rates reply goes in once, under a single key.
        open(from, UI + "ForexRatesActivity", StringDecryptor.decrypt(-85921999326744L), rates);
    }

    /**
     * The audio-notification (sound box) setting has no screen in the tree; its reply, the list
     * of the alerts the sound box announced, is shown by the notifications list.
     */
    public static void openTransferPage(Activity from, String screenCode, String data, String extra) {
        // screenCode and extra are not used; only data is handed on, under a single key.
        open(from, UI + "NotificationListActivity", StringDecryptor.decrypt(-117648922742296L), data);
    }

    public static void openScreen(Activity from, String screenCode, String data, String extra) {
        // Same as openTransferPage, with all four arguments passed through.
        openTransferPage(from, screenCode, data, extra);
    }

    /** The transfer menu of the given type, or the loan receipt from the other-loan Tpin. */
    public static void openScreen(Activity from, String value) {
        // The check goes by caller name. TpayTpinOtherConfirmationActivity gets the loan receipt
        // with value as msg; every other caller gets the transfer menu with value under two keys.
        if (caller(from).equals("TpayTpinOtherConfirmationActivity")) {
            navigateToStatus(from, value);
        } else {
            open(from, UI + "FTMenuActivity", StringDecryptor.decrypt(-87601331539480L), value,
                    StringDecryptor.decrypt(-87622806375960L), value);
        }
    }

    /**
     * Only forwards to openScreen, so the same caller check applies.
     */
    public static void navigateToScreen(Activity from, String transferType) {
        openScreen(from, transferType);
    }

    public static void openDetail(Activity from, String hint) {
        // The hint goes in twice, under two different keys.
        open(from, UI + "ForgotTPinOtpConfActivity",
                StringDecryptor.decrypt(-87146065006104L), hint,
                StringDecryptor.decrypt(-87163244875288L), hint);
    }

    public static void openTransfer(Activity from, String benId) {
        // Same target and extra as goBack(from, benId).
        open(from, UI + "standingInstruction.StandingInstruction", "msg", benId);
    }

    // ---- Fund transfer ----

    public static void submitFtOwnTransfer(String customerId, String account, String amount,
            String remarks, String details, Activity from) {
        // Each of the five values goes in twice, first under one set of keys and then under a
        // second set in the same order: ten extras.
        open(from, UI + "ftOwn.FtOwnMpinConfActivity",
                StringDecryptor.decrypt(-95345157574168L), customerId,
                StringDecryptor.decrypt(-95379517312536L), account,
                StringDecryptor.decrypt(-95405287116312L), amount,
                StringDecryptor.decrypt(-95435351887384L), remarks,
                StringDecryptor.decrypt(-95469711625752L), details,
                StringDecryptor.decrypt(-95486891494936L), customerId,
                StringDecryptor.decrypt(-95521251233304L), account,
                StringDecryptor.decrypt(-95547021037080L), amount,
                StringDecryptor.decrypt(-95577085808152L), remarks,
                StringDecryptor.decrypt(-95611445546520L), details);
    }

    /** No own-transfer receipt exists; the same-bank receipt reads the same five values. */
    public static void showFtOwnTransferResult(String customerId, String account, String amount,
            String remarks, String reference, Activity from) {
        // The reference is handed on as openTransferResult's message, so it reaches the receipt
        // under that screen's message keys.
        openTransferResult(customerId, account, amount, remarks, reference, from);
    }

    public static void submitTransfer(String account, String bank, String amount, String reference,
            String beneficiaryId, String flowType, Activity from) {
        // Six values, each stored twice in the same order, twelve extras.
        open(from, UI + "ftOthrTBank.FtOtherTBankTpinConfActivity",
                StringDecryptor.decrypt(-94374494965272L), account,
                StringDecryptor.decrypt(-94408854703640L), bank,
                StringDecryptor.decrypt(-94434624507416L), amount,
                StringDecryptor.decrypt(-94464689278488L), reference,
                StringDecryptor.decrypt(-94499049016856L), beneficiaryId,
                StringDecryptor.decrypt(-94541998689816L), flowType,
                StringDecryptor.decrypt(-94559178559000L), account,
                StringDecryptor.decrypt(-94593538297368L), bank,
                StringDecryptor.decrypt(-94619308101144L), amount,
                StringDecryptor.decrypt(-94649372872216L), reference,
                StringDecryptor.decrypt(-94683732610584L), beneficiaryId,
                StringDecryptor.decrypt(-94700912479768L), flowType);
    }

    /** The other-bank Tpin; the constant the confirmation passes is not read there. */
    public static void submitTransfer(String account, String bank, String amount, String reference,
            String beneficiary, String constant, String details, String transferType, Activity from) {
        // constant is not passed on. The other values go in twice each, except beneficiary, which
        // goes in once at the end: thirteen extras.
        open(from, UI + "ftOtherBank.FTOtherBankTPinConfActivity",
                StringDecryptor.decrypt(-90805377142296L), account,
                StringDecryptor.decrypt(-90839736880664L), bank,
                StringDecryptor.decrypt(-90865506684440L), amount,
                StringDecryptor.decrypt(-90895571455512L), reference,
                StringDecryptor.decrypt(-90929931193880L), details,
                StringDecryptor.decrypt(-90972880866840L), transferType,
                StringDecryptor.decrypt(-90990060736024L), account,
                StringDecryptor.decrypt(-91024420474392L), bank,
                StringDecryptor.decrypt(-91050190278168L), amount,
                StringDecryptor.decrypt(-91080255049240L), reference,
                StringDecryptor.decrypt(-91114614787608L), details,
                StringDecryptor.decrypt(-91131794656792L), transferType,
                StringDecryptor.decrypt(-91183334264344L), beneficiary);
    }

    public static void openTransferResult(String fromAccount, String toAccount, String amount,
            String remarks, String message, Activity from) {
        // Five values twice each, ten extras, in parameter order.
        open(from, UI + "ftOthrTBank.FtOtherTBankSuccessActivity",
                StringDecryptor.decrypt(-92192651578904L), fromAccount,
                StringDecryptor.decrypt(-92227011317272L), toAccount,
                StringDecryptor.decrypt(-92252781121048L), amount,
                StringDecryptor.decrypt(-92282845892120L), remarks,
                StringDecryptor.decrypt(-92317205630488L), message,
                StringDecryptor.decrypt(-92334385499672L), fromAccount,
                StringDecryptor.decrypt(-92368745238040L), toAccount,
                StringDecryptor.decrypt(-92394515041816L), amount,
                StringDecryptor.decrypt(-92424579812888L), remarks,
                StringDecryptor.decrypt(-92458939551256L), message);
    }

    /** The other-bank receipt reads five values; the beneficiary id is not among them. */
    public static void showTransferResult(String account, String bank, String amount,
            String reference, String beneficiaryId, String data, Activity from) {
        // beneficiaryId is dropped, and data takes the fifth slot, twice like the rest.
        open(from, UI + "ftOtherBank.FTOtherBankSuccessActivity",
                StringDecryptor.decrypt(-88546224344600L), account,
                StringDecryptor.decrypt(-88580584082968L), bank,
                StringDecryptor.decrypt(-88606353886744L), amount,
                StringDecryptor.decrypt(-88636418657816L), reference,
                StringDecryptor.decrypt(-88670778396184L), data,
                StringDecryptor.decrypt(-88687958265368L), account,
                StringDecryptor.decrypt(-88722318003736L), bank,
                StringDecryptor.decrypt(-88748087807512L), amount,
                StringDecryptor.decrypt(-88778152578584L), reference,
                StringDecryptor.decrypt(-88812512316952L), data);
    }

    // ---- Beneficiaries: receipts and forms open the add-beneficiary confirmations ----

    static void openAddTBankBeneficiary(Activity from, String account, String name, String mobile,
            String message) {
        // The extras go in account, mobile, name, message order, although the method takes name
        // before mobile; the keys, not the order, tell them apart. Each value appears twice.
        open(from, UI + "addTbankBenf.AddTbankBenfConfActivity",
                StringDecryptor.decrypt(-26612795936280L), account,
                StringDecryptor.decrypt(-26638565740056L), mobile,
                StringDecryptor.decrypt(-26660040576536L), name,
                StringDecryptor.decrypt(-26677220445720L), message,
                StringDecryptor.decrypt(-26694400314904L), account,
                StringDecryptor.decrypt(-26720170118680L), mobile,
                StringDecryptor.decrypt(-26737349987864L), name,
                StringDecryptor.decrypt(-26758824824344L), message);
    }

    static void openAddOtherBankBeneficiary(Activity from, String account, String name,
            String bank, String message) {
        // Same layout as the TBank version, with bank in place of mobile: four values twice each.
        open(from, UI + "addOtherBankBenf.AddOtherBankBenfConf",
                StringDecryptor.decrypt(-25594888687128L), account,
                StringDecryptor.decrypt(-25620658490904L), bank,
                StringDecryptor.decrypt(-25642133327384L), name,
                StringDecryptor.decrypt(-25680788033048L), message,
                StringDecryptor.decrypt(-25697967902232L), account,
                StringDecryptor.decrypt(-25723737706008L), bank,
                StringDecryptor.decrypt(-25762392411672L), name,
                StringDecryptor.decrypt(-25783867248152L), message);
    }

    public static void openAddBeneficiary(String account, String name, String mobile,
            String message, Activity from) {
        // This method and the seven after it, through openConfirmation, only move from from the
        // last argument to the first and call openAddTBankBeneficiary.
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openBeneficiary(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openPrint(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openPreview(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openReceipt(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openDetails(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openTransaction(String account, String name, String mobile, String message,
            Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void openConfirmation(String account, String name, String mobile,
            String message, Activity from) {
        openAddTBankBeneficiary(from, account, name, mobile, message);
    }

    public static void addFavourite(String account, String name, String bank, String message,
            Activity from) {
        // addFavourite, openTpinScreen and openSuccess forward to openAddOtherBankBeneficiary in
        // the same way.
        openAddOtherBankBeneficiary(from, account, name, bank, message);
    }

    public static void openTpinScreen(String account, String name, String bank, String message,
            Activity from) {
        openAddOtherBankBeneficiary(from, account, name, bank, message);
    }

    public static void openSuccess(String account, String name, String bank, String message,
            Activity from) {
        openAddOtherBankBeneficiary(from, account, name, bank, message);
    }

    // ---- Loans and insurance ----

    public static void openConfirmation(Activity from, String account, String loanAccount,
            String data) {
        // The other-loan and own-loan details screens get the same three plain keys, msg, fromAcc
        // and toAcc, each once.
        open(from, UI + "tpayloan.TpayOtherLoanDetails", "msg", data, "fromAcc", account,
                "toAcc", loanAccount);
    }

    public static void navigateToReceipt(Activity from, String account, String loanAccount,
            String data) {
        open(from, UI + "tpayloan.TpayOwnLoanDetails", "msg", data, "fromAcc", account,
                "toAcc", loanAccount);
    }

    /** The loan receipt: the RD-account receipt in its "loan" mode. */
    public static void navigateToStatus(Activity from, String data) {
        // openSuccessScreen opens the same receipt without the "loan" extra.
        open(from, UI + "openAccount.OpenRDAccountSuccess", "msg", data, "loan", "loan");
    }

    public static void openSuccessScreen(Activity from, String data) {
        open(from, UI + "openAccount.OpenRDAccountSuccess", "msg", data);
    }

    public static void confirmLoanPayment(String fromAccount, String loanAccount, String amount,
            String loanType, String message, Activity from) {
        // The confirmation gets five plain keys, each once. The Tpin that openLoanPayment opens
        // gets its keys from StringDecryptor, with each value twice.
        open(from, UI + "riclLoanPayment.RicbLoanConfDetailsActivity", "fromAcc", fromAccount,
                "loanAcc", loanAccount, "amount", amount, "loantype", loanType, "msg", message);
    }

    public static void openLoanPayment(String fromAccount, String loanAccount, String amount,
            String loanType, String message, Activity from) {
        // message goes in before loanType here, the reverse of the parameter order; each appears
        // twice.
        open(from, UI + "riclLoanPayment.RiclLoanTPinActivity",
                StringDecryptor.decrypt(-125251014856216L), fromAccount,
                StringDecryptor.decrypt(-125285374594584L), loanAccount,
                StringDecryptor.decrypt(-125324029300248L), amount,
                StringDecryptor.decrypt(-125349799104024L), message,
                StringDecryptor.decrypt(-125379863875096L), loanType,
                StringDecryptor.decrypt(-125397043744280L), fromAccount,
                StringDecryptor.decrypt(-125431403482648L), loanAccount,
                StringDecryptor.decrypt(-125457173286424L), amount,
                StringDecryptor.decrypt(-125487238057496L), message,
                StringDecryptor.decrypt(-125525892763160L), loanType);
    }

    public static void navigateToSuccess(String fromAccount, String toAccount, String amount,
            String remarks, String data, String installment, Activity from) {
        // The insurance and annuity confirmations take the same six plain keys; installment goes
        // in second although it is the last value parameter.
        open(from, UI + "ricbInsrance.RicbInsuraConfDetailsActivity", "fromAcc", fromAccount,
                "installment", installment, "toAcc", toAccount, "remarks", remarks,
                "amount", amount, "msg", data);
    }

    public static void openAnnuityConfirmation(String fromAccount, String toAccount, String amount,
            String remarks, String data, String installment, Activity from) {
        open(from, UI + "ricbAnnuity.RicbAnnuityConfDetailsActivity", "fromAcc", fromAccount,
                "installment", installment, "toAcc", toAccount, "remarks", remarks,
                "amount", amount, "msg", data);
    }

    public static void openConfirm(String fromAccount, String toAccount, String amount, String data,
            Activity from) {
        // Four values twice each, eight extras.
        open(from, UI + "fdprecloser.FDPreCloserSuccessActivity",
                StringDecryptor.decrypt(-79702886682136L), fromAccount,
                StringDecryptor.decrypt(-79737246420504L), toAccount,
                StringDecryptor.decrypt(-79763016224280L), amount,
                StringDecryptor.decrypt(-79793080995352L), data,
                StringDecryptor.decrypt(-79810260864536L), fromAccount,
                StringDecryptor.decrypt(-79844620602904L), toAccount,
                StringDecryptor.decrypt(-79870390406680L), amount,
                StringDecryptor.decrypt(-79900455177752L), data);
    }

    // ---- Top-up, QR pay, favourites ----

    public static void requestTopUp(String fromAccount, String toAccount, String amount,
            String message, Activity from) {
        // Also reached from openPaymentWithField. Four values twice each, eight extras.
        open(from, UI + "btBiller.btTopup.BtTopUpConfActivity",
                StringDecryptor.decrypt(-36624364703256L), fromAccount,
                StringDecryptor.decrypt(-36658724441624L), toAccount,
                StringDecryptor.decrypt(-36684494245400L), amount,
                StringDecryptor.decrypt(-36714559016472L), message,
                StringDecryptor.decrypt(-36731738885656L), fromAccount,
                StringDecryptor.decrypt(-36766098624024L), toAccount,
                StringDecryptor.decrypt(-36791868427800L), amount,
                StringDecryptor.decrypt(-36821933198872L), message);
    }

    public static void openPaymentConfirmWithRemarks(String fromAccount, String mobile,
            String amount, String remarks, String qrData, String message, Activity from) {
        // All six values go in once under plain keys, with the mobile number stored as toAcc.
        open(from, UI + "QRTopupConfActivity", "fromAcc", fromAccount, "toAcc", mobile,
                "amount", amount, "msg", message, "qrData", qrData, "remarks", remarks);
    }

    /** A transfer to a mobile number carries no remarks and no QR text. */
    public static void openPaymentConfirm(String fromAccount, String mobile, String amount,
            String message, Activity from) {
        // Empty strings, not nulls, fill remarks and qrData, so the confirmation gets "" for both.
        openPaymentConfirmWithRemarks(fromAccount, mobile, amount, "", "", message, from);
    }

    public static void submitQrTransfer(String fromAccount, String toAccount, String amount,
            String remarks, String qrData, String message, Activity from) {
        // qrData goes first, then the other five values, and all six are stored again under a
        // second set of keys: twelve extras.
        open(from, UI + "scanpay.QRFtTPinConfActivity",
                StringDecryptor.decrypt(-128717053464088L), qrData,
                StringDecryptor.decrypt(-128751413202456L), fromAccount,
                StringDecryptor.decrypt(-128777183006232L), toAccount,
                StringDecryptor.decrypt(-128807247777304L), amount,
                StringDecryptor.decrypt(-128841607515672L), remarks,
                StringDecryptor.decrypt(-128871672286744L), message,
                StringDecryptor.decrypt(-128888852155928L), qrData,
                StringDecryptor.decrypt(-129326938820120L), fromAccount,
                StringDecryptor.decrypt(-129361298558488L), toAccount,
                StringDecryptor.decrypt(-129387068362264L), amount,
                StringDecryptor.decrypt(-129417133133336L), remarks,
                StringDecryptor.decrypt(-129451492871704L), message);
    }

    /** Favourite type G: the TCell recharge confirmation. */
    public static void openPaymentByCode(String customerId, String billerCode, String account,
            String amount, String message, Activity from) {
        // billerCode is not passed on. The other four values go in twice each.
        open(from, UI + "billerTCellRecharge.TCellRechrgConfActivity",
                StringDecryptor.decrypt(-29108171935256L), customerId,
                StringDecryptor.decrypt(-29142531673624L), account,
                StringDecryptor.decrypt(-29168301477400L), amount,
                StringDecryptor.decrypt(-29198366248472L), message,
                StringDecryptor.decrypt(-29215546117656L), customerId,
                StringDecryptor.decrypt(-29249905856024L), account,
                StringDecryptor.decrypt(-29275675659800L), amount,
                StringDecryptor.decrypt(-29305740430872L), message);
    }

    /** Favourite type H: the BT top-up confirmation. */
    public static void openPaymentWithField(String customerId, String billerCode, String account,
            String amount, String message, String type, Activity from) {
        // billerCode and type are dropped, and the customer id becomes requestTopUp's fromAccount.
        requestTopUp(customerId, account, amount, message, from);
    }

    /** Favourite type K: the BPC electricity confirmation. */
    public static void openPaymentWithProduct(String customerId, String billerCode, String account,
            String amount, String provider, String product, String message, String type,
            Activity from) {
        // Only customerId, account and message are handed on, each twice; billerCode, amount,
        // provider, product and type are not passed.
        open(from, UI + "bpc.BpcConf",
                StringDecryptor.decrypt(-32861973351960L), customerId,
                StringDecryptor.decrypt(-32896333090328L), account,
                StringDecryptor.decrypt(-32922102894104L), message,
                StringDecryptor.decrypt(-32939282763288L), customerId,
                StringDecryptor.decrypt(-32973642501656L), account,
                StringDecryptor.decrypt(-32999412305432L), message);
    }

    // ---- Foreign currency, MCAMS, cheques ----

    public static void openFcTransferSuccess(String fromAccount, String toAccount, String amount,
            String message, Activity from) {
        // Four values twice each, eight extras.
        open(from, UI + "foreignaccounts.FcSucessActivity",
                StringDecryptor.decrypt(-83022896401944L), fromAccount,
                StringDecryptor.decrypt(-83057256140312L), toAccount,
                StringDecryptor.decrypt(-83083025944088L), amount,
                StringDecryptor.decrypt(-83113090715160L), message,
                StringDecryptor.decrypt(-83130270584344L), fromAccount,
                StringDecryptor.decrypt(-83164630322712L), toAccount,
                StringDecryptor.decrypt(-83190400126488L), amount,
                StringDecryptor.decrypt(-83220464897560L), message);
    }

    public static void openTpinConfirmation(String fromAccount, String toAccount, String amount,
            String message, Activity from) {
        // Opens the foreign-currency receipt, exactly as openFcTransferSuccess does.
        openFcTransferSuccess(fromAccount, toAccount, amount, message, from);
    }

    /** The confirmation's back only finishes, so the details screen stays. */
    public static void openTransferConfirmation(String fromAccount, String toAccount, String amount,
            String remarks, String rate, String data, Activity from) {
        // The destination account goes under "toAccount", not "toAcc", and the reply under
        // "responsemsg".
        show(from, UI + "foreignaccounts.ForeignCurrencyConfirm", "fromAcc", fromAccount,
                "toAccount", toAccount, "amount", amount, "remarks", remarks, "ForexRate", rate,
                "responsemsg", data);
    }

    /** The Tpin of the caller's transfer; its back only finishes. */
    public static void showTransactionResult(String fromAccount, String toAccount, String amount,
            String data, Activity from) {
        // FctoFcConfirm callers get the FC-to-FC Tpin and any other caller the foreign-currency
        // Tpin. data is passed to neither.
        String screen = caller(from).equals("FctoFcConfirm")
                ? UI + "foreignaccounts.FCtoFcTpin" : UI + "foreignaccounts.ForeignCurrencyTPIN";
        show(from, screen, "fromAcc", fromAccount, "toAccount", toAccount, "amount", amount);
    }

    /** The MCAMS Tpin; its back only finishes. */
    public static void navigateToConfirm(String fromAccount, String toAccount, String amount,
            String message, Activity from) {
        // message is not handed on; only the two accounts and the amount are.
        show(from, UI + "mcams.McamsTpin", "fromAcc", fromAccount, "toAccount", toAccount,
                "amount", amount);
    }

    public static void openChequeStopConfirm(String account, String cheque, String reason,
            String detail, Activity from) {
        // detail is not passed on. Account, cheque and reason go in twice each.
        open(from, UI + "chequeServices.StopSingleChequeTpinConfActivity",
                StringDecoder.decode(-64825119968792L), account,
                StringDecoder.decode(-64859479707160L), cheque,
                StringDecoder.decode(-64893839445528L), reason,
                StringDecoder.decode(-64923904216600L), account,
                StringDecoder.decode(-64958263954968L), cheque,
                StringDecoder.decode(-64992623693336L), reason);
    }

    public static void openStopChequeConfirmation(String account, String fromCheque,
            String toCheque, String reason, String detail, Activity from) {
        // detail is dropped. The four other values go in twice each, eight extras.
        open(from, UI + "chequeServices.StopMultiCheqTpinConfActivity",
                StringDecryptor.decode(-63961831542296L), account,
                StringDecryptor.decode(-63996191280664L), fromCheque,
                StringDecryptor.decode(-64047730888216L), toCheque,
                StringDecryptor.decode(-64090680561176L), reason,
                StringDecryptor.decode(-64120745332248L), account,
                StringDecryptor.decode(-64155105070616L), fromCheque,
                StringDecryptor.decode(-64206644678168L), toCheque,
                StringDecryptor.decode(-64249594351128L), reason);
    }

    // ---- Utilities ----

    /** A timestamp for screenshot file names. */
    public static String getTimestamp() {
        // Milliseconds since the epoch as decimal digits. Two calls within the same millisecond
        // give the same string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * This method and the next eleven return getTimestamp unchanged, so all of them share its
     * format and its millisecond resolution.
     */
    public static String currentTimestamp() {
        return getTimestamp();
    }

    public static String getDateStamp() {
        return getTimestamp();
    }

    public static String getReference() {
        return getTimestamp();
    }

    public static String getReferenceId() {
        return getTimestamp();
    }

    public static String timestamp() {
        return getTimestamp();
    }

    public static String getTimeStamp() {
        return getTimestamp();
    }

    public static String getDateString() {
        return getTimestamp();
    }

    public static String getDateTimeStamp() {
        return getTimestamp();
    }

    public static String getFileSuffix() {
        return getTimestamp();
    }

    public static String getReferenceNo() {
        return getTimestamp();
    }

    public static String getReferenceNumber() {
        return getTimestamp();
    }

    public static String getTransactionId() {
        return getTimestamp();
    }

    /** The QR code of the text, one matrix cell per module. */
    public static BitMatrix encodeQr(String text) throws WriterException {
        // A width and height of 0 ask the writer for its smallest matrix, default quiet-zone
        // margin included, so nothing is scaled up. Empty text makes it throw
        // IllegalArgumentException, and text too long for any QR version makes it throw
        // WriterException.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
    }
}
