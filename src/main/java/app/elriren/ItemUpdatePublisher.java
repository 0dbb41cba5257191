package app.elriren;

import app.recycler.MultiItemRecycleAdapter;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Tells a list's adapter which of its rows changed (an ad row that has loaded or been hidden) and
 * which binders the ad rows use. The ad rows publish their positions; the list screens hand over
 * the preset ad binders once, and an adapter that subscribes later still gets them.
 */
public class ItemUpdatePublisher {

    private final PublishSubject<Integer> itemUpdates = PublishSubject.create();
    private final BehaviorSubject<ArrayList<MultiItemRecycleAdapter.PresetAd>> presetAds = BehaviorSubject.create();

    /** The row at this adapter position has new content and is to be bound again. */
    public void publish(int position) {
        itemUpdates.onNext(position);
    }

    public Observable<Integer> getItemUpdates() {
        return itemUpdates;
    }

    /** The binders of the ad rows, keyed by their view types. */
    public void setItems(ArrayList<MultiItemRecycleAdapter.PresetAd> items) {
        if (items != null) {
            presetAds.onNext(items);
        }
    }

    public Observable<ArrayList<MultiItemRecycleAdapter.PresetAd>> getPresetAds() {
        return presetAds;
    }
}
