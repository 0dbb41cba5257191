package in.til.base;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * A fragment that receives EventBus events (its public onEvent methods) while it is started.
 */
public abstract class EventBusFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
