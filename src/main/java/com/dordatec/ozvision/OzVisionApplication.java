/*
 * Sets up process-wide services when the application starts: secure preferences and the request
 * queue are initialised first, then the session, devices, playback and branding managers, and
 * finally the shared image loader. The value each manager's init returns is kept as a
 * personal-data holder. A later call to clearPersonalData walks those holders, so one call wipes
 * user data across all four managers.
 */
package com.dordatec.ozvision;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dordatec.ozvision.interfaces.IPersonalDataHolder;
import com.dordatec.ozvision.managers.RequestsQueueManager;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.managers.application.DevicesManager;
import com.dordatec.ozvision.managers.application.PlaybackManager;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.utils.SecurePreferences;

import java.util.ArrayList;

public class OzVisionApplication extends Application {

    /**
     * Static and null until onCreate runs, so calling clearPersonalData before the application has
     * started throws a NullPointerException.
     */
    private static ArrayList<IPersonalDataHolder> mPersonalDataHolders;

    @Override
    public void onCreate() {
        super.onCreate();
        mPersonalDataHolders = new ArrayList<IPersonalDataHolder>();

        Context context = getApplicationContext();
        SecurePreferences.initInstance(context);
        RequestsQueueManager.init(context);
        mPersonalDataHolders.add(SessionManager.init(context));
        mPersonalDataHolders.add(DevicesManager.init(context));
        mPersonalDataHolders.add(PlaybackManager.init(context));
        mPersonalDataHolders.add(BrandingManager.init(context));


        initImageLoader();
    }

    /**
     * Clears the holders in the order onCreate added them: session, devices, playback, branding.
     */
    public static void clearPersonalData(){
        for(IPersonalDataHolder personalDataHolder: mPersonalDataHolders){
            personalDataHolder.clearPersonalData();
        }
    }

    /**
     * Configures the global ImageLoader singleton, which later getInstance calls anywhere in the
     * app reuse.
     */
    private void initImageLoader() {

        int thumbnailAnimationDuration = 850;

        // These options fade each loaded image in over 850 ms and cache it both in memory and on
        // disc.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(thumbnailAnimationDuration))
                .build();

        // Keeps one size of each image in the memory cache, caps the disc cache at 10 MiB
        // (10,485,760 bytes) and the memory cache at 5 MiB (5,242,880 bytes), and turns on the
        // loader's debug logs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheSize(10 * 1024 * 1024)
                .memoryCacheSize(5 * 1024 * 1024)
                .defaultDisplayImageOptions(displayImageOptions)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);

    }
}
