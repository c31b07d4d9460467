// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime, not served here).
package androidx.databinding;

import android.view.View;

/** Maps layouts to their generated binding classes; the app supplies the implementation. */
public abstract class DataBinderMapper {
    /** Builds the binding of {@code layoutId} over {@code view}, or null for an unknown layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The layout id of a root tag {@code layout/<name>_0}, or 0. */
    public abstract int getLayoutId(String tag);
}
