package androidx.databinding;

/**
 * The component interface a binding compiler generates; this app's bindings use no binding
 * adapters of their own, so it has no members.
 */
public interface DataBindingComponent {
}
