/*
 * Declares the views of a layout holding a background view, a constraint Group, an icon and one
 * text view, with no data variables. HeaderListBaseBinding uses this type for its included loader,
 * and GroupBinding fills the views from mapped slots.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public abstract class GroupBaseBinding extends ViewDataBinding {

    @NonNull
    public final View root;
    @NonNull
    public final Group group;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LanguageFontTextView titleText;

    protected GroupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View root
        , Group group
        , ImageView icon
        , LanguageFontTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.group = group;
        this.icon = icon;
        this.titleText = titleText;
    }
}
