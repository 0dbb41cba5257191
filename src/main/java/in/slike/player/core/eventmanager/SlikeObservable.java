/*
 * Exposes Observable notification as one call, marking the object as changed first, without which
 * observers receive nothing.
 */
package in.slike.player.core.eventmanager;

import in.slike.player.core.playermdo.EventMDO;

import java.util.Observable;

public class SlikeObservable extends Observable {
    public void onEventDispatch(EventMDO event) {
        setChanged();
        notifyObservers(event);
    }

}
