/*
 * Tablet version of the live camera screen. It puts the main actions in the action bar: a
 * transparent bar titled with the brand name, tile-mode items whose icon marks the current mode,
 * and playback, save and logout items. Every invalidateOptionsMenu call from the base class
 * rebuilds this menu, which keeps the selected icon and the enabled state in line with the tile
 * mode and the connectivity overlay.
 */
package com.dordatec.ozvision.activities;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.enums.TileMode;

public class MainContentActivityTablet extends MainContentActivity {
    private static String LOG_TAG = MainContentActivityTablet.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customizeActionBar();
    }

    /**
     * The tablet camera list gets no footer, because logout is in the action bar.
     */
    @Override
    protected void addFooterView() {
        //do nothing
    }

    @Override
    protected TileMode getDefaultTileMode() {
        return TileMode.Tile3x3;
    }

    /**
     * Makes the bar background and icon transparent. The brand name replaces the title only when
     * it is non-empty, otherwise the default title stays.
     */
    private void customizeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String brandName = mBrandingManager.getCompanyName();
        if (!TextUtils.isEmpty(brandName)) {
            actionBar.setTitle(brandName);
        }

        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Only the item for the current mode gets the selected icon. The others keep the icons
        // from the menu resource.
        TileMode tileMode = mTilesContainer.getTileMode();
        switch (tileMode) {
            case Tile1x1:
                MenuItem menuItem1x1 = menu.findItem(R.id.action_cameras_layout_1);
                if (menuItem1x1 != null) {
                    menuItem1x1.setIcon(R.drawable.display_button_1_selected);
                }
                break;
            case Tile2x2:
                MenuItem menuItem2x2 = menu.findItem(R.id.action_cameras_layout_4);
                if (menuItem2x2 != null) {
                    menuItem2x2.setIcon(R.drawable.display_button_4_selected);
                }
                break;
            case Tile3x3:
                MenuItem menuItem3x3 = menu.findItem(R.id.action_cameras_layout_9);
                if (menuItem3x3 != null) {
                    menuItem3x3.setIcon(R.drawable.display_button_9_selected);
                }
                break;
        }

        // While the overlay blocks the UI, the layout, settings, logout and save items are
        // disabled.
        menu.findItem(R.id.action_cameras_layout_1).setEnabled(!mIsUiBlockedByOverlay);
        menu.findItem(R.id.action_cameras_layout_4).setEnabled(!mIsUiBlockedByOverlay);
        menu.findItem(R.id.action_cameras_layout_9).setEnabled(!mIsUiBlockedByOverlay);

        menu.findItem(R.id.menu_root_settings).setEnabled(!mIsUiBlockedByOverlay);
        menu.findItem(R.id.action_logout).setEnabled(!mIsUiBlockedByOverlay);
        menu.findItem(R.id.action_save).setEnabled(!mIsUiBlockedByOverlay);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While blocked, every selection is ignored but still returns true, so the event is
        // consumed.
        if (!mIsUiBlockedByOverlay) {
            switch (item.getItemId()) {
                case R.id.action_cameras_layout_1: {
                    mTilesContainer.setTileMode(TileMode.Tile1x1);
                    // Rebuilds the menu so the selected icon moves to the new mode.
                    invalidateOptionsMenu();
                    break;
                }
                case R.id.action_cameras_layout_4: {
                    mTilesContainer.setTileMode(TileMode.Tile2x2);
                    invalidateOptionsMenu();
                    break;
                }
                case R.id.action_cameras_layout_9: {
                    mTilesContainer.setTileMode(TileMode.Tile3x3);
                    invalidateOptionsMenu();
                    break;
                }
                case R.id.action_playback: {
                    loadPlaybackActivity();
                    break;
                }
                case R.id.action_save: {
                    saveTileSettings();
                    break;
                }
                case R.id.action_logout: {
                    logout();
                    break;
                }
            }
        }
        return true;
    }
}
