/*
 * Binds a FrameLayout root holding a ProgressButton, a plain View, two TOIInputViews, a
 * LinearLayout and three FontableTextViews. bind fetches eight child ids in order and returns the
 * binding only if none is missing. Otherwise it throws a NullPointerException carrying the name of
 * the first missing id. inflate creates the tree, attaches it to parent when asked, and then goes
 * through the same bind checks.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

import views.ViewLookup;

public final class ProgressTextBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TOIInputView firstInputView;

  @NonNull
  public final TOIInputView secondInputView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FontableTextView titleTextView;

  @NonNull
  public final FontableTextView subtitleTextView;

  @NonNull
  public final FontableTextView footerTextView;

  private ProgressTextBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressButton progressButton, @NonNull View dividerView,
      @NonNull FrameLayout frameContainer, @NonNull TOIInputView firstInputView,
      @NonNull TOIInputView secondInputView, @NonNull LinearLayout contentLayout,
      @NonNull FontableTextView titleTextView, @NonNull FontableTextView subtitleTextView,
      @NonNull FontableTextView footerTextView) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.dividerView = dividerView;
    this.frameContainer = frameContainer;
    this.firstInputView = firstInputView;
    this.secondInputView = secondInputView;
    this.contentLayout = contentLayout;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.footerTextView = footerTextView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root itself; only the guarded addView below puts it under
    // parent, which must be non-null in that case.
    View root = inflater.inflate(2131624104, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131427521;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // LoginFormBinding looks up the same id values for its divider, first input, fourth input,
      // content layout and footer.
      id = 2131427853;
      View dividerView = ViewLookup.findChildView(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root doubles as frameContainer. This cast follows two lookups, so a missing progress
      // button or divider is reported first.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131428036;
      TOIInputView firstInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (firstInputView == null) {
        break missingId;
      }

      id = 2131428043;
      TOIInputView secondInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (secondInputView == null) {
        break missingId;
      }

      id = 2131428212;
      LinearLayout contentLayout = (LinearLayout) ViewLookup.findChildView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428868;
      FontableTextView titleTextView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131428953;
      FontableTextView subtitleTextView =
          (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = 2131428977;
      FontableTextView footerTextView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      // frameContainer fills both the private rootView and the public field.
      return new ProgressTextBinding(frameContainer, progressButton, dividerView,
          frameContainer, firstInputView, secondInputView, contentLayout, titleTextView,
          subtitleTextView, footerTextView);
    }
    // Reached only through a break. For example, if every view but footerTextView is present, id
    // holds the last value assigned and the message names that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
