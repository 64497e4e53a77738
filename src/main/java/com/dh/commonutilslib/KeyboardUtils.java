/*
 * Hides the soft keyboard through the window token of the given EditText, so any field in the same
 * window can be passed; flags 0 asks for no special hide mode.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
