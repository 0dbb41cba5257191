/*
 * Declares the views of the flip-page screen as public fields and inflates that layout, while the
 * concrete binding chosen by the data binding library fills the fields through the protected
 * constructor. The included description binding is registered as a contained binding. The two
 * ViewStubProxy fields wrap stubs that stay uninflated until they are asked for.
 */
package app.brief.binding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import brief.R;

import se.emilsjolander.flipviewPager.FlipView;

public abstract class BriefFlipPageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final BriefTextDescriptionBinding2 includedDescription;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FlipView flipView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ViewStubProxy leftStub;
    @NonNull
    public final ViewStubProxy rightStub;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Each argument is stored as given; setContainedBinding links the included description to this
     * binding, so its rebind requests are routed through this one.
     */
    protected BriefFlipPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BriefTextDescriptionBinding2 includedDescription
        , ConstraintLayout rootLayout
        , FlipView flipView
        , ProgressBar progressBar
        , ViewStubProxy leftStub
        , ViewStubProxy rightStub
        , SwipeRefreshLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includedDescription = includedDescription;
        setContainedBinding(this.includedDescription);
        this.rootLayout = rootLayout;
        this.flipView = flipView;
        this.progressBar = progressBar;
        this.leftStub = leftStub;
        this.rightStub = rightStub;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static BriefFlipPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BriefFlipPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates screen_brief_section and returns the binding registered for
        // that layout, attaching the view to root only when attachToRoot is true.
        return ViewDataBinding.<BriefFlipPageBinding>inflateInternal(inflater, R.layout.screen_brief_section, root, attachToRoot, component);
    }
}
