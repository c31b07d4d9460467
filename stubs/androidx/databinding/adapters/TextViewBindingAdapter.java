// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding runtime, not served here).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** Setter the generated bindings use for android:text. */
public class TextViewBindingAdapter {
    /** Sets the text unless it is already the same, so the cursor and layout are left alone. */
    public static void setText(TextView view, CharSequence text) {
        // Unlike the library, null replaces empty text here and span-only changes are skipped.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
