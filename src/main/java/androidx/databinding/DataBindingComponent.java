package androidx.databinding;

/**
 * The binding component the data-binding compiler generates for the app: the app's binding
 * adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
