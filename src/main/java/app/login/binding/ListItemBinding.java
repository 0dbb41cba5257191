/*
 * Binds a list-row layout whose root is a LinearLayout holding one nested LinearLayout, an image,
 * a button and four text views. bind checks the seven child ids in ascending order and stops at
 * the first one that yields null, throwing with its resource name. It builds the binding only when
 * every lookup succeeds. inflate is a thin wrapper that inflates the layout, optionally attaches
 * it, and then calls bind, so both paths end in the same checks.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.common.views.FontableTextView;

import views.ViewLookup;

public final class ListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by lookup, unlike secondLayout, which is the root itself.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final FontableTextView bodyTextView;

  @NonNull
  public final TextView footerTextView;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull ImageView imageView,
      @NonNull TextView titleView, @NonNull Button actionButton, @NonNull TextView subtitleView,
      @NonNull FontableTextView bodyTextView, @NonNull TextView footerTextView) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.imageView = imageView;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.subtitleView = subtitleView;
    this.bodyTextView = bodyTextView;
    this.footerTextView = footerTextView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(2131624101, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = 2131427596;
      LinearLayout firstLayout = (LinearLayout) ViewLookup.findChildView(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up. This cast runs after the first lookup, so a
      // missing first child is reported before a wrong root type is detected.
      LinearLayout secondLayout = (LinearLayout) rootView;

      id = 2131428219;
      ImageView imageView = (ImageView) ViewLookup.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131428395;
      TextView titleView = (TextView) ViewLookup.findChildView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428652;
      Button actionButton = (Button) ViewLookup.findChildView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131428653;
      TextView subtitleView = (TextView) ViewLookup.findChildView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131428842;
      // The cast needs the view with this id to be a FontableTextView. A plain TextView here would
      // throw a ClassCastException rather than take the missing-id path.
      FontableTextView bodyTextView = (FontableTextView) ViewLookup.findChildView(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = 2131428964;
      TextView footerTextView = (TextView) ViewLookup.findChildView(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      // secondLayout fills both the private root slot and the public secondLayout field.
      return new ListItemBinding(secondLayout, firstLayout, secondLayout, imageView,
          titleView, actionButton, subtitleView, bodyTextView, footerTextView);
    }
    // getResourceName turns the stored int into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
