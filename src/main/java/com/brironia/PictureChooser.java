/*
 * Lets an activity pick an image and crop it into a square PNG icon with UCrop. launchPicker
 * starts a gallery request under code 11111, and onActivityResult returns the chosen uri through
 * selectPictureFinish; startCrop accepts that uri. The crop result comes back under
 * UCrop.REQUEST_CROP and is passed on as a decoded bitmap through cropPictureFinish. Both steps
 * use one crop_icon.png in an XLaunchers folder under the external cache directory and delete any
 * old copy first.
 */
package com.brironia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.android.launcher3.provider.LauncherDbUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;

public class PictureChooser {

    private Activity activity;

    public PictureChooser(Activity activity) {
        this.activity = activity;
    }

    private String getCropDirectory() {
        StringBuilder dirBuilder;
        StringBuilder builder = new StringBuilder();
        // If the external cache directory is unavailable, the exception is printed and the builder
        // gets the text null, so the path becomes null, a separator, then XLaunchers.
        try {
            dirBuilder = builder.append(this.activity.getExternalCacheDir().getAbsolutePath());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            dirBuilder = builder.append((String) null);
        }
        return dirBuilder + File.separator + "XLaunchers";
    }

    public void startCrop(Uri uri) {
        if (uri == null) {
            return;
        }
        String destinationFileName = "crop_icon.png";
        String cropDir = getCropDirectory();
        File dir = new File(cropDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(cropDir, "crop_icon.png");
        // The old crop_icon.png is deleted so UCrop writes the new result to an empty destination.
        if (file.exists()) {
            file.delete();
        }

        String crop = (new File(cropDir, destinationFileName)).getAbsolutePath();
        Uri tempFileUri = Uri.fromFile(new File(crop));
        // 58 dp in pixels caps both sides of the output, and the 1:1 aspect ratio keeps it square.
        int size = LauncherDbUtils.dpToPx(this.activity, 58.0F);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setStatusBarColor(Color.parseColor("#CD5835"));
        options.setToolbarColor(Color.parseColor("#FD7043"));
        options.setToolbarWidgetColor(Color.WHITE);

        UCrop.of(uri, tempFileUri)
                .withAspectRatio(1.0F, 1.0F)
                .withMaxResultSize(size, size)
                .withOptions(options)
                .start(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, PictureCallback callback) {
        // A null result intent is ignored for both request codes, even on RESULT_OK.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Results under REQUEST_CROP are read as crop output. Only RESULT_OK is
            // handled.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        Uri resultUri = UCrop.getOutput(data);
                        try (InputStream in = activity.getContentResolver().openInputStream(resultUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Error error) {
                        // ignore
                    }
                    if (bitmap != null) {
                        callback.cropPictureFinish(bitmap);
                    }
                }
                break;
            // The same request code that launchPicker uses.
            case 11111:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        callback.selectPictureFinish(uri);
                    }
                }
                break;
        }
    }

    public void launchPicker() {
        String cropDir = getCropDirectory();
        File dir = new File(cropDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(cropDir, "crop_icon.png");
        if (file.exists()) {
            file.delete();
        }

        Intent intent;
        // Before KitKat a GET_CONTENT for any image type is used; later versions pick straight
        // from the external image store.
        if (SdkVersion.sdkInt < Build.VERSION_CODES.KITKAT) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        this.activity.startActivityForResult(intent, 11111);
    }

    public interface PictureCallback {
        void cropPictureFinish(Bitmap bitmap);

        void selectPictureFinish(Uri uri);
    }
}
