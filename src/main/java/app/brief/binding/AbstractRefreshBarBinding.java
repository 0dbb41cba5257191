/*
 * Base binding for a bar whose ConstraintLayout holds an included refresh button layout that has
 * its own binding.
 */
package app.brief.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRefreshBarBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final GroupBaseBinding refreshButton;

  protected AbstractRefreshBarBinding(Object g, View root, int localFieldCount,
      ConstraintLayout root1, GroupBaseBinding refreshButton) {
    super(g, root, localFieldCount);
    this.root = root1;
    this.refreshButton = refreshButton;
    // Makes this binding the container of the button binding, so rebind requests from the button
    // are routed through this one.
    setContainedBinding(this.refreshButton);
  }

}
