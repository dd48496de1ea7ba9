/*
 * Backs a list of beneficiaries in which each row shows an item's name and a delete icon. Tapping
 * the icon opens a styled Yes/No confirmation dialog, and its Yes button is handled by
 * DeleteConfirmListener with this adapter and the row's index. The adapter also acts as the
 * ResponseListener for the server reply: handleResponse parses it into ServerResponse and routes
 * error cases to AppMessageUtils dialogs. On a matching success reply it removes the item at the
 * stored position and refreshes the list, so status and position must be set before the reply
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class BeneficiaryAdapter extends BaseAdapter implements ResponseListener {

    public final RequestFactory helper = new RequestFactory();

    public RequestParams state = new RequestParams();
    public final Context context;
    public final List<BeneficiaryItem> items;
    /**
     * Last parsed reply, replaced on every non-empty, non-timeout handleResponse call.
     */
    public ServerResponse response;
    /**
     * Read by handleResponse: status decides whether a success reply removes a row, and position
     * picks which row is removed.
     */
    public String status;
    public int position;

    public BeneficiaryAdapter(FragmentActivity fragmentActivity, ArrayList beneficiaryItemList) {

        context = fragmentActivity;
        items = beneficiaryItemList;
    }

    /**
     * Gives each row its own view type, so 3 items yield 3 types and a recycled view is only
     * handed back to the same position; getItemViewType pairs with this by returning the index
     * itself.
     */
    @Override
    public final int getViewTypeCount() {
        return this.getCount();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    /**
     * Uses the index of the first equal element, so for items [A, B, A] index 2 yields id 0.
     */
    @Override
    public final long getItemId(int index) {
        return this.items.indexOf(this.getItem(index));
    }

    @Override
    public final int getItemViewType(int index) {
        return index;
    }

    @Override
    public final View getView(final int index, View type, ViewGroup viewholder) {

        final LayoutInflater convertView = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder viewHolder;
        // Only a fresh row is inflated and has its two child views cached in a ViewHolder tag;
        // recycled rows reuse the cached holder.
        if (type == null) {
            type = convertView.inflate(R.layout.otherbank_benf_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = type.findViewById(R.id.title);
            viewHolder.deleteImage = type.findViewById(R.id.del_image);
            type.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) type.getTag();
        }

        Object o = getItem(index);
        BeneficiaryItem beneficiaryItem = (BeneficiaryItem) o;

        viewHolder.titleView.setText((beneficiaryItem).name);

        // The listener is set again on every bind, so the captured index always matches the row
        // currently shown.
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                String sure = "Yes";
                String notsure = "No";
                String delete = context.getString(R.string.are_you_sure_to_delete);

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(delete);
                alertDialogBuilder.setPositiveButton(sure, new DeleteConfirmListener(BeneficiaryAdapter.this, index));//delete confirmation
                alertDialogBuilder.setNegativeButton(notsure, new DeleteCancelListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                // The dialog is shown before styling because its title, message and button views
                // can only be found through the window after show().
                alertDialog.show();
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "nunitosansregular.ttf");
                TextView message = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
                TextView title = (TextView) alertDialog.getWindow().findViewById(R.id.alertTitle);
                TextView ok = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
                TextView cancel = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

                message.setTypeface(tf);
                title.setTypeface(tf);
                ok.setTypeface(tf);
                cancel.setTypeface(tf);

                // The dimension resource gives a size in pixels, so COMPLEX_UNIT_PX applies it
                // with no further scaling.
                int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
        return type;
    }

    public final class ViewHolder {

        public TextView titleView;
        public ImageView deleteImage;
    }

    @Override
    public final void handleResponse(String responseObj) {

        try {
            // A literal TIMEDOUT in any letter case, or an empty body, counts as a timeout and
            // skips parsing.
            if (responseObj.equalsIgnoreCase("TIMEDOUT") || responseObj.isEmpty() || responseObj.length() == 0) {
                AppMessageUtils.showTimeoutError((Activity) context);
            } else {

                response = new ServerResponse(responseObj);
                String message = response.getMessage();
                String fallback = "";
                // The reply is treated as a server error only when both the message and the error
                // code are null or empty.
                if ((message != null ? message : fallback).length() == 0) {
                    String errorCode = response.getErrorCode();
                    if ((errorCode != null ? errorCode : fallback).length() == 0) {
                        AppMessageUtils.showServerError((Activity) context);
                        return;
                    }
                }
                if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                    String updateMessage = response.getMessage();
                    AppMessageUtils.showUpdateDialog((Activity) context, updateMessage);
                } else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && (response.getStatusCode().length() != 0 && response.getResponseCode().length() != 0))) {
                    if (response.getResponseCode().equalsIgnoreCase("98")) {
                        String logoutMessage = response.getMessage();
                        AppMessageUtils.forceLogout((Activity) context, logoutMessage);
                    } else {
                        String errorMessage = response.getMessage();
                        AppMessageUtils.showErrorMessage((Activity) context, errorMessage);
                    }
                } else if (response.getStatusMessage().length() == 0) {
                    AppMessageUtils.showServerError((Activity) context);
                } else {
                    String statusCode = response.getStatusCode();

                    if (statusCode.equals("00")) {
                        // A row is removed only when the stored status matches the first
                        // encodedTableW entry; any other 00 reply shows nothing.
                        if (status.equalsIgnoreCase(EncodedStrings.encodedTableW[0])) {

                            // The item is removed before notifyDataSetChanged so that the list
                            // redraws without the deleted beneficiary.
                            this.items.remove(position);
                            this.notifyDataSetChanged();

                            String statusMessage = response.getStatusMessage();
                            AppMessageUtils.showSuccessDialog((Activity) context, statusMessage, AppUtils.appTitle);
                        }
                    } else {
                        String failureMessage = response.getStatusMessage();
                        AppMessageUtils.showErrorMessage((Activity) context, failureMessage);
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError((Activity) context);
        }
    }
}
