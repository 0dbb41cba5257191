/*
 * Declares the card views (a background view, a constraint Group, an icon and two
 * LanguageFontTextView texts) plus the PhotoItem variable, named counter, that CardBinding
 * renders.
 */
package app.brief.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView;

import app.brief.item.PhotoItem;

public abstract class CardBaseBinding extends ViewDataBinding {

    @NonNull
    public final View root;
    @NonNull
    public final Group group;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LanguageFontTextView titleText;
    @NonNull
    public final LanguageFontTextView subtitleText;
    // variables
    protected PhotoItem counter;

    protected CardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View root
        , Group group
        , ImageView icon
        , LanguageFontTextView titleText
        , LanguageFontTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.group = group;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    /**
     * CardBinding stores the item, marks bit 0x1 and schedules a rebind; only the item's photo
     * count is drawn, into titleText.
     */
    public abstract void setCounter(PhotoItem counter);

}
