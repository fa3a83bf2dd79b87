/*
 * Hides the soft keyboard. setupUI walks a view tree and attaches a touch listener to every view
 * that is not an EditText, and each touch calls hideKeyboard for the given activity.
 */
package com.obvedex.clavo.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard handling.
 */
public class UserInputUtils {

    /**
     * Makes a touch on any view of the tree other than an EditText hide the soft keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        // EditText views are skipped so that touching a field keeps its keyboard. On all other
        // views, any touch listener already set is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion covers only the children present now; views added later need
                // another setupUI call.
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    /**
     * The same as hideKeyboard; the screens call it by both names.
     */
    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Hides the soft keyboard of the activity's window, whichever view has the focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window's token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
