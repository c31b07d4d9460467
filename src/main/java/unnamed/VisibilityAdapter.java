package unnamed;

import android.view.View;

/** Binding adapter for visibility: shown when true, gone when false. */
public final class VisibilityAdapter {
    private VisibilityAdapter() {
    }

    public static void setVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
