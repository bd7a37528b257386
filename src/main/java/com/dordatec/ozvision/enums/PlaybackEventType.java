/*
 * Gives each playback event kind a lowercase wire name and holds a single Gson TypeAdapter that
 * writes values by that name, fetched through getTypeAdatper for registration with Gson.
 */
package com.dordatec.ozvision.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dordatec.ozvision.utils.Log;

import java.io.IOException;

public enum PlaybackEventType {
    ALARM("alarm"),
    RECORDING("recording"),
    GUARD_TOUR("guard_tour");

    private static String LOG_TAG = PlaybackEventType.class.getSimpleName();

    /**
     * Writes a value as its mName string, so GUARD_TOUR becomes "guard_tour" rather than the
     * constant name Gson writes by default; a null value is written as JSON null.
     */
    private static final TypeAdapter<PlaybackEventType> msPlaybackEventTypeAdapter = new TypeAdapter<PlaybackEventType>() {
        @Override
        public void write(JsonWriter jsonWriter, PlaybackEventType playbackEventType) throws IOException {
            if (playbackEventType == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(playbackEventType.getName());
            }
        }

        @Override
        public PlaybackEventType read(JsonReader jsonReader) throws IOException {
            Log.e(LOG_TAG, "read(): NOT IMPLEMENTED");
            return null;
        }
    };

    /**
     * The JSON string written for this constant.
     */
    private String mName;

    PlaybackEventType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static TypeAdapter<PlaybackEventType> getTypeAdatper() {
        return msPlaybackEventTypeAdapter;
    }
}
