package androidx.databinding;

/** Data-binding component interface, generated per app by the data-binding compiler; empty here. */
public interface DataBindingComponent {
}
