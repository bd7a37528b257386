package com.dordatec.ozvision.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dordatec.ozvision.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This class is used to save and load bitmaps to and from storage
 *
 */
public class BitmapStorageUtils {

    /**
     *
     * save given bitmap to app cache dir with given name
     *
     * @param bitmap to save
     * @param fileName file name to cache bitmap
     * @param context to get the cache dir
     */
    public static void saveBitmapToStorage(Bitmap bitmap, String fileName, Context context) 
	{
        File root = StorageUtils.getCacheDirectory(context);
        if (root != null) {
            if (!root.exists()) {
                root.mkdirs();
            }
            try {
                // The image is always stored at thumbnail size, not its original size.
                int height = context.getResources().getDimensionPixelSize(R.dimen.camera_panel_thumbnail_height);
                int width = context.getResources().getDimensionPixelSize(R.dimen.camera_panel_thumbnail_width);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);

                File outputFile = new File(root, fileName);
                // Any older file with this name is replaced.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    // PNG is lossless; the quality of 100 is ignored for it.
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * loads the given file name from cache dir (should be saved using
     * {@link #saveBitmapToStorage(Bitmap, String, Context)})
     *
     * @param filename to load
     * @param context to get app cache dir
     * @return {@link Bitmap}
     */
    public static Bitmap loadSavedBitmap(String filename, Context context) {
        Bitmap bitmap = null;
        File root = StorageUtils.getCacheDirectory(context);
        if (root != null) {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Decode at full 32-bit color.
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            File inputFile = new File(root, filename);
            if (inputFile.exists()) {
                bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath(), bmOptions);
            }
        }
        // Null when the cache dir is missing, the file is absent, or decoding fails.
        return bitmap;
    }
}
