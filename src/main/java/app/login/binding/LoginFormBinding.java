/*
 * Binds the largest form layout here: a FrameLayout root containing a ProgressButton, a plain
 * View, an image, four TOIInputViews, a LinearLayout and four text views. bind walks twelve child
 * ids in a fixed order, casts each result to its field type, and aborts at the first null with a
 * NullPointerException naming that id. inflate only creates the tree, optionally attaches it, and
 * defers to bind, so both entry points yield the same checked set of views. Each field is final
 * and assigned once in the private constructor, which only bind calls.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

import views.ViewLookup;

public final class LoginFormBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TOIInputView firstInputView;

  @NonNull
  public final TOIInputView secondInputView;

  @NonNull
  public final TOIInputView thirdInputView;

  @NonNull
  public final TOIInputView fourthInputView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FontableTextView titleTextView;

  @NonNull
  public final FontableTextView subtitleTextView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final FontableTextView footerTextView;

  private LoginFormBinding(@NonNull FrameLayout rootView, @NonNull ProgressButton progressButton,
      @NonNull View dividerView, @NonNull FrameLayout frameContainer,
      @NonNull ImageView imageView, @NonNull TOIInputView firstInputView,
      @NonNull TOIInputView secondInputView, @NonNull TOIInputView thirdInputView,
      @NonNull TOIInputView fourthInputView, @NonNull LinearLayout contentLayout,
      @NonNull FontableTextView titleTextView, @NonNull FontableTextView subtitleTextView,
      @NonNull TextView labelView, @NonNull FontableTextView footerTextView) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.dividerView = dividerView;
    this.frameContainer = frameContainer;
    this.imageView = imageView;
    this.firstInputView = firstInputView;
    this.secondInputView = secondInputView;
    this.thirdInputView = thirdInputView;
    this.fourthInputView = fourthInputView;
    this.contentLayout = contentLayout;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.labelView = labelView;
    this.footerTextView = footerTextView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters, and attachment is left to the check
    // below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131624107, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131427534;
      ProgressButton progressButton = (ProgressButton) ViewLookup.findChildView(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = 2131427853;
      // No cast here, so unlike the other lookups this step cannot throw a ClassCastException.
      View dividerView = ViewLookup.findChildView(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // This root cast comes after two lookups, so if either of those ids is missing, the
      // missing-id error is raised before a wrong root type is detected.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131427984;
      ImageView imageView = (ImageView) ViewLookup.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131428036;
      TOIInputView firstInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (firstInputView == null) {
        break missingId;
      }

      // The input-view ids are not checked in numeric order, since this id is lower than the
      // previous one. The reported id is therefore the first missing one in field order, not the
      // smallest.
      id = 2131428030;
      TOIInputView secondInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (secondInputView == null) {
        break missingId;
      }

      id = 2131428038;
      TOIInputView thirdInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (thirdInputView == null) {
        break missingId;
      }

      id = 2131428043;
      TOIInputView fourthInputView = (TOIInputView) ViewLookup.findChildView(rootView, id);
      if (fourthInputView == null) {
        break missingId;
      }

      id = 2131428212;
      LinearLayout contentLayout = (LinearLayout) ViewLookup.findChildView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428842;
      // The title, subtitle and footer fields are FontableTextView while labelView is a plain
      // TextView, so each id must map to a view assignable to its declared type.
      FontableTextView titleTextView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131428952;
      FontableTextView subtitleTextView =
          (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = 2131428964;
      TextView labelView = (TextView) ViewLookup.findChildView(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131428977;
      FontableTextView footerTextView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      // frameContainer is passed twice, once as rootView and once as the public field, so both
      // refer to the same FrameLayout.
      return new LoginFormBinding(frameContainer, progressButton, dividerView,
          frameContainer, imageView, firstInputView, secondInputView, thirdInputView,
          fourthInputView, contentLayout, titleTextView, subtitleTextView, labelView,
          footerTextView);
    }
    // id holds the value set just before the failing lookup. For example, if only fourthInputView
    // is absent, the message carries the name of its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
