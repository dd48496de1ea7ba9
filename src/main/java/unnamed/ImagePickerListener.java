package unnamed;

import android.content.DialogInterface;

import com.welrivel.ui.DashboardActivity;

/**
 * The dashboard header photo's chooser: item 0 takes a photo with the camera (result code 1),
 * item 1 picks one from the gallery (result code 2), item 2 removes the saved photo (in the
 * three-item list, shown when none is saved, it is the cancel item and finds nothing to remove);
 * any other item just closes the chooser.
 */
public final class ImagePickerListener implements DialogInterface.OnClickListener {
    public final DashboardActivity activity;

    public ImagePickerListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageSourceListener.choose(activity, dialog, which);
    }
}
