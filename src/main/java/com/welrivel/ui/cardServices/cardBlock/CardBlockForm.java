/*
 * Lets the customer pick an account, fetches that account's debit and fuel cards, shows them as a
 * sectioned list and hands the chosen account and card to CardBlockTpin. onCreate fills the
 * account spinner. Each real account selection through SpinnerSelectListener clears the card
 * choice and sends the card list request. onResponse parses that reply into debitCards, fuelCards
 * and sectionTitles, and populateCards then builds a fresh list adapter from them. The submit
 * button passes the spinner check and the hasSelectedCard flag before moving on, and the system
 * back key is ignored.
 */
package com.welrivel.ui.cardServices.cardBlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.CardItem;
import unnamed.CardListAdapter;
import unnamed.EncodedStrings;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.OnFormAction;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

public class CardBlockForm extends AppCompatActivity implements
        View.OnClickListener, ResponseListener, OnFormAction {

    public ListView cardList;
    public Button submitButton;
    public ImageView backButton, homeButton;
    public TextView titleView;
    public View lineView;

    public SubmitTask requestTask;
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    public ServerResponse response;
    public final SpinnerSelectListener spinnerListener = new SpinnerSelectListener();
    /**
     * serviceCode is set by the spinner listener before each request and checked in onResponse.
     * selectedAccount is the spinner text, and selectedCard is the card passed on to the next
     * screen.
     */
    public String serviceCode, selectedAccount, selectedCard;

    public Spinner fromAccountSpinner;
    public String[] accountNames;
    /**
     * Holds at most two titles, Debit Cards and then Fuel Cards, each added only when its list had
     * entries, so index 0 may be either title.
     */
    public final ArrayList<String> sectionTitles = new ArrayList<>();
    public final ArrayList<CardItem> debitCards = new ArrayList<>();
    public final ArrayList<CardItem> fuelCards = new ArrayList<>();
    /**
     * Gates submitSelection. It is cleared on every account change and after a successful submit.
     */
    public boolean hasSelectedCard = false;
    public CardListAdapter cardAdapter;

    @Override
    public final void onResponse(String responseString) {
        try {
            // The three lists are emptied before anything else, so a reply for a newly chosen
            // account never mixes with cards of the previous one, and a failed reply leaves them
            // empty.
            debitCards.clear();
            fuelCards.clear();
            sectionTitles.clear();

            if (responseString.equalsIgnoreCase("TIMEDOUT")
                    || responseString.isEmpty()
                    || responseString.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(responseString);

            String msg = response.getMessage() == null ? "" : response.getMessage();
            if (msg.length() == 0) {
                String err = response.getErrorCode() == null ? "" : response.getErrorCode();
                if (err.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0
                    && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {
                // Unlike the menus, empty data is not screened here. new JSONObject throws on an
                // empty string, and the catch below then shows a server error.
                if (response.getStatus().equals("00")) {
                    if (serviceCode.equalsIgnoreCase(EncodedStrings.cardListRequest[0])) {

                        JSONObject jsonObj = new JSONObject(response.getData());

                        // getJSONArray throws when a key is absent, so a reply lacking either list
                        // ends as a server error instead of showing the other list.
                        JSONArray debitCardList = jsonObj.getJSONArray("DebitCardList");
                        JSONArray fuelCardList = jsonObj.getJSONArray("FuelCardList");

                        if (debitCardList != null && debitCardList.length() > 0) {
                            for (int i = 0; i < debitCardList.length(); i++) {
                                JSONObject obj = debitCardList.getJSONObject(i);
                                String status = obj.getString("Status");
                                String cardNum = obj.getString("CardNum");

                                debitCards.add(new CardItem(cardNum, status));
                            }

                            // The title is added after the loop, so a section header exists only
                            // for a non-empty list.
                            sectionTitles.add("Debit Cards");
                        }

                        if (fuelCardList != null && fuelCardList.length() > 0) {
                            for (int i = 0; i < fuelCardList.length(); i++) {
                                JSONObject obj = fuelCardList.getJSONObject(i);
                                String status = obj.getString("Status");
                                String cardNum = obj.getString("CardNum");

                                fuelCards.add(new CardItem(cardNum, status));
                            }

                            sectionTitles.add("Fuel Cards");
                        }

                        populateCards();
                    }
                } else {
                    // A status other than 00 hides the list, the divider and the submit button, so
                    // the earlier account's cards are no longer shown.
                    cardList.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    AppMessageUtils.showErrorMessage(this, response.getData());
                }
            } else if (response.getSubCode().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Rows are built in the order header, debit cards, header, fuel cards, and each header's index
     * is added to headerPositions. Example: two debit cards and one fuel card give Debit Cards at
     * 0, the cards at 1 and 2, Fuel Cards at 3 and the fuel card at 4, so headerPositions holds 0
     * and 3. With no debit cards and two fuel cards, Fuel Cards is the only header, at 0, followed
     * by both cards.
     */
    public final void populateCards() {
        lineView.setVisibility(View.VISIBLE);
        cardList.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);

        // A new adapter for each reply discards the rows shown for a previous account.
        cardAdapter = new CardListAdapter(this, this);

        if (sectionTitles != null) {
            if (!sectionTitles.isEmpty()) {
                if (sectionTitles.get(0) != null) {
                    // Section header rows are remembered by their position in the list
                    ArrayList<CardItem> items = cardAdapter.items;
                    items.add(new CardItem(sectionTitles.get(0), "Status"));
                    cardAdapter.headerPositions.add(items.size() - 1);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }

        // Fuel cards are appended inside the last debit iteration, after the second header. When
        // there are no debit cards, this loop never runs and the block below adds them instead.
        int last = debitCards.size() - 1;
        for (int i = 0; i < debitCards.size(); i++) {
            cardAdapter.items.add(debitCards.get(i));
            cardAdapter.notifyDataSetChanged();

            if (last == i) {
                if (sectionTitles.size() > 1) {
                    ArrayList<CardItem> items = cardAdapter.items;
                    items.add(new CardItem(sectionTitles.get(1), "Status"));
                    cardAdapter.headerPositions.add(items.size() - 1);
                    cardAdapter.notifyDataSetChanged();
                }
                for (int j = 0; j < fuelCards.size(); j++) {
                    cardAdapter.items.add(fuelCards.get(j));
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }

        // Without debit cards the fuel cards follow the first header directly
        if (debitCards.isEmpty()) {
            for (int j = 0; j < fuelCards.size(); j++) {
                cardAdapter.items.add(fuelCards.get(j));
                cardAdapter.notifyDataSetChanged();
            }
        }

        // The adapter is attached only after all rows exist. With both lists empty, an empty list
        // is shown with the submit button still visible.
        cardList.setAdapter(cardAdapter);
    }

    /**
     * Proceeds only when validateDropdowns returns false for the account spinner position, and
     * then still requires a card choice. The flag is cleared before the TPIN screen opens and this
     * form finishes.
     */
    public final void submitSelection() {
        if (!FormValidator.validateDropdowns(
                new int[]{fromAccountSpinner.getSelectedItemPosition()},
                true,
                this)) {
            if (hasSelectedCard) {
                hasSelectedCard = false;

                Intent intent = new Intent(CardBlockForm.this, CardBlockTpin.class);
                intent.putExtra("fromAcc", selectedAccount);
                intent.putExtra("cardnumber", selectedCard);
                startActivity(intent);
                finish();
            } else {
                AppMessageUtils.showErrorMessage(this, "Dear Customer ,Please Select a Card ");
            }
        }
    }

    /**
     * The keyboard is hidden before any button action. Here the back button goes back through
     * NavigationHelper.goBack instead of going home.
     */
    @Override
    public final void onClick(View v) {
        try {
            AppUtils.hideKeyboard(this);
            int id = v.getId();
            if (id == R.id.sub_btn) {
                submitSelection();
            } else if (id == R.id.back_btn) {
                NavigationHelper.goBack(this);
            } else if (id == R.id.home_btn) {
                NavigationHelper.goHome(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_cardblockform);

            cardList = findViewById(R.id.listView);
            lineView = findViewById(R.id.line_view);

            new ActivityHelper().setupActivity(this);

            backButton = findViewById(R.id.back_btn);
            homeButton = findViewById(R.id.home_btn);
            titleView = findViewById(R.id.service_title);
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);

            submitButton = findViewById(R.id.sub_btn);
            submitButton.setOnClickListener(this);

            titleView.setText(getResources().getString(R.string.card_block_ttl));

            fromAccountSpinner = findViewById(R.id.spinner_from_acc);

            // The From Account label passed here is the same text the selection listener compares
            // against, so picking that entry sends no request.
            accountNames = AccountUtils.getAccountNames(this, "From Account");
            AccountSpinnerAdapter spinnerAdapter = new AccountSpinnerAdapter(this, accountNames, 0);
            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
            fromAccountSpinner.setAdapter(spinnerAdapter);
            fromAccountSpinner.setOnItemSelectedListener(spinnerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each selection resets the card choice. For a real account, it builds a card list request
     * with the account under the key at index 2 of cardListRequest and sends it with this activity
     * as listener.
     */
    class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public final void onItemSelected(
                AdapterView<?> parent, View view, int position, long id) {

            selectedAccount = parent.getItemAtPosition(position).toString();
            hasSelectedCard = false;
            selectedCard = null;

            if (!selectedAccount.equalsIgnoreCase("From Account")) {

                String strServiceCode = EncodedStrings.cardListRequest[0];
                String strAccount = selectedAccount;

                try {
                    // serviceCode is set before the send, so onResponse parses the reply as a card
                    // list.
                    serviceCode = strServiceCode;

                    requestParams = requestHelper.create(CardBlockForm.this, serviceCode);

                    if (AppUtils.isNetworkAvailable(CardBlockForm.this)) {
                        requestTask = new SubmitTask();
                        requestTask.context = CardBlockForm.this;
                        requestTask.listener = CardBlockForm.this;
                        // The account is added only once the network check passes. Without a
                        // connection, the network error is shown and no reply arrives.
                        requestParams.put(EncodedStrings.cardListRequest[2], strAccount);
                        requestTask.execute(requestParams.toQueryString());
                    } else {
                        AppMessageUtils.showNetworkError(CardBlockForm.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Empty without calling super, so the system back key does nothing, and the on-screen back
     * button is the way out.
     */
    @Override
    public final void onBackPressed() {
    }
}
