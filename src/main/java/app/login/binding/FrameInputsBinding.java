/*
 * Inflates or wraps a layout whose root is a FrameLayout holding one ProgressButton and three
 * TOIInputView children, and exposes them as final fields. inflate builds the view tree and passes
 * its root to bind. bind looks up each child by id in a fixed order and returns a fully populated
 * binding, or throws naming the first id that is missing. Callers then reach the views through
 * getRootView and the public fields, with no further lookups after construction.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

import views.ViewLookup;

public final class FrameInputsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TOIInputView firstInputView;

  @NonNull
  public final TOIInputView secondInputView;

  @NonNull
  public final TOIInputView thirdInputView;

  private FrameInputsBinding(@NonNull FrameLayout rootView, @NonNull ProgressButton progressButton,
      @NonNull FrameLayout frameContainer, @NonNull TOIInputView firstInputView,
      @NonNull TOIInputView secondInputView, @NonNull TOIInputView thirdInputView) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.frameContainer = frameContainer;
    this.firstInputView = firstInputView;
    this.secondInputView = secondInputView;
    this.thirdInputView = thirdInputView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FrameInputsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the root to it. The caller's flag decides the add below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131624100, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameInputsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131427533;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The root itself is the container, so no lookup is needed. A root that is not a FrameLayout
      // fails here with a ClassCastException.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131428357;
      TOIInputView firstInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (firstInputView == null) {
        break missingId;
      }

      id = 2131428358;
      TOIInputView secondInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (secondInputView == null) {
        break missingId;
      }

      id = 2131428388;
      TOIInputView thirdInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (thirdInputView == null) {
        break missingId;
      }

      return new FrameInputsBinding(frameContainer, progressButton, frameContainer, firstInputView, secondInputView, thirdInputView);
    }
    // Reached only through a break, so id still holds the last value assigned, which is the id
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
