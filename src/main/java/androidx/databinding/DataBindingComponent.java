package androidx.databinding;

/**
 * The component interface the databinding runtime and the *BindingImpl classes name (written by
 * the data-binding compiler in an app). The auth layouts' binding adapters are all static, so it
 * has no getters.
 */
public interface DataBindingComponent {
}
