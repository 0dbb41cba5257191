/*
 * Shows a list of rows in a RecyclerView, each row drawn by its own binder. setItems or a refresh
 * flattens the source rows through ItemFlattener into the displayed rows, then rebuilds a table
 * from view type to binder. Create, bind, attach, detach and recycle all look up the binder in
 * that table by view type. Preset ads from an update publisher overwrite table entries, and item
 * updates from the publisher refresh single rows on the main thread. updateItemsAsync recomputes
 * the rows and applies a DiffUtil diff instead of a full refresh.
 */
package app.recycler;

import app.elriren.RecyclerItemBinder;
import app.elriren.ItemUpdatePublisher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import observer.BaseObserver;

import com.recyclercontrols.recyclerview.BaseRecyclerView;

import app.ids.ResourceIdOne;
import app.ids.ResourceIdTriad;
import app.ids.ResourceIdTriple;

import app.adapter.ItemTypeProvider;

import scheduler.SchedulerProvider;

import filter.ValueFilter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MultiItemRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Passed unchanged to every bindItem call; setFlag changes it for later binds.
   */
  private Boolean flag = false;
  private SparseBooleanArray flags;
  private ItemFlattener expander;
  /**
   * When set, creates and binds that take 16 ms or more are logged.
   */
  private boolean debugTiming = false;
  /**
   * Posts the updateItemsAsync work to the main thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Maps view type to binder. It is rebuilt whole on every refresh, so ad entries survive only
   * because they are reapplied.
   */
  private SparseArray<RecyclerItemBinder> itemProviders = new SparseArray<>();

  /**
   * The position is used as a key in the view-type table, so this binder serves the rows whose
   * view type equals that number.
   */
  public static class PresetAd {
    public int position;
    public RecyclerItemBinder provider;
    public PresetAd(int position, RecyclerItemBinder provider) {
      this.position = position;
      this.provider = provider;
    }
  }

  //All original items.
  protected ArrayList<RecycleAdapterParams> items;

  //All displayed items.
  private List<RecycleAdapterParams> displayItems;

  /**
   * Latest preset ads from the publisher, reapplied after each table rebuild; null until one
   * arrives.
   */
  private ArrayList<PresetAd> presetAds;

  public MultiItemRecycleAdapter() {
    // With stable ids off, getItemId falls back to the default value.
    setHasStableIds(false);
  }

  /**
   * When several rows share a view type, the last row's binder is kept. Preset ads are applied
   * last, so they win over any row binder under the same key.
   */
  private SparseArray<RecyclerItemBinder> createItemProviders() {
    SparseArray<RecyclerItemBinder> list = new SparseArray<>();
    for (int i = 0; i < displayItems.size(); i++) {
      RecyclerItemBinder provider = displayItems.get(i).getProvider();
      setProviderSlot(list, resolveViewType(displayItems.get(i), provider), provider);
    }
    applyPresetAds(list, presetAds);
    return list;
  }

  /**
   * Binders reporting more items get a type per instance, the class hash plus the instance hash
   * (int addition, wrapping on overflow). Other binders share one type per class, which data
   * implementing ItemTypeProvider may replace with a type derived from that hash.
   * createItemProviders and getItemViewType both use this method, so the types they produce match.
   */
  private int resolveViewType(RecycleAdapterParams item, RecyclerItemBinder provider) {
    if (provider.hasMoreItems()) {
      int viewType = provider.getClass().hashCode() + provider.hashCode();
      Log.d("CTTTT", "Name: " + provider + " hashcode " + viewType);
      return viewType;
    }
    int viewType = provider.getClass().hashCode();
    Log.d("CTTTT", "Name: " + provider + " hashcode " + viewType);
    if (item.getDataObject() instanceof ItemTypeProvider) {
      return ((ItemTypeProvider)item.getDataObject()).getType(viewType);
    }
    return viewType;
  }

  /**
   * Replaces whatever binder is stored under the key.
   */
  private void putPresetProvider(SparseArray<RecyclerItemBinder> list, int index,
      RecyclerItemBinder provider) {
    list.remove(index);
    list.append(index, provider);
  }

  public void subscribeItemUpdates(ItemUpdatePublisher publisher) {
    if (publisher == null) {
      return;
    }
    // Positions outside the current rows are dropped. The check runs before the hop to the main
    // thread, against the row count at that moment.
    publisher.getItemUpdates().filter(new ValueFilter<Integer>() {
      @Override
      public boolean test(Integer integer) {
        if(integer<displayItems.size()&&integer>=0)
          return true;
        return false;
      }
    }).observeOn(SchedulerProvider.mainThread()).subscribe(new BaseObserver<Integer>() {
      @Override
      public void onNext(Integer value) {
        Log.d("Ad-", "MultiItemRecycleAdapter, setItemUpdatePublisher, onNext : " + value);
        // Rebuilds all rows, then reports only this one as changed.
        refreshItem(value);
      }

      @Override
      public void onComplete() {}

      // Errors and completion are ignored; after either one, no more updates arrive.
      @Override
      public void onError(Throwable e) {}

      @Override
      public void onSubscribe(Disposable d) {}
    });
    subscribePresetAds(publisher);
  }

  private void subscribePresetAds(ItemUpdatePublisher publisher) {
    if (publisher == null) {
      return;
    }
    publisher.getPresetAds().observeOn(SchedulerProvider.mainThread()).subscribe(new BaseObserver<ArrayList<PresetAd>>() {
      @Override
      public void onNext(ArrayList<PresetAd> value) {
        Log.d("Ad-", "MultiItemRecycleAdapter, setPresetAdPublisher, onNext : " + value);
        // Stored so that the next table rebuild applies these ads again.
        presetAds = value;
        // Also written into the current table at once, without a notify, so later create and bind
        // lookups see them.
        applyPresetAds(itemProviders, value);
      }

      @Override
      public void onComplete() {}

      @Override
      public void onError(Throwable e) {}

      @Override
      public void onSubscribe(Disposable d) {}
    });
  }

  private void setProviderSlot(SparseArray<RecyclerItemBinder> list, int index,
      RecyclerItemBinder provider) {
    list.remove(index);
    list.append(index, provider);
  }

  /**
   * Returns false only when there are no source rows, in which case callers skip their notify.
   */
  private boolean refreshItems() {
    if (items == null || items.size() < 0) {
      return false;
    }
    // The flattener is replaced too, so getMaxLevel reflects the new rows.
    expander = new ItemFlattener(items);
    displayItems = expander.flatten();
    itemProviders = createItemProviders();
    return true;
  }

  private void applyPresetAds(SparseArray<RecyclerItemBinder> list, ArrayList<PresetAd> ads) {
    if (ads == null) {
      return;
    }
    for (PresetAd ad : ads) {
      putPresetProvider(list, ad.position, ad.provider);
    }
  }

  @Override
  public int getItemCount() {
    // displayItems is null until setItems runs, so setItems must come first.
    return displayItems.size();
  }

  @Override
  public long getItemId(int position) {
    // The position serves as the id when stable ids are on.
    if (hasStableIds()) {
      return position;
    }else {
      return super.getItemId(position);
    }
  }

  @Override
  public int getItemViewType(int position) {
    RecycleAdapterParams item = displayItems.get(position);
    RecyclerItemBinder provider = item.getProvider();
    return resolveViewType(item, provider);
  }

  public RecycleAdapterParams getItem(int position){
    return displayItems.get(position);
  }

  public int getMaxLevel() {
    // Before any flatten there is no flattener, and 1 is reported.
    if(expander == null)
      return 1;
    return expander.getMaxLevel();
  }

  public void notifyDataChanged() {
    if (!refreshItems()) {
      return;
    }
    notifyDataSetChanged();
  }

  /**
   * Every row is rebuilt, then only the given position is announced, so the position must index
   * the new flat list.
   */
  public void refreshItem(int position) {
    if (!refreshItems()) {
      return;
    }
    notifyItemChanged(position);
  }

  public void insertItem(int position) {
    if (!refreshItems()) {
      return;
    }
    notifyItemInserted(position);
  }

  /**
   * As with the single-row methods, a full rebuild is announced as a narrow range.
   */
  public void changeItemRange(int positionStart, int itemCount) {
    if (!refreshItems()) {
      return;
    }
    notifyItemRangeChanged(positionStart, itemCount);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    long start_Time = System.currentTimeMillis();
    // The bind-time position is kept on the view; attach, detach and recycle reach the binder only
    // for holders so marked.
    holder.itemView.setTag(ResourceIdTriad.thirdId, position);
    // The lookup uses the holder's current adapter position, not the position argument.
    RecyclerItemBinder provider = itemProviders.get(getItemViewType(holder.getAdapterPosition()));

    // A missing binder is only logged here.
    if (provider == null)
      Log.d("Ad-", "onBindViewHolder, null crash : "+getItemViewType(holder.getAdapterPosition()));
    provider.bindItem(holder, displayItems.get(holder.getAdapterPosition()).getDataObject(), flag);
    long end_Time = System.currentTimeMillis();
    long spentTime = end_Time - start_Time;
    if (debugTiming && (spentTime >= 16)) {
      Log.d("MultiIAdapterOnBind",
          provider.getClass().getName() + "'s time is " + spentTime);
    }
    // When this resource flag is on, a bind over 16 ms, or a holder marked slow in
    // onCreateViewHolder, is faded to 0.1 alpha and its binder is named in a toast.
    if (holder.itemView.getContext().getResources().getBoolean(ResourceIdOne.resourceId)){
      Object setLongObj = holder.itemView.getTag(ResourceIdTriad.firstId);
      if ((System.currentTimeMillis() - start_Time > 16) || (setLongObj!=null&&(boolean)setLongObj)){
        holder.itemView.setAlpha(0.1f);
        Toast.makeText(holder.itemView.getContext(), "JAVA optimization required for"
            + provider.getClass().getName(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    long start_Time = System.currentTimeMillis();
    // An unknown view type is logged and then thrown as a NullPointerException.
    if (itemProviders.get(viewType) == null){
      Log.d("Ad-", "onCreateViewHolder, null crash : "+viewType);
      throw new NullPointerException();
    }
    RecyclerView.ViewHolder holder = itemProviders.get(viewType).createViewHolder(parent, viewType);
    String className = itemProviders.get(viewType).getClass().getName();
    long end_Time = System.currentTimeMillis();
    long spentTime = end_Time - start_Time;
    if (debugTiming && (spentTime >= 16)) {
      Log.d("MultiIAdapterOnCreate", className + "'s time is " + spentTime);
    }
    // A holder that took over 16 ms to create keeps a mark, so each of its later binds fades it as
    // well.
    if (holder.itemView.getContext().getResources().getBoolean(ResourceIdOne.resourceId))
      if(System.currentTimeMillis() - start_Time > 16 ){
      holder.itemView.setTag(ResourceIdTriad.firstId, true);
      Toast.makeText(holder.itemView.getContext(), "UI hierarchy optimization required for"
          + itemProviders.get(viewType).getClass().getName(), Toast.LENGTH_SHORT).show();
    }
    return holder;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Stores the parent list's intercept listener on the row view under its own tag.
    if (holder.itemView.getParent() instanceof BaseRecyclerView){
      holder.itemView.setTag(ResourceIdTriple.secondId, ((BaseRecyclerView)holder.itemView.getParent()).getmInterceptItemClickListener());
    }
    if (holder.itemView.getTag(ResourceIdTriad.thirdId) == null){
      return;
    }
    // The binder is the one of the holder's own view type (the bind-time position may be past the
    // end of a list that has changed since). An exception is printed and swallowed.
    try{itemProviders.get(holder.getItemViewType()).onViewAttached(holder);} catch(Exception e){e.printStackTrace();}
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder.itemView.getTag(ResourceIdTriad.thirdId) == null){
      return;
    }
    // Same guard as attach: only holders bound by this adapter reach the binder.
    try{itemProviders.get(holder.getItemViewType()).onViewDetached(holder);} catch(Exception e){e.printStackTrace();}
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (holder.itemView.getTag(ResourceIdTriad.thirdId) == null){
      return;
    }
    try{itemProviders.get(holder.getItemViewType()).recycleViewHolder(holder);} catch(Exception e){e.printStackTrace();}
  }

  public void removeItemRange(int positionStart, int itemCount) {
    if (!refreshItems()) {
      return;
    }
    notifyItemRangeRemoved(positionStart, itemCount);
  }

  public void setItems(ArrayList<RecycleAdapterParams> items) {
    // Rebuilds the rows and the binder table but sends no notify, so the caller must announce the
    // change.
    this.items = items;
    expander = new ItemFlattener(items);
    displayItems = expander.flatten();
    itemProviders = createItemProviders();
    flags = new SparseBooleanArray();
  }

  public void setFlag(boolean flag) {
    // Takes effect on the next bind of each row.
    this.flag = flag;
  }

  public void updateItemsAsync() {
    // The new rows are worked out, swapped in and announced in one step on the main thread: a
    // swap announced later would let a layout pass in between see the new count unannounced, and
    // a call from a scroll callback may not announce at once.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (items == null) {
          return;
        }
        ItemFlattener newExpander = new ItemFlattener(items);
        List<RecycleAdapterParams> newItems = newExpander.flatten();
        // Must run before displayItems is replaced, since the callback reads the old list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
            new ItemDiffCallback(displayItems, newItems));
        // The binder table is rebuilt before the dispatch, so holders created for the new rows
        // find their binders.
        expander = newExpander;
        displayItems = newItems;
        itemProviders = createItemProviders();
        diffResult.dispatchUpdatesTo(MultiItemRecycleAdapter.this);
      }
    });
  }

}
