/*
 * A ViewPager that sets its own height to the tallest non-decor page, plus any top or bottom decor
 * and the padding. It caches that height as "height:density" in a static string that every
 * instance shares. onMeasure first asks calculateHeight for the cached value. That value counts
 * only if it is non-empty and was stored at the current density; otherwise onMeasure measures the
 * children again and stores the new result. Any positive height is forced as an exact spec.
 * resetSavedHeight clears the cache so that the next measure recomputes it.
 */
package com.library.controls.custompager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SectionWidgetCustomViewPager extends CustomViewPager {


    private static final String TAG = "WidgetCustomViewPager";

    private int widthMeasuredSpec = 0;
    private int height = 0;
    private int decorHeight = 0;
    /**
     * Because this is static, one cached height is shared by all instances.
     */
    private static String view_pager_height_density = "";

    public SectionWidgetCustomViewPager(Context context) {
        super(context);
    }

    public SectionWidgetCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int calculateHeight() {
        int calheight = 0;
        String heightAndDensity = getHeight(false);

        Log.d(TAG,"CustomViewPager, calculateHeight, value : "+heightAndDensity);

        if(TextUtils.isEmpty(heightAndDensity)) {
            return calheight;
        }

         // For example, "484:2.75" splits into "484" and "2.75".
         String[] values = heightAndDensity.split(":");
        if(values == null || values.length == 0) {
            return calheight;
        }

        // The density is compared as text. It is built by the same string concatenation as at save
        // time, so the two forms match.
        String presentFloatDensity  = mDeviceResourceManager.getDensity()+"";
        if(!values[1].equals(presentFloatDensity)){
            return calheight;
        }

        calheight = Integer.parseInt(values[0]);

        return calheight;
    }

    private String getHeight(boolean isRefreshCase) {

        if(isRefreshCase) {
            return mDeviceResourceManager.getDataFromSharedPref("custom_view_pager_height_and_density");
        } else {
            return view_pager_height_density;
        }

    }

    private void saveHeight(boolean isRefreshCase, String packed_val) {

        if(isRefreshCase) {
            mDeviceResourceManager.addToSharedPref("custom_view_pager_height_and_density",packed_val);
        }else {
            view_pager_height_density = packed_val;
        }
    }

    private int measureViewHeight(View child) {

        // Measure the child at the pager's width, without a height limit, to get its natural height
        child.measure(
                widthMeasuredSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return child.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // The width spec is kept so measureViewHeight can measure pages at the pager's real width.
        widthMeasuredSpec = widthMeasureSpec;
        final int mode = MeasureSpec.getMode(heightMeasureSpec);

        int cal_height = calculateHeight();
        if(cal_height == 0) {
            decorHeight         = 0;
            height              = 0;


            // Example: two pages measuring 300 and 420, a top decor of 48, and padding of 8 and 8
            // give 420+48+16 = 484.
            for(int i = 0, _count = getChildCount(); i < _count; i++) {
                View childView = getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) childView.getLayoutParams();
                if (lp != null) {
                    if (lp.isDecor) {
                        final int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                        if (vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM) {

                            // Decor children are not measured here, so this uses whatever measured
                            // height they kept from an earlier pass, which can be 0.
                            decorHeight += childView.getMeasuredHeight();
                        }
                    }else {
                        height = Math.max(height,measureViewHeight(childView));
                    }
                }
            }

            cal_height = height + decorHeight + getPaddingBottom() + getPaddingTop();

            // A result of 0 is cached as "0:density". calculateHeight then returns 0 again, so the
            // next pass measures once more.
            String packed_val = cal_height+":"+mDeviceResourceManager.getDensity();

            saveHeight(false, packed_val);

            Log.d(TAG, "onMeasure, totalHeight : " + cal_height);

        }

        // When the height is 0, the parent's original height spec is passed on unchanged.
        if (cal_height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cal_height, MeasureSpec.EXACTLY);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    /**
     * Clears the cache for every instance, because the string is static.
     */
    public void resetSavedHeight() {
        view_pager_height_density = "";
    }
}
