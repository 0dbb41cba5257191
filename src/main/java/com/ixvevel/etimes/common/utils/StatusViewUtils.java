/*
 * Puts status layouts (growth, NPA and error variants) into a container and shows feed messages as
 * snackbars or toasts. inflateAndShow picks one of four layouts, can turn the short growth layout
 * into an error view, and passes it to showInContainer. showInContainer replaces the container's
 * children and makes the subtitle view a retry that calls the listener and hides the container.
 * Every snackbar helper goes through showSnackbarFull, which applies a theme color and looks up a
 * root container. It returns null when that container is a NestedScrollView with children, or when
 * any exception occurs.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;

import app.feed.state.FeedErrors;
import app.filterui.ViewClickListener;
import app.ui.section.ThemeHelper;

public class StatusViewUtils extends FeedErrors {

    private static void setupErrorView(View view) {
        // The current theme is compared to AppTheme_Night to pick the night icon; any other theme
        // gets the default icon.
        int theme = ThemeHelper.currentTheme();
        ImageView imageView = view.findViewById(R.id.imageView_error_icon);
        TextView title = view.findViewById(R.id.textView_error_title);
        TextView subtitle = view.findViewById(R.id.textView_error_subTitle);

        title.setText("Unable to fetch this story");
        // The subtitle reads "Retry" because showInContainer turns this same view into the retry
        // click target.
        subtitle.setText("Retry");
        if (theme == R.style.AppTheme_Night) {
            imageView.setImageResource(R.drawable.ic_error_night);
        } else {
            imageView.setImageResource(R.drawable.ic_error_feed);
        }
    }

    private static ViewGroup findRootContainer(View holder) {
        ViewGroup result = null;

        while (true) {
            // A CoordinatorLayout or the android.R.id.content FrameLayout is returned at once;
            // otherwise the outermost FrameLayout found while walking up is returned.
            if (holder instanceof CoordinatorLayout) {
                return (ViewGroup) holder;
            } else if (holder instanceof FrameLayout) {
                if (holder.getId() == android.R.id.content) {
                    return (ViewGroup) holder;
                } else {
                    result = (ViewGroup) holder;
                }
            }

            // At the top of the hierarchy the parent is not a View, so holder becomes null and the
            // walk ends.
            if (holder != null) {
                ViewParent parent = holder.getParent();
                holder = parent instanceof View ? (View) parent : null;
            }

            if (holder == null) {
                // Returns null when no CoordinatorLayout or FrameLayout was found along the chain,
                // or when holder was null at the start.
                return result;
            }
        }
    }

    public static void showInContainer(final Context context, final ViewGroup viewGroup, View v, final ViewClickListener action) {
        // A null container is ignored, but v must not be null and must not already have a parent,
        // or addView throws.
        if (viewGroup == null) {
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
        // Old children are cleared first so the container shows only one status view.
        viewGroup.removeAllViews();
        v.setVisibility(View.VISIBLE);
        if (viewGroup instanceof LinearLayout) {
            viewGroup.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else if (viewGroup instanceof RelativeLayout) {
            // All MATCH_PARENT constants equal -1, so using the LinearLayout constant for the
            // height gives the same size.
            viewGroup.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else if (viewGroup instanceof FrameLayout) {
            viewGroup.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        else if (viewGroup instanceof ConstraintLayout) {
            viewGroup.addView(v, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT));
        } else {
            viewGroup.addView(v);
        }
        // Only layouts that contain textView_error_subTitle get a retry handler, and action must
        // then be non-null. The handler calls action before clearing and hiding the container.
        if (v.findViewById(R.id.textView_error_subTitle) != null) {
            v.findViewById(R.id.textView_error_subTitle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    action.onClick(v);
                    viewGroup.removeAllViews();
                    viewGroup.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * show growth layout
     *
     * @param isLong      to decide to show long layout or short layout
     * @param parentView  container the layout is added to
     * @param listener    handle onclick of action in layout
     * @param isError     to show the error text on the short layout
     */

    public static void showLayout(final Context mcontext, final ViewGroup parentView, final boolean isLong, final ViewClickListener listener, final boolean isError) {
        // isNpa is fixed to false, so only the growth layouts are used here.
        inflateAndShow(mcontext,parentView,isLong, false, listener, isError);
    }

    public static void inflateAndShow(final Context context, final ViewGroup parent, final boolean isLong, final boolean isNpa, final ViewClickListener action, final boolean isError) {
        // Views are inflated with a null root, so the XML root's layout params are dropped;
        // showInContainer supplies them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        // The four cases: isNpa and isLong gives layout_nparip, isNpa alone gives layout_npa,
        // isLong alone gives layout_grow_long, and neither gives layout_grow. isError only affects
        // the last case.
        if (isNpa) {
            if (isLong)
                view = inflater.inflate(R.layout.layout_nparip, null);
            else
                view = inflater.inflate(R.layout.layout_npa, null);
        } else {
            if (isLong)
                view = inflater.inflate(R.layout.layout_grow_long, null);
            else {
                view = inflater.inflate(R.layout.layout_grow, null);

                if (isError) {
                    setupErrorView(view);
                }
            }
        }
        showInContainer(context, parent, view, action);
    }

    public static void showResponseMessage(FeedResponse response, Context context, View scrollView)
    {
        try {
            String message = FeedErrors.getErrorMessage(response);
            // With a view, a short snackbar is shown; without one, a long toast is shown. If
            // showSnackbarFull skips the snackbar, no toast is shown either.
            if(scrollView!=null)
                showSnackbarWithDuration(scrollView, message, Snackbar.LENGTH_SHORT);
            else
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        catch(Exception ex)
        {

        }
    }

    public static Snackbar showSnackbarWithAction(View view, String message, String actionText, View.OnClickListener action) {
        // LENGTH_INDEFINITE keeps the snackbar until the action is tapped or it is dismissed.
        return showSnackbarFull(view, message, actionText, Snackbar.LENGTH_INDEFINITE, action);
    }

    public static Snackbar showSnackbarFromResId(View view, int resId) {
        // resId must be a string resource, or getString throws and the exception reaches the
        // caller.
        String message = view.getContext().getString(resId);
        return showSnackbar(view, message);
    }

    public static Snackbar showSnackbar(View view, String message) {
        return showSnackbarWithDuration(view, message, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar showSnackbarWithDuration(View view, String message, int duration) {
        // The null listener means no action button is added.
        return showSnackbarFull(view, message, "", duration, null);
    }

    public static Snackbar showSnackbarFull(View view, String message, String actionText, int duration, View.OnClickListener action) {
        try {
            Context context = view.getContext();
            Snackbar snackbar = null;
            int theme = ThemeHelper.currentTheme();
            // Themes other than the two below keep 0, a fully transparent color, as the
            // background.
            int backgroundColor = 0;
            switch (theme) {
                case R.style.AppTheme:
                    backgroundColor = ContextCompat.getColor(context, R.color.bg_snackbar_default);
                    break;
                case R.style.AppTheme_Night:
                    backgroundColor = ContextCompat.getColor(context, R.color.bg_snackbar_night_mode);
                    break;
            }
            ViewGroup rootContainer = findRootContainer(view);

            // No snackbar when the root container is a NestedScrollView that already has children.
            if (rootContainer != null && rootContainer instanceof NestedScrollView) {
                if (rootContainer.getChildCount() > 0) return null;
            }

            // Snackbar.make finds its own parent from view. If none is suitable it throws, and the
            // catch below makes the method return null.
            snackbar = Snackbar.make(view, message, duration);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setTextColor(Color.WHITE);

            if (action != null) {
                snackbar = snackbar.setAction(actionText, action);
            }
            snackbar.getView().setBackgroundColor(backgroundColor);
            snackbar.show();
            // The action color is set after show(), on the same snackbar instance.
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorOrange));

            return snackbar;
        } catch (Exception ex) {

        }
        // Null means no snackbar was shown, either because it was skipped for a NestedScrollView
        // or because an exception occurred.
        return null;
    }
}
