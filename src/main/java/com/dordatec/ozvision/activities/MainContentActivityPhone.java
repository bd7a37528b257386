/*
 * Phone version of the live camera screen. After the shared setup it inflates a save and playbacks
 * bar from a ViewStub, adds a logout footer to the camera list, and uses 2x2 as the default tile
 * mode.
 */
package com.dordatec.ozvision.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.enums.TileMode;

public class MainContentActivityPhone extends MainContentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stub exists only after the base onCreate has set the content view, so this must come
        // after super.onCreate.
        ViewStub createPlaybackViewStub = (ViewStub) findViewById(R.id.main_content_save_button_stub);
        createPlaybackViewStub.setLayoutResource(R.layout.save_and_playbacks_view);
        View saveAndPlaybackView = createPlaybackViewStub.inflate();

        saveAndPlaybackView.findViewById(R.id.main_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTileSettings();
            }
        });
        saveAndPlaybackView.findViewById(R.id.main_playbacks_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlaybackActivity();
            }
        });
    }

    /**
     * The footer is inflated with the list as parent, so it gets the list's layout params without
     * being attached to it. The list then adds it, and clicking it starts the logout confirmation.
     */
    protected void addFooterView() {
        View logoutButtonView = getLayoutInflater().inflate(R.layout.logout_button_view, mCamerasList, false);
        mCamerasList.addFooterView(logoutButtonView);

        if (logoutButtonView != null) {
            logoutButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        }
    }

    @Override
    protected TileMode getDefaultTileMode() {
        return TileMode.Tile2x2;
    }
}
