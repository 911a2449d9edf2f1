package androidx.databinding;

/**
 * The component the data-binding compiler would generate for the app's binding adapters; the app
 * declares none, so it is empty.
 */
public interface DataBindingComponent {
}
