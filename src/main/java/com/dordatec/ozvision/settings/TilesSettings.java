/*
 * Holds a tile layout mode plus the cameras placed on tiles, and persists that pair per user by
 * Java serialization into a private app file. The file name embeds the current SessionManager
 * username, so each user gets a separate file and the session must be set before loading or
 * saving. saveTilesSettings deletes and rewrites the file, and loadSavedTilesSettings reads it
 * back or returns null.
 */
package com.dordatec.ozvision.settings;

import android.content.Context;

import com.dordatec.ozvision.enums.TileMode;
import com.dordatec.ozvision.managers.application.SessionManager;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.utils.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.ArrayList;

public class TilesSettings implements Serializable {

    private static String LOG_TAG = TilesSettings.class.getSimpleName();

    private final TileMode mTileMode;
    private final ArrayList<Camera> mCamerasOnTiles;
    public static final String FILE_NAME = "tileSettings";
    public static final String FILE_EXTENTION = ".ser";

    /**
     * The context argument is not stored, so it is not part of the serialized state.
     */
    public TilesSettings(Context context, TileMode tileMode, ArrayList<Camera> camerasOnTiles) {
        mTileMode = tileMode;
        mCamerasOnTiles = camerasOnTiles;
    }


    public TileMode getTileMode() {
        return mTileMode;
    }

    public ArrayList<Camera> getCamerasOnTiles() {
        return mCamerasOnTiles;
    }

    /**
     * For username user1 this formats as tileSettings-user1.ser.
     */
    public static String getFileNameForSerialization() {
        return MessageFormat.format("{0}-{1}{2}", FILE_NAME, SessionManager.getInstance().getUsername(), FILE_EXTENTION);
    }

    /**
     * Returns null when the file is missing, unreadable or corrupt, or holds an unknown class;
     * callers must handle that case.
     */
    public static TilesSettings loadSavedTilesSettings(Context context) {
        TilesSettings tilesSettings = null;

        final String filename = getFileNameForSerialization();

        try (FileInputStream fis = context.openFileInput(filename);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            tilesSettings = (TilesSettings) ois.readObject();
            Log.d(LOG_TAG, "TileSettings loaded from " + filename);
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "Cannot find tileSettings file in " + filename);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return tilesSettings;
    }

    /**
     * The old file is deleted first, so if writing fails no saved settings remain. Every Camera in
     * the list must be Serializable, or writeObject throws an IOException that is only printed.
     */
    public static void saveTilesSettings(Context context, TilesSettings tilesSettings) {
        final String filename = getFileNameForSerialization();
        // Delete previous file
        context.deleteFile(filename);

        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(tilesSettings);
            Log.i(LOG_TAG, "Tile settings saved to " + filename);
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "Cannot find file in " + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
