/*
 * Abstract binding that exposes the root, title and subtitle views of a text description block as
 * public final fields; it declares no variables, so a subclass only supplies the view references.
 */
package app.brief.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

public abstract class BriefTextDescriptionBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LanguageFontTextView titleText;
    @NonNull
    public final LanguageFontTextView subtitleText;

    /**
     * Stores the three views unchanged; there are no included layouts to register.
     */
    protected BriefTextDescriptionBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , LanguageFontTextView titleText
        , LanguageFontTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
