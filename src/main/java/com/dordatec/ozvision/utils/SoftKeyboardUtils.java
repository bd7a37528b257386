/*
 * Static helpers that ask the system input method service to hide or toggle the soft keyboard for
 * an activity, a fragment or a context. The hide methods take the window token from the focused
 * view or from the fragment's root view. They catch and log any failure instead of throwing.
 */
package com.dordatec.ozvision.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * utility class to hide and show keyboard
 *
 */
public class SoftKeyboardUtils {
    protected final static String LOG_TAG = SoftKeyboardUtils.class.getSimpleName();
    private static EditText editText;

    /**
     * hides keyboard
     *
     * @param activity
     *            instance
     */
    public static void hideKeyboard(Activity activity){
        try{
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null and the exception is caught
            // below. HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG, "error hiding keyboard");
        }
    }

    /**
     * hide keyboard in fragment
     *
     * @param fragment
     *            instance
     */
    public static void hideKeyboard(Fragment fragment){
        try{
            InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Falls into the catch if the fragment has no activity or no view yet.
            inputManager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG, "error hiding keyboard");
        }
    }

    /**
     * toggle soft keyboard
     *
     * @param context
     */
    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a call while it is showing hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

}
