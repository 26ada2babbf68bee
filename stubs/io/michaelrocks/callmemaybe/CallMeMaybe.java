// Stand-in for CallMeMaybe (io.michaelrocks.callmemaybe; the library is not served here): formats a phone number as it
// is typed into a TextView, handing each keystroke on to libphonenumber's AsYouTypeFormatter for the given region.
// Attaching again to the same view replaces the earlier formatter.
package io.michaelrocks.callmemaybe;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Map;
import java.util.WeakHashMap;

public final class CallMeMaybe {
    private static final Map<TextView, TextWatcher> ATTACHED = new WeakHashMap<>();

    private CallMeMaybe() {
    }

    public static void attachTo(TextView textView, FormatParameters parameters) {
        TextWatcher previous = ATTACHED.remove(textView);
        if (previous != null) {
            textView.removeTextChangedListener(previous);
        }
        TextWatcher watcher = new Formatter(PhoneNumberUtil.getInstance().getAsYouTypeFormatter(parameters.getRegion()));
        ATTACHED.put(textView, watcher);
        textView.addTextChangedListener(watcher);
        watcher.afterTextChanged(textView.getEditableText());
    }

    private static final class Formatter implements TextWatcher {
        private final AsYouTypeFormatter formatter;
        private boolean formatting;

        Formatter(AsYouTypeFormatter formatter) {
            this.formatter = formatter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (formatting || text == null) {
                return;
            }
            formatter.clear();
            String formatted = "";
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c) || (c == '+' && formatted.isEmpty())) {
                    formatted = formatter.inputDigit(c);
                }
            }
            if (!formatted.contentEquals(text)) {
                formatting = true;
                text.replace(0, text.length(), formatted);
                Selection.setSelection(text, text.length());
                formatting = false;
            }
        }
    }
}
