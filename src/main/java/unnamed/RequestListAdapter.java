/*
 * Shows a list of money requests in a RecyclerView and decides, row by row, which buttons appear
 * from two flags: whether the request was received and whether it is pending. Pay starts the
 * confirmation screen with that one request serialized to JSON. Reject and Cancel hand the action
 * name and a one-element list back to the hosting activity through whichever of its two listener
 * interfaces it implements.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;
import com.welrivel.ui.requestMoney.ViewRequestConformActivity;

import java.util.ArrayList;

/**
 * The money requests of a request screen, one row each: who, how much, when and the status. A
 * pending request received ("Payer" side) can be paid (ViewRequestConformActivity with the request
 * as JSON under "viewrequestparam") or rejected; a pending one sent ("Requester" side) can be
 * cancelled. Reject and Cancel go back to the screen (RequestListListener or ItemActionListener).
 */
public final class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.Row> {

    /**
     * Compared with equalsIgnoreCase, so a status of "PENDING" or "pending" also counts as
     * pending.
     */
    static final String PENDING = "Pending";
    /**
     * Matched against a request's destination, also ignoring case; any other destination, null
     * included, counts as a sent request.
     */
    static final String PAYER = "Payer";

    /**
     * The adapter keeps this list itself rather than a copy and reads it at every bind and count,
     * so whoever changes it must then notify the adapter.
     */
    public final ArrayList<PendingRequest> requests;
    public final AppCompatActivity activity;

    public RequestListAdapter(ArrayList<PendingRequest> requests, AppCompatActivity activity) {
        this.requests = requests;
        this.activity = activity;
    }

    /**
     * Looks up the row's six views once when the row is inflated; recycled rows reuse them at each
     * bind.
     */
    static final class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView date;
        final TextView status;
        final Button pay;
        final Button reject;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.req_name);
            amount = view.findViewById(R.id.req_amount);
            date = view.findViewById(R.id.req_date);
            status = view.findViewById(R.id.req_status);
            pay = view.findViewById(R.id.req_pay);
            reject = view.findViewById(R.id.req_reject);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.request_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        PendingRequest request = requests.get(position);
        // equalsIgnoreCase returns false for null, so a request with no destination or status gets
        // neither flag.
        boolean received = PAYER.equalsIgnoreCase(request.destination);
        boolean pending = PENDING.equalsIgnoreCase(request.status);
        // For example, name "A" and requestedTo "B" show as "A (B)"; a null field appears as the
        // text "null".
        row.name.setText(request.name + " (" + request.requestedTo + ")");
        row.amount.setText(request.amount);
        row.date.setText(request.date);
        row.status.setText(request.status);
        // The resulting cases are: received and pending shows Pay and Reject, sent and pending
        // shows only Cancel, and a request that is not pending shows no buttons.
        row.pay.setVisibility(received && pending ? View.VISIBLE : View.GONE);
        row.reject.setVisibility(pending ? View.VISIBLE : View.GONE);
        row.reject.setText(received ? "Reject" : "Cancel");
        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // the request for this position, not the row.
        row.pay.setOnClickListener(v -> pay(request));
        row.reject.setOnClickListener(v -> answer(received ? "Reject" : "Cancel", request));
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    void pay(PendingRequest request) {
        ArrayList<PendingRequest> one = new ArrayList<>();
        one.add(request);
        Intent intent = new Intent(activity, ViewRequestConformActivity.class);
        // A list of exactly one request, turned into JSON text.
        intent.putExtra("viewrequestparam", new JsonDeserializer().toJson(one));
        activity.startActivity(intent);
    }

    void answer(String action, PendingRequest request) {
        ArrayList<PendingRequest> one = new ArrayList<>();
        one.add(request);
        // RequestListListener is checked first; an activity implementing neither interface ignores
        // the tap.
        if (activity instanceof RequestListListener) {
            ((RequestListListener) activity).onListResult(action, one);
        } else if (activity instanceof ItemActionListener) {
            ((ItemActionListener) activity).onItemAction(action, one);
        }
    }
}
