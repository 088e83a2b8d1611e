package com.yalantis.ucrop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop (com.yalantis:ucrop, not served): the crop screen, without the interactive cropping. In
 * onCreate it decodes the image at the input Uri, cuts the centre to the requested aspect ratio, scales it down
 * to at most the maximum result size, compresses it in the requested format (JPEG when none) to the output Uri
 * and finishes with RESULT_OK and the output Uri (read by {@link UCrop#getOutput}); when that fails it finishes
 * with RESULT_CANCELED and no data. The Options' colours go to the status bar and the action bar.
 */
public class UCropActivity extends Activity {
    private static final String TAG = "UCropActivity";
    private static final int COMPRESS_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        applyColors(intent);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent, intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output);
            // Only the output Uri is returned; uCrop's result also carries the crop's aspect ratio
            // and the image's size and offset.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.w(TAG, "crop failed", e);
            // A failure finishes as cancelled with no error extra, unlike uCrop, which returns
            // UCrop.RESULT_ERROR with the Throwable for UCrop.getError.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void applyColors(Intent intent) {
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }
        ActionBar bar = getActionBar();
        if (bar == null) {
            return;
        }
        if (intent.hasExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR)) {
            bar.setBackgroundDrawable(new ColorDrawable(intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, 0)));
        }
        if (intent.hasExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR) && getTitle() != null) {
            SpannableString title = new SpannableString(getTitle());
            title.setSpan(new ForegroundColorSpan(intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, 0)),
                    0, title.length(), 0);
            bar.setTitle(title);
        }
    }

    private void crop(Intent intent, Uri input, Uri output) throws IOException {
        ContentResolver resolver = getContentResolver();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        // Bounds first, so a large photo is decoded at the smallest power-of-two sample that still covers the result.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + input);
        }
        int[] crop = cropSize(options.outWidth, options.outHeight, ratioX, ratioY);
        int[] target = resultSize(crop[0], crop[1], maxX, maxY);
        int sample = 1;
        while (crop[0] / (sample * 2) >= target[0] && crop[1] / (sample * 2) >= target[1]) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = resolver.openInputStream(input)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("cannot decode " + input);
        }

        crop = cropSize(decoded.getWidth(), decoded.getHeight(), ratioX, ratioY);
        Bitmap result = Bitmap.createBitmap(decoded, (decoded.getWidth() - crop[0]) / 2,
                (decoded.getHeight() - crop[1]) / 2, crop[0], crop[1]);
        target = resultSize(crop[0], crop[1], maxX, maxY);
        if (target[0] != crop[0] || target[1] != crop[1]) {
            result = Bitmap.createScaledBitmap(result, target[0], target[1], true);
        }

        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName != null
                ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = resolver.openOutputStream(output)) {
            if (out == null || !result.compress(format, COMPRESS_QUALITY, out)) {
                throw new IOException("cannot write " + output);
            }
        }
    }

    /** The largest centred width x height of ratio x:y inside width x height (all of it when no ratio is set). */
    private static int[] cropSize(int width, int height, float ratioX, float ratioY) {
        if (ratioX <= 0f || ratioY <= 0f) {
            return new int[] {width, height};
        }
        if (width * ratioY > height * ratioX) {
            return new int[] {Math.max(1, Math.round(height * ratioX / ratioY)), height};
        }
        return new int[] {width, Math.max(1, Math.round(width * ratioY / ratioX))};
    }

    /** width x height scaled down, keeping its ratio, to fit maxX x maxY (unchanged when no maximum is set). */
    private static int[] resultSize(int width, int height, int maxX, int maxY) {
        if (maxX <= 0 || maxY <= 0 || (width <= maxX && height <= maxY)) {
            return new int[] {width, height};
        }
        float scale = Math.min((float) maxX / width, (float) maxY / height);
        return new int[] {Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }
}
