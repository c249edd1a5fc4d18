package androidx.databinding;

/**
 * What the Android Gradle plugin generates for an app whose binding adapters are all static: an empty component.
 * DataBindingUtil and the binding classes name it.
 */
public interface DataBindingComponent {
}
