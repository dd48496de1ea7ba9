/*
 * Shows a three-entry cheque-book menu. It either opens another cheque screen or, for the first
 * entry, sends a server request whose reply decides what opens next. onItemClick starts each path,
 * and fetchChequeBookData stores the request code in pendingAction before sending. onResponse
 * receives the raw reply and compares against that field, so the send must come before the reply.
 * On a successful reply to the first entry, a list read from the reply goes to
 * ChequeBookRequestActivity and this screen finishes, while timeouts, empty replies and
 * server-reported errors are shown through AppMessageUtils dialogs.
 */
package com.welrivel.ui.chequeServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.MenuServiceAdapter;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Hub screen for cheque-book operations. Presents a 3-item menu:
 * <ol>
 *   <li>Request a new cheque book (fetches data from the server, then opens
 *   {@link ChequeBookRequestActivity}),</li>
 *   <li>Stop a cheque payment (opens {@link StopChequeSelectionActivity}),</li>
 *   <li>Check cheque-book status (opens {@link ChequeBookStatusActivity}).</li>
 * </ol>
 */
public class ChequeBookHomeActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Builds the base request for a given code; the same instance serves every request sent from
     * this screen.
     */
    public final RequestFactory requestHelper = new RequestFactory();
    public ImageView backButton, homeButton;
    /**
     * Code of the most recent request sent; onResponse reads it to choose the success action, so
     * it must be set before the request goes out.
     */
    public String pendingAction;
    public RequestParams requestParams = new RequestParams();
    /**
     * Holds the latest parsed reply and is overwritten by each response.
     */
    public ServerResponse serviceResponse;
    /**
     * Labels from R.array.cheque_book_menu; onItemClick routes on list positions 0 to 2, so
     * reordering the array changes which action each row runs.
     */
    public String[] menuItems;
    public ListView menuListView;

    /** Hardware back is ignored on this screen. */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Centralized server-response handler. On success of the menu's first
     * request the returned list is decoded and passed to
     * {@link ChequeBookRequestActivity}.
     */
    @Override
    public final void onResponse(String result) {
        try {
            // A reply equal to the decrypted constant, or an empty reply, counts as a timeout;
            // this check runs before parsing, so ServerResponse never receives such a reply.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-62557377236504L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            }
            else {
                // Parsing or any later step may throw; every exception lands in the catch at the
                // end and shows the generic server error.
                serviceResponse = new ServerResponse(result);
                // A null message or status is treated as empty, so a reply carrying neither ends
                // here with the server error.
                if ((serviceResponse.getMessage() == null ? "" : serviceResponse.getMessage()).length() == 0 && (serviceResponse.getStatus() == null ? "" : serviceResponse.getStatus()).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
                // The status is compared to a decrypted constant ignoring case; a match shows the
                // update dialog with the server's message and nothing else runs.
                if (serviceResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-62596031942168L))) {
                    AppMessageUtils.showUpdateDialog(this, serviceResponse.getMessage());
                }
                else if (serviceResponse.getType().length() != 0 && (serviceResponse.getType().length() == 0 || serviceResponse.getCode().length() == 0)) {
                    // This block is reached only when type is non-empty and code is empty, because
                    // the inner empty-type test cannot hold once the outer non-empty test has
                    // passed; an empty error text then gives the generic server error.
                    if (this.serviceResponse.getError().length() == 0)
                        AppMessageUtils.showServerError(this);
                    else {
                        // Only a type equal to the decrypted success constant is acted on; any
                        // other type shows the error text as a message.
                        if (serviceResponse.getType().equals(StringDecryptor.decrypt(-62634686647832L))) {
                            // Success is handled only for the request sent from menu position 0;
                            // for any other pending code the reply is dropped with no dialog.
                            if (pendingAction.equalsIgnoreCase(EncodedStrings.encodedTableUpperJ[4]))
                            {
                                // Fallback that is decoded in place of the reply's value when the
                                // reply carries nothing under the looked-up key.
                                String enableOtherAccount = StringDecryptor.decrypt(-78023554469400L);
                                // When the value read from the response map is non-empty, that
                                // value is decoded. Otherwise the fixed fallback string is
                                // decoded. The result reaches the request screen under the two
                                // names it reads the branch list by.
                                String acc_no = ServerResponse.decode(ServerResponse.asString(((RequestParams) this.serviceResponse.values).get(StringDecryptor.decrypt(-78027849436696L))).length() != 0 ?
                                        ServerResponse.asString(((RequestParams) this.serviceResponse.values).get(StringDecryptor.decrypt(-78143813553688L))) : enableOtherAccount);
                                // ChequeBookRequestActivity parses the second extra only when the
                                // first is non-null, so both must be put even though they carry
                                // the same string.
                                Intent intent = new Intent(this, ChequeBookRequestActivity.class);
                                intent.putExtra(StringDecryptor.decrypt(-62767830634008L), acc_no);
                                intent.putExtra(StringDecryptor.decrypt(-62785010503192L), acc_no);
                                startActivity(intent);
                                // The hub closes once the request screen is started, as it also
                                // does for the other two menu entries.
                                finish();
                            }
                        }
                        else
                            AppMessageUtils.showErrorMessage(this, this.serviceResponse.getError());
                    }
                }
                else if (this.serviceResponse.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-62621801745944L)))
                    AppMessageUtils.forceLogout(this, this.serviceResponse.getMessage());
                else
                    AppMessageUtils.showErrorMessage(this, this.serviceResponse.getMessage());
            }
        }
        catch (Exception e) {
            // Any exception while parsing or routing the reply, including a read of a null field
            // above, ends here with the generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Wires widgets and loads the hub menu
     * ({@link R.array#cheque_book_menu}) into the list view.
     */
    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        homeButton = (ImageView) findViewById(R.id.home_btn);
        ((TextView) findViewById(R.id.service_title)).setText(getResources().getString(R.string.cheq_book_ttl));
        // The list view receives the menu adapter and sends row clicks back to this activity's
        // onItemClick.
        menuListView = (ListView) findViewById(R.id.list);
        menuItems = getResources().getStringArray(R.array.cheque_book_menu);
        MenuServiceAdapter menuAdapter = new MenuServiceAdapter(this, menuItems);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);
    }

    /**
     * Builds and sends a request for the supplied {@code requestCode}.
     */
    public final void fetchChequeBookData(String requestCode) {
        try {
            // pendingAction is assigned before anything can throw or send, so onResponse compares
            // against the code of the latest attempt.
            pendingAction = requestCode;
            requestParams = requestHelper.createRequest(this, requestCode);
            // When offline, nothing is sent and the network error is the only result, though
            // pendingAction already holds the new code.
            if (AppUtils.isOnline(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.responseListener = this;
                // Context and listener are set on the task before execute, which receives the
                // encoded request params.
                submitTask.execute(RequestParams.encode(requestParams));
            }
            else
                AppMessageUtils.showNetworkError(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back/home → {@link NavigationHelper} routes. */
    @Override
    public final void onClick(View view) {
        try {
            // Back and home both take the home route on this screen, whereas the other cheque
            // screens send back through goBack.
            switch (view.getId()) {
                case R.id.back_btn:
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /** Lifecycle boot: layout, views, listeners. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_cheque_book_home);
            // initViews must run before the listeners are attached, because it assigns backButton
            // and homeButton.
            initViews();
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            new ActivityHelper().configure(this);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Hub menu routing:
     * <ul>
     *   <li>0 → {@link #fetchChequeBookData},</li>
     *   <li>1 → {@link StopChequeSelectionActivity},</li>
     *   <li>2 → {@link ChequeBookStatusActivity}.</li>
     * </ul>
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // Position 0 sends a request and waits for onResponse instead of opening a screen;
            // onResponse compares pendingAction against this same table entry.
            if (pos == 0) {
                fetchChequeBookData(EncodedStrings.encodedTableUpperJ[4]);
            }
            else if (pos == 1) {
                // Positions 1 and 2 open their screens at once and close the hub; any other
                // position does nothing.
                startActivity(new Intent(this, StopChequeSelectionActivity.class));
                finish();
            }
            else if (pos == 2) {
                startActivity(new Intent(this, ChequeBookStatusActivity.class));
                finish();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
