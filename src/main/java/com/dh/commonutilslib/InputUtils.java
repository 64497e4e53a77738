/*
 * Gives an EditText focus and then asks the input method service to show the soft keyboard for it,
 * in that order, since the keyboard is shown for the focused view.
 */
package com.dh.commonutilslib;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputUtils {

    private InputUtils() {
    }

    /** Focuses the field and opens the soft keyboard on it. */
    public static void requestFocus(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
