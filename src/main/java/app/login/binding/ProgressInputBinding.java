/*
 * Binds a LinearLayout root holding a ProgressButton and one TOIInputView. bind looks up the two
 * children in turn and throws with the resource name of the first one missing. It then reuses the
 * root as contentLayout. inflate creates the tree and passes its root to bind.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

import views.ViewLookup;

public final class ProgressInputBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final TOIInputView inputView;

  @NonNull
  public final LinearLayout contentLayout;

  private ProgressInputBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton progressButton, @NonNull TOIInputView inputView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.inputView = inputView;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ProgressInputBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is attached only through addView below when the flag is set, and parent must then
    // be non-null.
    View root = inflater.inflate(2131624099, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131427538;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = 2131428041;
      TOIInputView inputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // The root cast runs after both lookups, so missing children are reported before a root that
      // is not a LinearLayout would cause a ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ProgressInputBinding(contentLayout, progressButton, inputView,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
