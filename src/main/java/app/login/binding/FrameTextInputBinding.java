/*
 * Wraps a FrameLayout root holding one TOIInputView, one FontableTextView and one ProgressButton.
 * inflate creates the tree and delegates to bind. bind casts the root, resolves the three children
 * by id in order, and either builds the binding or throws a NullPointerException naming the first
 * id that was not found.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

import views.ViewLookup;

public final class FrameTextInputBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TOIInputView inputView;

  @NonNull
  public final FontableTextView textView;

  @NonNull
  public final ProgressButton progressButton;

  private FrameTextInputBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull TOIInputView inputView,
      @NonNull FontableTextView textView, @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.inputView = inputView;
    this.textView = textView;
    this.progressButton = progressButton;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FrameTextInputBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root is added only by the explicit addView below.
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(2131624105, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameTextInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with a
      // ClassCastException even if every child exists.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131428036;
      TOIInputView inputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = 2131428935;
      FontableTextView textView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131428959;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      return new FrameTextInputBinding(frameContainer, frameContainer, inputView, textView,
          progressButton);
    }
    // For example, if inputView and textView resolve but the progress button does not, id still
    // holds the third id, and that id's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
