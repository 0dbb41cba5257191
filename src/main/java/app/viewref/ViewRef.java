/*
 * Holds a View weakly; get returns null once it is cleared.
 */
package app.viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {

    public ViewRef(View ref){
        super(ref);
    }
}
