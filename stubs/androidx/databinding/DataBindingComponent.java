// Stand-in for the data-binding runtime's DataBindingComponent (generated per app by the build; this
// app's layouts use no instance binding adapters, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
