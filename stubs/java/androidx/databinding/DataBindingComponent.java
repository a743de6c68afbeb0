// Stand-in for the androidx.databinding runtime library (databinding-runtime).
package androidx.databinding;

public interface DataBindingComponent {
}
