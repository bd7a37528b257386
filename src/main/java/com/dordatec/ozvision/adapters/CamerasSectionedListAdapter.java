/*
 * Fills a list with pinned headers from a shared list of HVRs: one section per HVR with its name
 * as header, and one row per camera. A row for an online camera shows a thumbnail, from memory
 * first, then from saved storage, then a placeholder. A click on that row adds the camera to the
 * TilesContainer. An offline camera gets a placeholder background and no touch handling. The
 * adapter registers itself with the TilesContainer in the constructor, so screenshots taken there
 * become in-memory thumbnails and trigger a redraw.
 */
package com.dordatec.ozvision.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.listeners.DraggableCameraListItemOnTouchListener;
import com.dordatec.ozvision.listeners.OnCameraListItemTouchEventListener;
import com.dordatec.ozvision.listeners.OnTilesContainerEventsListener;
import com.dordatec.ozvision.model.Camera;
import com.dordatec.ozvision.model.Hvr;
import com.dordatec.ozvision.ui.customviews.BrandedView;
import com.dordatec.ozvision.ui.customviews.tiles.TilesContainer;
import com.dordatec.ozvision.utils.BitmapStorageUtils;

import java.util.ArrayList;

import pinnedheaderlistview.SectionedBaseAdapter;

public class CamerasSectionedListAdapter extends SectionedBaseAdapter implements OnTilesContainerEventsListener {
    /**
     * The caller's list object itself. A null list yields zero sections in getSectionCount.
     */
    private ArrayList<Hvr> mHvrs;

    private final LayoutInflater mInflater;
    private final TilesContainer mTilesContainer;

    private Context mContext;


    public CamerasSectionedListAdapter(Context context, ArrayList<Hvr> hvrs, TilesContainer tilesContainer) {
        mContext = context;
        mHvrs = hvrs;
        mInflater = LayoutInflater.from(context);
        mTilesContainer = tilesContainer;
        // This registration lets onCameraScreenshotReady receive screenshots from the tiles.
        mTilesContainer.setOnTilesContainerEventsListener(this);
    }

    @Override
    public Object getItem(int section, int position) {
        Hvr hvr = mHvrs.get(section);
        return hvr.getCamerasList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mHvrs != null ? mHvrs.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        return mHvrs.get(section).getCamerasList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each branch below must reset the image, background and touch
        // listener that the other branch may have set.
        View rowView = convertView;
        CameraItemViewHolder viewHolder;
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.cameras_list_item, null);
            viewHolder = new CameraItemViewHolder();
            viewHolder.cameraName = (TextView) rowView.findViewById(R.id.camera_item_camera_name);
            viewHolder.cameraThumbnail = (ImageView) rowView.findViewById(R.id.camera_item_camera_thumbnail);
            rowView.setTag(viewHolder);
        }

        final Camera camera = (Camera) getItem(section, position);
        viewHolder = (CameraItemViewHolder) rowView.getTag();
        viewHolder.cameraName.setText(camera.getCameraName());

        // Only online cameras get a thumbnail and a touch listener.
        if (    camera.isCameraOnline()  )
        {
            Bitmap thumbnail = camera.getThumbnail();
            if (thumbnail != null) {
                viewHolder.cameraThumbnail.setImageBitmap(thumbnail);
            }
            else{
                // A camera with no in-memory thumbnail falls back to the bitmap saved under its
                // saveable name, and then to the no_cam_thumbnail drawable.
                Bitmap cameraThumbnail = BitmapStorageUtils.loadSavedBitmap(camera.getSaveableName(), mContext);
                if (cameraThumbnail != null) {
                    viewHolder.cameraThumbnail.setImageBitmap(cameraThumbnail);
                }
                else {
                    viewHolder.cameraThumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_cam_thumbnail));
                }
            }
            // Clears the placeholder background that an offline binding may have left on this
            // recycled view.
            viewHolder.cameraThumbnail.setBackgroundColor(Color.TRANSPARENT);
            // A new touch listener is created on each bind, tied to this row's camera. Its click
            // adds the camera in order to the tiles container.
            rowView.setOnTouchListener(new DraggableCameraListItemOnTouchListener(mContext, camera, new OnCameraListItemTouchEventListener() {
                @Override
                public void onCameraListItemClick(View view) {
                    mTilesContainer.addCameraInOrder(camera);
                }
            }));
        }
        else {
            // Removes any listener left from an earlier online binding, so offline rows ignore
            // touches.
            rowView.setOnTouchListener(null);
            viewHolder.cameraThumbnail.setBackgroundResource(R.drawable.main_view_camera_placeholder);
            viewHolder.cameraThumbnail.setImageBitmap(null);
        }
        return rowView;
    }

    static class CameraItemViewHolder {
        TextView cameraName;
        ImageView cameraThumbnail;
    }



    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View rowView = convertView;
        HvrSectionViewHolder viewHolder;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.hvr_header_list_item, null);
            viewHolder = new HvrSectionViewHolder();
            viewHolder.hvrName = (TextView) rowView.findViewById(R.id.hvr_header_item_name);
            viewHolder.brandedBackground = (BrandedView) rowView.findViewById(R.id.hvr_branded_background);
            rowView.setTag(viewHolder);
        }
        // Read again from the tag so both fresh and recycled views go through the same binding.
        viewHolder = (HvrSectionViewHolder) rowView.getTag();
        Hvr hvr = mHvrs.get(section);
        viewHolder.hvrName.setText(hvr.getName());

        return rowView;
    }

    static class HvrSectionViewHolder {
        TextView hvrName;
        BrandedView brandedBackground;
    }

    @Override
    public void onCameraScreenshotReady(final Camera camera, Bitmap bitmap) {
        for (Hvr hvr : mHvrs) {
            ArrayList<Camera> camerasList = hvr.getCamerasList();
            for (Camera cameraFromList : camerasList) {
                if (cameraFromList.equals(camera)) {
                    cameraFromList.setThumbnail(bitmap);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
