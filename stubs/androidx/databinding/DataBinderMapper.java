// Stand-in for the unserved androidx.databinding runtime (databinding-runtime is not served at any
// version tried). Base of the generated per-module mappers that turn a layout id and its root
// view's tag into the matching binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    /** Mappers of the modules this one depends on; they are searched too. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
