// Stand-in for the unserved androidx.databinding runtime (databinding-runtime is not served at any
// version tried). In a data-binding build this interface is generated per app with getters for
// instance binding adapters; this app's bindings call no such getter, so it holds no members.
package androidx.databinding;

public interface DataBindingComponent {
}
