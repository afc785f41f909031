package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unit conversions (density pixels, areas, rounding) and turning a bitmap into a shareable
 * content Uri.
 */
public class ConversionMethods {

    Context mContext;

    public ConversionMethods(Context context) {
        this.mContext = context;
    }

    /**
     * Converts density-independent pixels to pixels with the screen density, rounded.
     */
    public Integer convertDipToPixel(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // For example, 16 dp at density 2.75 gives 44 pixels.
        return Math.round(dp * density);
    }

    /**
     * Writes bitmap as a PNG to the images folder of the cache directory and returns its content
     * Uri from the app's FileProvider, or null when the file cannot be written.
     */
    public Uri getUriFromBitmap(Bitmap bitmap, String fileName) {
        File imagesFolder = new File(mContext.getCacheDir(), "images");
        try {
            // The result of mkdirs is ignored, since it is also false when the folder already
            // exists. A folder that cannot be made surfaces as an IOException from the stream
            // below.
            imagesFolder.mkdirs();
            // Reusing a fileName overwrites the earlier PNG in the cache.
            File file = new File(imagesFolder, fileName + ".png");
            FileOutputStream stream = new FileOutputStream(file);
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            // The authority must match the app's declared FileProvider and the cache "images" path
            // must be among its paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(mContext, "co.alrilix.ss.blueberry.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds value half up to the given number of decimals.
     */
    public float roundFloat(float value, int decimals) {
        float scale = (float) Math.pow(10, decimals);
        // For example, 3.14159 with 2 decimals scales to 314.159, rounds to 314 and gives 3.14.
        return Math.round(value * scale) / scale;
    }

    /**
     * 25,000 square metres give 2.5 hectares. A null argument throws NullPointerException on
     * unboxing.
     */
    public Double squaredMetersToHectare(Double squaredMeters) {
        return squaredMeters / 10000.0;
    }

    public Double hectareToAcre(Double hectare) {
        // For example, 2.5 hectares give about 6.18 acres.
        return hectare * 2.47105;
    }
}
