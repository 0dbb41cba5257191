/*
 * Abstract data binding for a loading layout that exposes a RelativeLayout, a ProgressBar and a
 * lazily inflated ViewStub, with no bound variables. The two-argument inflate uses the default
 * binding component and delegates to the four-argument form, which inflates through
 * inflateInternal and casts the result.
 */
package app.brief.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import brief.R;

public abstract class ProgressBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * ViewStubProxy wraps the ViewStub so its inflated view and binding, if any, can be reached
     * after inflation.
     */
    @NonNull
    public final ViewStubProxy loadingStub;

    protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout,
            ProgressBar progressBar, ViewStubProxy loadingStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.loadingStub = loadingStub;
    }

    /**
     * Convenience overload; callers that need a custom component use the deprecated overload.
     */
    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates R.layout.progressLayout. The cast requires that layout to produce a
        // ProgressBinding.
        return (ProgressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_brief_native_ad,
                root, attachToRoot, bindingComponent);
    }

}
