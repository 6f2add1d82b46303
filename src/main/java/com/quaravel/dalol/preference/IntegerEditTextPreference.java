/*
 * An EditTextPreference that stores its value as an int rather than a string: entered text is
 * parsed before saving, and the stored int is turned back into text for the editor.
 */
package com.quaravel.dalol.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class IntegerEditTextPreference extends EditTextPreference {
    public IntegerEditTextPreference(Context context) {
        super(context);
    }

    public IntegerEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegerEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // The default string is ignored; with no stored int the editor shows "-1".
        return String.valueOf(getPersistedInt(-1));
    }

    /**
     * Non-numeric text, or a value outside the int range, is not stored: the stored value stays
     * as it was.
     */
    @Override
    protected boolean persistString(String value) {
        try {
            return persistInt(Integer.valueOf(value));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
