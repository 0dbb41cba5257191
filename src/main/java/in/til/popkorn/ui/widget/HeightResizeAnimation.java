/*
 * Animation that grows or shrinks a view's layout height from its current LayoutParams height to a
 * target height, calling requestLayout on every frame. The three constructors that take a ListView
 * also keep the final frame and register the instance as its own listener. When the animation
 * ends, the ListView's checked rows are restored from a shared SparseBooleanArray of checked
 * positions, or a single index is selected. The view's layout params must be
 * RelativeLayout.LayoutParams, because every constructor casts them.
 */
package in.til.popkorn.ui.widget;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class HeightResizeAnimation extends Animation implements Animation.AnimationListener {

    /* The default interpolator. */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        // Quintic ease-out: fast at first, slowing near the end. For example, t = 0.5 becomes
        // (-0.5)^5 + 1 = 0.96875, so most of the height change happens early.
        public float getInterpolation(float t) {
            // _o(t) = t * t * t * t * t
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    private int startHeight;
    private int deltaHeight;
    private View view;

    public HeightResizeAnimation(View v, int toHeight, int duration) {
        view = v;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The start height is read straight from the layout params. It must be a concrete pixel
        // value, since it is interpolated as a number; WRAP_CONTENT or MATCH_PARENT constants
        // would be used as negative heights.
        int mInitialMargin = params.height;
        setParams(mInitialMargin, toHeight);
        setDuration(duration);
        // The Lollipop interpolator field is still null here, so this constructor always ends up
        // with the quintic INTERPOLATOR. It also registers no listener, so the list-selection
        // logic never runs for it.
        setInterpolator(getInterpolator());
        View parent = (View) view.getParent();
        parent.invalidate();
    }

    /**
     * Shared map from list position to checked state. It is read and written when the animation
     * ends, so the caller's map sees the change made for a positive index.
     */
    SparseBooleanArray checked;
    StringBuffer keyQuery;
    ListView listView;
    Interpolator mFastOutSlowInInterpolator;
    public HeightResizeAnimation(ListView listView, SparseBooleanArray checked,
                                 StringBuffer keyQuery, View v, int toHeight, int duration) {
        view = v;
        this.listView = listView;
        this.checked = checked;
        this.keyQuery = keyQuery;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int mInitialMargin = params.height;
        setParams(mInitialMargin, toHeight);
        setDuration(duration);
        // On Lollipop and later the platform fast_out_slow_in interpolator is loaded first, so
        // that getInterpolator below returns it.
        if (Utils.hasLollipop()) {
            mFastOutSlowInInterpolator = AnimationUtils.loadInterpolator(
                    view.getContext(),
                    android.R.interpolator.fast_out_slow_in);
        }
        setInterpolator(getInterpolator());
        View parent = (View) view.getParent();
        parent.invalidate();

        // Without fill-after, the view would snap back to its pre-animation transformation once
        // the animation stops.
        setFillAfter(true);// for remain the View at the Destination.
        setAnimationListener(this);
    }

    LinearLayout topFilterLayout;
    ArrayList<String> languageList;

    public HeightResizeAnimation(ListView listView, SparseBooleanArray checked,
                                 StringBuffer keyQuery, View v, LinearLayout topFilterLayout,
                                 ArrayList<String> languageList, int toHeight, int duration) {
        view = v;
        this.listView = listView;
        this.checked = checked;
        this.keyQuery = keyQuery;
        this.topFilterLayout = topFilterLayout;
        this.languageList = languageList;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int mInitialMargin = params.height;
        setParams(mInitialMargin, toHeight);
        setDuration(duration);
        if (Utils.hasLollipop()) {
            mFastOutSlowInInterpolator = AnimationUtils.loadInterpolator(
                    listView.getContext(),
                    android.R.interpolator.fast_out_slow_in);
        }
        setInterpolator(getInterpolator());
        View parent = (View) view.getParent();
        parent.invalidate();

        setFillAfter(true);// for remain the View at the Destination.
        setAnimationListener(null);
        setAnimationListener(this);
    }

    /**
     * Selected position used when the animation ends. It stays 0 for the constructors that do not
     * take an index, which sends them into the restore-from-map branch.
     */
    int indexTemp;
    public HeightResizeAnimation(ListView listView, SparseBooleanArray checked,
                                 StringBuffer keyQuery, View v, int index, ArrayList<String> languageList,
                                 int toHeight, int duration) {
        view = v;
        this.listView = listView;
        this.checked = checked;
        this.keyQuery = keyQuery;
        indexTemp = index;
        this.languageList = languageList;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int mInitialMargin = params.height;
        setParams(mInitialMargin, toHeight);
        setDuration(duration);
        if (Utils.hasLollipop()) {
            mFastOutSlowInInterpolator = AnimationUtils.loadInterpolator(
                    listView.getContext(),
                    android.R.interpolator.fast_out_slow_in);
        }
        setInterpolator(getInterpolator());
        View parent = (View) view.getParent();
        parent.invalidate();

        setFillAfter(true);// for remain the View at the Destination.
        setAnimationListener(null);
        setAnimationListener(this);
    }

    private void setParams(int startHeight, int endHeight) {
        this.startHeight = startHeight;
        // Stores the change rather than the end height. For example, a start of 100 and a target
        // of 400 give a delta of 300.
        this.deltaHeight = endHeight - this.startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height is linear in the interpolated fraction. With a start of 100, a delta of 300 and a
        // fraction of 0.5, the height is 100 + 150 = 250 px. The cast truncates toward zero.
        int height = startHeight + (int) (deltaHeight * interpolatedTime);
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Tells the animation system that this animation changes the view's bounds, not just how it is
     * drawn.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public Interpolator getInterpolator() {
        // Uses the platform interpolator only when it was loaded, which happens only in the
        // ListView constructors on Lollipop and later. Otherwise the quintic ease-out is used.
        return Utils.hasLollipop() && mFastOutSlowInInterpolator != null ?
                mFastOutSlowInInterpolator : INTERPOLATOR;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Called only for instances built with a ListView, since only those register this object as
     * listener. The final applyTransformation has already written the target height into the
     * layout params, so the height stays after clearAnimation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        setSelectionOnList(listView, indexTemp);
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * For an index of 0 or less, the method walks the checked map and checks each row whose value
     * is true. An entry with key 0 and value true checks row i and stops the walk. If no row was
     * checked, row 0 is checked. For example, {2:true, 5:false} checks row 2, and an empty map
     * checks row 0. A positive index unchecks row 0, checks that index and records it in the map.
     */
    private void setSelectionOnList(ListView listView, int index) {
        if (index <= 0) {
            int counter = 0;
            for (int i = 0; i < checked.size(); i++) {
                int keyAt = checked.keyAt(i);
                if (keyAt == 0 && checked.valueAt(i)) {
                    listView.setItemChecked(i, true);
                    break;
                }
                if (checked.valueAt(i)) {
                    listView.setItemChecked(keyAt, true);
                    counter += 1;
                }
            }
            if (counter == 0)
                listView.setItemChecked(0, true);
        } else {
            listView.setItemChecked(0, false);
            listView.setItemChecked(index, true);
            checked.put(index, true);
        }
    }

    private void setSelectionOnList(ListView listView,
                                    SparseBooleanArray checked, StringBuffer keyQuery) {
        Log.i("vipin", "onAnimationEnd");
        keyQuery.setLength(0);
        int counter = 0;
        if (topFilterLayout != null && languageList != null
                && languageList.size() > 0) {
            for (int i = 1; i < topFilterLayout.getChildCount(); i++) {
                CheckedTextView cb = (CheckedTextView) topFilterLayout
                        .getChildAt(i);
                if (cb.isChecked()) {
                    int position = languageList.indexOf(cb.getText()
                            .toString());
                    listView.setItemChecked(position, true);
                    counter += 1;

                }

            }

        }
        if (counter > 0)
            listView.setItemChecked(0, false);

        if (checked.size() == 0 && counter == 0) {
            listView.setItemChecked(0, true);
        } else {
            for (int i = 0; i < checked.size(); i++) {
                int keyAt = checked.keyAt(i);
                if (keyAt == 0 && checked.valueAt(i)) {
                    listView.setItemChecked(i, true);
                    break;
                }
                if (checked.valueAt(i))
                    listView.setItemChecked(keyAt, true);
            }
        }
    }
}
