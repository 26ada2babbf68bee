// Stand-in for PinEntryEditText (com.alimuzaffar.lib.pin; only an AndroidX build is served): an EditText for a pin of
// android:maxLength characters (4 when not set) that tells its OnPinEnteredListener the pin once typing completes it.
package com.alimuzaffar.lib.pin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinEntryEditText extends AppCompatEditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    private final int pinLength;
    private OnPinEnteredListener onPinEnteredListener;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pinLength = attrs == null ? 4 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.onPinEnteredListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthAfter > lengthBefore && text.length() == pinLength) {
            // Posted, so the listener gets the text as the text watchers leave it.
            MAIN_THREAD.post(this::pinEntered);
        }
    }

    private void pinEntered() {
        CharSequence pin = getText();
        if (onPinEnteredListener != null && pin != null && pin.length() == pinLength) {
            onPinEnteredListener.onPinEntered(pin);
        }
    }
}
