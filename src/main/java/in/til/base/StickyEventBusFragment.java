package in.til.base;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * A fragment that receives EventBus events while it is started, and on registering the last
 * sticky event of each type it handles.
 */
public abstract class StickyEventBusFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
