/*
 * Turns a receipt layout into a bitmap and writes it as a JPEG in the app's private files. The
 * file is then shared, opened, or copied to Downloads. captureAndSave runs the capture, save and
 * hand-off in one go. saveWithProgress waits on a counting bar before copying an already saved
 * file. prepare replaces the process-wide StrictMode VM policy before a save. Most public methods
 * are one-line aliases of these, and several aliases share a name across different parameter
 * lists.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.welrivel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The receipt screens' download and share: a layout is drawn to an image, saved as a JPEG in the
 * app's files (receipts/), and then shared through the app's FileProvider
 * (authority: package name + ".provider") or copied to the device's Downloads while a progress
 * bar counts up. The receipt screens call each step under several names.
 */
public final class ScreenshotHelper {

    /**
     * A subfolder of getFilesDir(). The FileProvider's configured paths must cover files/receipts,
     * or getUriForFile in uriOf throws IllegalArgumentException.
     */
    static final String RECEIPTS = "receipts";
    /**
     * The delay between bar steps. For example, starting at 0 with a maximum of 100, the runnable
     * runs 101 times and the copy starts about 101 × 300 ms = 30.3 s after the call.
     */
    static final long PROGRESS_STEP_MS = 300;

    /** The layout drawn on white, at its laid-out size; null when it has no size yet. */
    public static Bitmap captureView(View layout) {
        // A view that has not been laid out yet, or is GONE, has zero size, and
        // Bitmap.createBitmap throws IllegalArgumentException for a zero dimension.
        if (layout.getWidth() == 0 || layout.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 2400 layout needs about 10.4 MB (1080 ×
        // 2400 × 4 bytes).
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is painted white first so that parts of the layout with no background of
        // their own come out white in the JPEG, which has no transparency.
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    public static Bitmap capture(View layout) {
        return captureView(layout);
    }

    /**
     * Saves the image as a JPEG under the name (a timestamped one where the screen gives none) in
     * the app's receipts folder; null if that fails.
     */
    public static File saveBitmap(Bitmap bitmap, String name, Activity activity) {
        File folder = new File(activity.getFilesDir(), RECEIPTS);
        folder.mkdirs();
        // An empty name gets "Receipt <timestamp>.jpg", but a name the screen passes gets no
        // extension added. Every '/' in the final name, timestamp included, becomes '-', so a name
        // such as "a/b" stays one file instead of a subfolder path. An existing file with the same
        // name is overwritten, and a null name throws NullPointerException.
        File file = new File(folder, (name.isEmpty() ? "Receipt " + NavigationHelper.getTimestamp() + ".jpg" : name).replace('/', '-'));
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 on the 0–100 scale; the boolean that compress returns is ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            AppUtils.logException(e);
            // Callers treat null as failure; captureAndSave shows the failed_to_take_ss message.
            return null;
        }
    }

    public static File save(Bitmap bitmap, String name, Activity activity) {
        return saveBitmap(bitmap, name, activity);
    }

    /**
     * Run before a receipt is saved: lifts the strict-mode VM checks, so handing a saved file to
     * another app is not stopped by them.
     */
    public static void prepare() {
        // A VmPolicy built with no detections replaces whatever policy the process had, and it
        // stays in force for the whole process until something sets another one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * This alias and the eight that follow only call prepare; uniqueFileId neither creates nor
     * returns an id.
     */
    public static void prepareDirectory() {
        prepare();
    }

    public static void prepareCapture() {
        prepare();
    }

    public static void prepareStorage() {
        prepare();
    }

    public static void createDirectory() {
        prepare();
    }

    public static void prepareCache() {
        prepare();
    }

    public static void prepareSave() {
        prepare();
    }

    public static void init() {
        prepare();
    }

    public static void uniqueFileId() {
        prepare();
    }

    public static void prepareFolder() {
        prepare();
    }

    /** Offers the image to the apps that take one (mail, chat, drive) through a chooser. */
    public static void shareFile(File file, Activity activity) {
        // EXTRA_STREAM carries a content URI from the FileProvider, and the read-grant flag lets
        // the receiving app open it without storage permission.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uriOf(file, activity))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default heading.
        activity.startActivity(Intent.createChooser(send, null));
    }

    public static void shareImage(File file, Activity activity) {
        shareFile(file, activity);
    }

    public static void share(File file, Activity activity) {
        shareFile(file, activity);
    }

    public static void shareByEmail(File file, Activity activity) {
        shareFile(file, activity);
    }

    /** Opens the image in a viewer the user picks. */
    public static void openFile(File file, Activity activity) {
        // Same URI and read grant as for sharing, but sent as the intent's data with ACTION_VIEW.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uriOf(file, activity), "image/jpeg")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(view, null));
    }

    static Uri uriOf(File file, Activity activity) {
        // The authority must equal the one the manifest declares for the app's FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    /**
     * The download: the bar counts up from progress to its maximum, one step at a time on the
     * screen's handler, then the file is copied to Downloads and a toast says where.
     */
    public static void saveWithProgress(final File file, final int progress, final ProgressBar bar, final Handler handler,
                                        final Activity activity, final String tag) {
        // Shows the starting value at once; the first step runs only after PROGRESS_STEP_MS.
        bar.setProgress(progress);
        handler.postDelayed(new Runnable() {
            // Counted here: the screens' bars are indeterminate, so their own progress stays at 0.
            int step = progress;

            @Override
            public void run() {
                // The copy runs only once, in the run where step has reached the bar's maximum. A
                // start value already at or above the maximum goes straight to the copy after one
                // delay.
                if (step < bar.getMax()) {
                    bar.setProgress(++step);
                    // Posts this same Runnable again, so each step waits one more delay.
                    handler.postDelayed(this, PROGRESS_STEP_MS);
                } else {
                    // Runs on the looper of the handler the screen passed in.
                    String saved = copyToDownloads(file, activity);
                    Log.i(tag, "receipt saved: " + saved);
                    AppUtils.showToast(activity, saved);
                }
            }
        }, PROGRESS_STEP_MS);
    }

    public static void showProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void printFile(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void shareWithProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void processImage(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void saveFile(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void animateProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void scheduleProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void sendWithProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void printImage(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void downloadWithProgress(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void downloadFile(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    public static void sendFile(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    /**
     * Unlike shareFile(File, Activity), this six-argument form does not share: it runs the
     * progress bar and the Downloads copy. sendFile and downloadFile are also overloaded this way.
     */
    public static void shareFile(File file, int progress, ProgressBar bar, Handler handler, Activity activity, String tag) {
        saveWithProgress(file, progress, bar, handler, activity, tag);
    }

    /**
     * Copies the file to the device's Downloads (through MediaStore from Android 10, else to the
     * public Downloads folder) and returns where it went, or a failure message if the copy fails.
     */
    static String copyToDownloads(File file, Activity activity) {
        // Environment.DIRECTORY_DOWNLOADS is "Download", so the reported place reads like
        // "Download/Receipt ….jpg". It is returned only when the copy finishes.
        String place = Environment.DIRECTORY_DOWNLOADS + "/" + file.getName();
        // Try-with-resources closes both streams, out first. If openDownload throws, the already
        // opened input stream is still closed.
        try (InputStream in = new FileInputStream(file); OutputStream out = openDownload(file.getName(), activity)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop; each chunk is at most 8 KB.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            AppUtils.logException(e);
            // Every failure, such as the MediaStore insert being refused or the public folder not
            // being writable, becomes this one message, which callers toast as if it were a place.
            return activity.getString(R.string.failed_to_take_ss);
        }
        return place;
    }

    static OutputStream openDownload(String name, Activity activity) throws IOException {
        // Android 10 is API 29, the level at which RELATIVE_PATH and MediaStore.Downloads became
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // Puts the entry in the shared Downloads collection; the MIME type is always
            // image/jpeg, whatever the name ends with.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // Thrown so that copyToDownloads's catch turns it into the failure message.
                throw new IOException("Downloads refused " + name);
            }
            return activity.getContentResolver().openOutputStream(uri);
        }
        // Before Android 10 the file goes straight into the public Downloads directory, and a file
        // with the same name there is overwritten.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        return new FileOutputStream(new File(folder, name));
    }

    /**
     * The receipt buttons: the footer (the buttons themselves) is hidden while the layout is drawn,
     * the image is saved under the name, then shared for "Share", kept for "Printout" and copied
     * to Downloads for any other type.
     */
    public static void captureAndSave(String type, String name, View layout, View footer, Activity activity) {
        // Saves the footer's exact visibility so it can be restored afterwards, for example a GONE
        // footer stays GONE. A null footer is allowed and skips both steps.
        int footerVisibility = footer == null ? View.VISIBLE : footer.getVisibility();
        if (footer != null) {
            // INVISIBLE keeps the footer's space, so the image shows blank space where the buttons
            // were, and the layout keeps its size for the capture.
            footer.setVisibility(View.INVISIBLE);
        }
        Bitmap bitmap = captureView(layout);
        if (footer != null) {
            // The footer is restored before the null check, so it comes back even when the capture
            // fails.
            footer.setVisibility(footerVisibility);
        }
        if (bitmap == null) {
            AppUtils.showToast(activity, activity.getString(R.string.failed_to_take_ss));
            return;
        }
        // Called on every save, which resets the process's VM policy each time.
        prepare();
        // With an empty name, every save gets a new timestamped file; a fixed name overwrites the
        // previous receipt.
        File file = saveBitmap(bitmap, name, activity);
        if (file == null) {
            AppUtils.showToast(activity, activity.getString(R.string.failed_to_take_ss));
        } else if (type.equalsIgnoreCase("Share")) {
            shareFile(file, activity);
        } else if (!type.equalsIgnoreCase("Printout")) {
            // Any other type, an empty one included, copies at once without the progress bar and
            // toasts either the place or the failure message.
            AppUtils.showToast(activity, copyToDownloads(file, activity));
        }
    }

    /**
     * This alias and all those below it only call captureAndSave; note that downloadFile, sendFile
     * and shareFile also exist with other parameter lists that do something else.
     */
    public static void downloadFile(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void download(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void downloadReceipt(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveScreenshot(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void sendScreenshot(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void downloadView(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void downloadLayout(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void downloadScreenshot(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveWithFooter(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void sendFile(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveAndSend(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void downloadScreen(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void captureAndSend(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void captureAndSendTo(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveToDownloads(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveToFile(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void takeScreenshot(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void shareWithView(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void exportLayout(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveView(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void captureFooter(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void processScreenshot(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveFromLayout(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    public static void saveReceipt(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }

    /**
     * With a String type first, shareFile runs the full capture, and it shares only when that type
     * is "Share".
     */
    public static void shareFile(String type, String name, View layout, View footer, Activity activity) {
        captureAndSave(type, name, layout, footer, activity);
    }
}
