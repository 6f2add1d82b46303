package com.quaravel.dalol.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Stores the text entered in the dialog as a long, so other code can read the key with getLong.
 */
public class LongEditTextPreference extends EditTextPreference {
    public LongEditTextPreference(Context context) {
        super(context);
    }

    public LongEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores defaultReturnValue; with nothing stored yet the field shows "-1".
     */
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return String.valueOf(getPersistedLong(-1));
    }

    /**
     * Non-numeric text, or a value outside the long range, is not stored: the stored value stays
     * as it was.
     */
    @Override
    protected boolean persistString(String value) {
        try {
            return persistLong(Long.valueOf(value));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
