/*
 * Tests ScreenshotHelper on a real Activity from Robolectric. A view is drawn to a bitmap only
 * once it has a size, saveBitmap writes the bitmap as a JPEG under the app's receipts folder, and
 * saveReceipt does both while leaving the buttons view visible afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A receipt layout drawn to a JPEG in the app's receipts folder, without its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private LinearLayout laidOutReceipt(View footer) {
        LinearLayout receipt = new LinearLayout(activity);
        TextView amount = new TextView(activity);
        amount.setText("Nu. 500.00");
        receipt.addView(amount);
        receipt.addView(footer);
        // Measuring and laying out at exactly 200 by 120 pixels gives the view a size without
        // attaching it to a window; the saved JPEG must have those dimensions.
        receipt.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        receipt.layout(0, 0, 200, 120);
        return receipt;
    }

    @Test
    public void aLayoutWithoutASizeCannotBeCaptured() {
        // A LinearLayout that was never measured has zero width and height, so there is nothing to
        // draw and captureView returns null.
        assertNull(ScreenshotHelper.captureView(new LinearLayout(activity)));
    }

    @Test
    public void capturedLayoutIsSavedAsAJpegOfItsSize() {
        Bitmap bitmap = ScreenshotHelper.capture(laidOutReceipt(new TextView(activity)));
        File file = ScreenshotHelper.saveBitmap(bitmap, "Receipt 01/02/2024.jpg", activity);
        // The slashes in the name become dashes, so the date cannot add folders to the path.
        assertEquals(new File(activity.getFilesDir(), "receipts/Receipt 01-02-2024.jpg"), file);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outWidth and outHeight without loading the
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(200, size.outWidth);
        assertEquals(120, size.outHeight);
    }

    @Test
    public void printoutKeepsTheImageAndTheButtonsComeBack() {
        TextView buttons = new TextView(activity);
        ScreenshotHelper.saveReceipt("Printout", "receipt.jpg", laidOutReceipt(buttons), buttons, activity);
        assertTrue(new File(activity.getFilesDir(), "receipts/receipt.jpg").isFile());
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }
}
