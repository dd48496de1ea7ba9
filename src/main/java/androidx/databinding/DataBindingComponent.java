package androidx.databinding;

/**
 * Stand-in for the data-binding component interface, which the data-binding compiler generates
 * per app and no served artifact has; DataBinderMapperImpl names it, and nothing calls it.
 */
public interface DataBindingComponent {
}
