/*
 * Acts on the merchant screen's photo-source dialog choice by starting the camera or gallery for a
 * result, or by deleting the saved profile image and blanking its view.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.welrivel.ui.SubMerchant.SubMerchantActivity;

/**
 * The profile photo choices of the merchant screen: 0 camera (result 1), 1 gallery (result 2),
 * 2 cancel, 3 remove the saved photo.
 */
public final class PhotoSourceListener implements DialogInterface.OnClickListener {

    public final SubMerchantActivity activity;

    public PhotoSourceListener(SubMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else if (which == 1) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        } else if (which == 3) {
            AppUtils.getProfileImageFile(activity).delete();
            // The view is cleared as well, so it stops showing the photo just deleted.
            activity.profileImageView.setImageDrawable(null);
        }
        // Every choice, cancel (2) included, reaches here and closes the dialog.
        dialog.dismiss();
    }
}
