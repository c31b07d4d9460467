// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served here).
package androidx.databinding;

/** Holder of binding-adapter instances; the app has none, so it is only passed through. */
public interface DataBindingComponent {
}
