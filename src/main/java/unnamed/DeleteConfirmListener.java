package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The "Yes" of the delete-beneficiary dialog: asks the server to delete the beneficiary of that
 * row; the adapter's handleResponse removes the row when the server agrees.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final BeneficiaryAdapter adapter;
    public final int index;

    public DeleteConfirmListener(BeneficiaryAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // status and position tell handleResponse which reply it gets and which row it removes.
        adapter.status = EncodedStrings.encodedTableW[0];
        adapter.position = index;
        adapter.state = RequestFactory.create(adapter.context, adapter.status);
        adapter.state.put(EncodedStrings.encodedTableW[1], adapter.items.get(index).id);
        if (AppUtils.isNetworkAvailable((Activity) adapter.context)) {
            SubmitTask task = new SubmitTask();
            task.context = adapter.context;
            task.listener = adapter;
            task.execute(RequestParams.encode(adapter.state));
        } else {
            AppMessageUtils.showNetworkError((Activity) adapter.context);
        }
        dialog.dismiss();
    }
}
