/*
 * Builds the dashboard's "more" dialog in onCreate: a ListView filled from the more_service_menu
 * string array, in the CustomAlertDialog style. A tap on any row closes the dialog, opens
 * MoreServicesActivity and finishes the dashboard; which row was tapped makes no difference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.welrivel.R;
import com.welrivel.ui.DashboardActivity;
import com.welrivel.ui.MoreServicesActivity;

/**
 * The dashboard's "more" quick action: a dialog listing the more services; choosing one opens the
 * more-services screen, which offers them.
 */
public final class MoreOptionsDialog extends Dialog {
    public final DashboardActivity activity;

    public MoreOptionsDialog(DashboardActivity activity) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_txt);
        ListView list = new ListView(activity);
        list.setAdapter(new MenuServiceAdapter(activity, activity.getResources().getStringArray(R.array.more_service_menu)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first, so its window is gone before the activity that owns
            // it finishes.
            dismiss();
            activity.startActivity(new Intent(activity, MoreServicesActivity.class));
            activity.finish();
        });
        setContentView(list);
    }
}
