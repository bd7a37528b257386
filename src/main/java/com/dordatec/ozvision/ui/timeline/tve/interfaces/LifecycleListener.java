package com.dordatec.ozvision.ui.timeline.tve.interfaces;

/**
 * Interface method to inform fragment children {@link android.view.View} about fragment life cycle events
 */
public interface LifecycleListener {

    public void onPause();
    /**
     * Called when the owning fragment resumes.
     */
    public void onResume();

}
