package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.welrivel.ui.MyProfileActivity;

/**
 * The profile photo's chooser: item 0 takes a photo with the camera (result code 1), item 1
 * picks one from the gallery (result code 2), item 2 removes the saved photo (in the three-item
 * list, shown when none is saved, it is the cancel item and finds nothing to remove); any other
 * item just closes the chooser.
 */
public final class ImageSourceListener implements DialogInterface.OnClickListener {
    public final MyProfileActivity activity;

    public ImageSourceListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choose(activity, dialog, which);
    }

    /** The chosen item's action; the screen's onActivityResult takes the photo by result code. */
    static void choose(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else if (which == 1) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        } else if (which == 2 && AppUtils.getProfileImageFile(activity).delete()) {
            // Shown again, the screen has the layout's own picture.
            activity.recreate();
        }
    }
}
