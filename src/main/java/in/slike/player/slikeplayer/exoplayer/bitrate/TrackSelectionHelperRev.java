/*
 * Lists the renderer's video tracks, sorts them into low, medium and high buckets by height and
 * bitrate, and offers the buckets as buttons in a container view. calcBitrates walks the track
 * groups once into bitrateDataArrayList, and bucketing turns that list into SelectionOverride
 * entries in sorMap under keys 2, 3 and 4. showSelectionView or getSorMap must run before
 * setBucket, since setBucket can only apply buckets already in sorMap. A button click maps to a
 * mode (1 for auto) and either clears the selector's overrides or applies that bucket's override
 * through DefaultTrackSelector parameters. The chosen mode lives in a static field, so every
 * instance reads and changes the same value.
 */
package in.slike.player.slikeplayer.exoplayer.bitrate;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.SlikePlayer;
import in.slike.player.v3core.ConfigLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for displaying track selection dialogs.
 */
@SuppressWarnings("unused")
public final class TrackSelectionHelperRev implements View.OnClickListener {

  private final DefaultTrackSelector selector;
  private final TrackSelection.Factory adaptiveVideoTrackSelectionFactory;
  /**
   * Filled once by calcBitrates and cleared only when that scan throws, so later scans return at
   * once and reuse it.
   */
  private ArrayList<BitrateData> bitrateDataArrayList = new ArrayList<>();
  /**
   * Bucket overrides keyed by mode: 2 low, 3 medium, 4 high. A bucket with no tracks has no key.
   */
  private HashMap<Integer, DefaultTrackSelector.SelectionOverride> sorMap = new HashMap<>();
  /**
   * One scanned track: its group index, its index within that group, and its format.
   */
  class BitrateData {
    int groupIndex;
    int trackeIndex;
    public Format format;


    BitrateData(int groupIndex, int trackeIndex, Format format){
     this.groupIndex = groupIndex;
     this.trackeIndex = trackeIndex;
     this.format = format;
    }
  }
  private int rendererIndex = 0;
  private TrackGroupArray trackGroups = null;
  /**
   * The override this helper last applied. Auto mode resets it to null, so the next bucket is
   * always applied.
   */
  private  DefaultTrackSelector.SelectionOverride override = null;
  private MappingTrackSelector.MappedTrackInfo trackInfo;
  /**
   * Stays -1 unless changed, so calcBitrates collects every track instead of picking one.
   */
  int nIndex =  -1;
  private ViewGroup bitrateContainer = null;

  /**
   * Static, so the chosen mode is kept across instances: 1 auto, 2 low, 3 medium, 4 high.
   */
  private static int bitrateMode = 1;
  /**
   * The override the selector reports for this renderer after each change, exposed through
   * syncBitrates.
   */
  private DefaultTrackSelector.SelectionOverride selectionOverride;

  private Button btnAuto, btnLow, btnMedium, btnHigh;
  private SlikeConfig slikeConfig;

  public TrackSelectionHelperRev(DefaultTrackSelector selector,
                                 TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    this.selector = selector;
    this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
  }

  /**
   * Bitrate is cut to kbps by integer division, so an unset bitrate of -1 becomes 0 and goes to
   * low. A track not in low has height of at least 360 and at least 450 kbps, so it always lands
   * in medium or high. For example, 540p at 600000 bps is 600 kbps and goes to medium, and 720p at
   * 1200 kbps goes to high.
   */
  private void bucketing() {
    ArrayList<Integer> listGrouI = new ArrayList<>();
    ArrayList<Integer> listGroupM = new ArrayList<>();
    ArrayList<Integer> listGrouH = new ArrayList<>();

    int gpIndex = -99;


    // gpIndex keeps only the last group seen, and all three overrides below are built with it.
    for (BitrateData data : bitrateDataArrayList) {

      int br1  = data.format.bitrate/1000 ;
      int br2  = data.format.height;

      if(br2 < 360 || br1 < 450){
        gpIndex = data.groupIndex;
        listGrouI.add(data.trackeIndex);
        if(ConfigLoader.showLogs) {
          Log.d("slike-bitrate :", "Low : " + data.format.height + "P : " + br1 + " kbps");
        }
      }else if((br2 <= 480 && br2 >= 360) || (br1 <= 800 && br1 >= 450)){
        gpIndex = data.groupIndex;
        listGroupM.add(data.trackeIndex);
        if(ConfigLoader.showLogs) {
          Log.d("slike-bitrate :", "Medium : " + data.format.height + "P : " + br1 + " kbps");
        }
      }else if(br2>480 && br1 > 800){
        gpIndex = data.groupIndex;
        listGrouH.add(data.trackeIndex);
        if(ConfigLoader.showLogs) {
          Log.d("slike-bitrate :", "High : " + data.format.height + "P : " + br1 + " kbps");
        }
      }

    }

    int[] list1 = convertIntegers(listGrouI);
    int[] list2 = convertIntegers(listGroupM);
    int[] list3 = convertIntegers(listGrouH);

    DefaultTrackSelector.SelectionOverride selectionOverrideLow = null;
    DefaultTrackSelector.SelectionOverride selectionOverrideMed =null;
    DefaultTrackSelector.SelectionOverride selectionOverrideHi =null;
    if(list1 != null && list1.length > 0){
      selectionOverrideLow = new DefaultTrackSelector.SelectionOverride(gpIndex, list1);
    }

    if(selectionOverrideLow!= null) sorMap.put(2, selectionOverrideLow);

    if(list2 != null && list2.length > 0){
      selectionOverrideMed = new DefaultTrackSelector.SelectionOverride(gpIndex, list2);
    }

    if(selectionOverrideMed!= null) sorMap.put(3, selectionOverrideMed);

    if(list3 != null && list3.length > 0){
      selectionOverrideHi = new DefaultTrackSelector.SelectionOverride(gpIndex, list3);
    }

    if(selectionOverrideHi!= null) sorMap.put(4, selectionOverrideHi);

  }

  /**
   * Puts a comma after every value, so [1, 2] gives "1,2,".
   */
  private String getCSS(List<Integer> lstInteger){
    String css = "";
    for(Integer i: lstInteger) css = css + i.toString() + ",";
    return css;
  }


  /**
   * Only buttons whose bucket is in sorMap are made visible and clickable. Auto is always wired. A
   * click on the root view matches no button id, so onClick just closes the panel.
   */
  private void initUI(View view) {

    btnAuto = view.findViewById(R.id.btnAuto);
    btnLow = view.findViewById(R.id.btnLow);
    btnMedium = view.findViewById(R.id.btnMedium);
    btnHigh = view.findViewById(R.id.btnHigh);
    btnAuto.setOnClickListener(this);
    if(sorMap != null && sorMap.containsKey(2)){
      btnLow.setVisibility(View.VISIBLE);
      btnLow.setOnClickListener(this);
    }
    if(sorMap != null && sorMap.containsKey(3)){
      btnMedium.setVisibility(View.VISIBLE);
      btnMedium.setOnClickListener(this);
    }
    if(sorMap != null && sorMap.containsKey(4)){
      btnHigh.setVisibility(View.VISIBLE);
      btnHigh.setOnClickListener(this);
    }
    view.setOnClickListener(this);
    setCustomQualityNames();
    Handler handler = new Handler();
    // Posted to the thread's looper, so this runs after setCustomQualityNames. It sets the default
    // strings and then applies any custom names again. It must be called on a thread that has a looper.
    handler.post(new Runnable() {
      @Override
      public void run() {

        btnAuto.setText(SlikePlayer.getSlikeStrings().getAuto_bitrate());
        btnLow.setText(SlikePlayer.getSlikeStrings().getLow_bitrate());
        btnMedium.setText(SlikePlayer.getSlikeStrings().getMedium_bitrate());
        btnHigh.setText(SlikePlayer.getSlikeStrings().getHigh_bitrate());
        setCustomQualityNames();

      }
    });
  }



  /**
   * Reads through an iterator. A null element throws when it is unboxed.
   */
  private int[] convertIntegers(List<Integer> integers) {
    int[] ret = new int[integers.size()];
    Iterator<Integer> iterator = integers.iterator();
    for (int i = 0; i < ret.length; i++) {
      ret[i] = iterator.next();
    }
    return ret;
  }

  /**
   * Java picks this overload over the List one for ArrayList arguments, so bucketing uses it.
   */
  private int[] convertIntegers(ArrayList<Integer> integers) {
    int[] ret = new int[integers.size()];
    for (int i = 0; i < ret.length; i++) {
      ret[i] = integers.get(i);
    }
    return ret;
  }


  /**
   * Shows a view to change track selection for the renderer.
   *
   * @param trackInfo    The {@link MappingTrackSelector.MappedTrackInfo}.
   * @param rendererIndex The renderer index.
   * @param bitrateContainer The container the bitrate view is shown in.
   */

  public void showSelectionView(Activity activity, SlikeConfig slikeConfig, MappingTrackSelector.MappedTrackInfo trackInfo, 
                                int rendererIndex, FrameLayout bitrateContainer) {
    // A null trackInfo returns before any state is stored or any view is shown.
    if(trackInfo == null) return;
    try {
      this.trackInfo = trackInfo;
      this.rendererIndex = rendererIndex;
      this.slikeConfig = slikeConfig;
      trackGroups = trackInfo.getTrackGroups(rendererIndex);
      this.bitrateContainer = bitrateContainer;

      // Does nothing after the first successful scan, so the buckets found first are reused.
      calcBitrates(trackInfo, nIndex,  rendererIndex);
      if(bitrateContainer != null){
        // A fresh layout is inflated on each call and replaces whatever the container held, so the
        // button highlight starts from the layout's defaults.
        View bitrateLayout = LayoutInflater.from(activity).inflate(R.layout.slike_bitrate_bucket_view, null );
        showHideBitrateView(View.VISIBLE);
        bitrateContainer.removeAllViews();
        bitrateContainer.addView(bitrateLayout);
        initUI(bitrateLayout);
        setButton();
      }
      selectionOverride = selector.getParameters().getSelectionOverride(rendererIndex, trackGroups);

    } catch (Exception e) {
      // Any failure here is swallowed; the stack trace is printed only when logs are on.
      if (ConfigLoader.showLogs) e.printStackTrace();
    }
  }


  /**
   * Applied only when exactly four names are given, in the order auto, low, medium, high.
   */
  private void setCustomQualityNames(){
    if(slikeConfig != null && slikeConfig.qualityName != null && slikeConfig.qualityName.length == 4){
      btnAuto.setText( slikeConfig.qualityName[0]);
      btnLow.setText( slikeConfig.qualityName[1]);
      btnMedium.setText( slikeConfig.qualityName[2]);
      btnHigh.setText( slikeConfig.qualityName[3]);
    }
  }


  /**
   * Highlights one button from the shared mode. Any value other than 2, 3 or 4 highlights auto.
   */
  private void setButton() {
    if (bitrateMode == 4) {
      setBG(btnHigh);
    } else if (bitrateMode == 3) {
      setBG(btnMedium);
    } else if (bitrateMode == 2) {
      setBG(btnLow);
    } else {
      setBG(btnAuto);
    }
  }

  private void setBG(Button btn) {
    btn.setBackgroundResource(R.drawable.bitrate_button_bg);
  }

  /**
   * Picks a mode from the button id. Then, if a container is set, it hides and empties the
   * container, which sends the dismiss event, and then sends the quality change event.
   */
  @Override
  public void onClick(View view) {

    if (view.getId() == R.id.btnAuto) {
      bitrateMode = 1;
      setBucket(bitrateMode);
    } else if (view.getId() == R.id.btnLow) {
      // setBucket changes the shared mode only if sorMap holds this bucket, so an empty bucket
      // leaves the old mode.
      setBucket(2);
    } else if (view.getId() == R.id.btnMedium) {
      setBucket(3);
    } else if (view.getId() == R.id.btnHigh) {
      setBucket(4);
    }

    if( bitrateContainer != null){
      showHideBitrateView(View.GONE);
      bitrateContainer.removeAllViews();
      EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_QUALITYCHANGE, null, "");

    }

  }

  /**
   * The container must be set; callers check it before calling. Only hiding sends the dismiss
   * event.
   */
  private void showHideBitrateView(int visibility){
    bitrateContainer.setVisibility(visibility);
    if(visibility == View.GONE) EventManager.dispatchEvent(SlikeEventType.MEDIA,
            SlikePlayerState.SL_DIALOGDISSMISS, null, "");
  }

  /**
   * The override is applied only when none has been set yet or when it differs from the current
   * one. The renderer's track groups come from the selector's current mapped info. Any exception
   * is ignored.
   */
  private void updateBitrate(DefaultTrackSelector.SelectionOverride selectionOverride){
    if (selectionOverride != null) {
      try {
          if(override == null){
            override = selectionOverride;
            selector.setParameters(selector.buildUponParameters().setSelectionOverride(
                    rendererIndex, selector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex), override).build());
          }else {
              if(!selectionOverride.equals(override)){
                  override = selectionOverride;
                  selector.setParameters(selector.buildUponParameters().setSelectionOverride(
                          rendererIndex, selector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex), override).build());
              }
          }
          this.selectionOverride = selector.getParameters().getSelectionOverride(rendererIndex, trackGroups);
      }catch (Exception ignored){}
    }
  }

  /**
   * -1 re-applies the current shared mode. The parameter hides the static field, so the shared
   * value is reached only through this.bitrateMode.
   */
  public void setBucket(int bitrateMode) {
    if(bitrateMode == -1) bitrateMode = this.bitrateMode;

    if(bitrateMode == 1 && this.selector != null){
      // Auto clears the overrides the selector holds and forgets this helper's last override.
      selector.clearSelectionOverrides();
      this.bitrateMode = bitrateMode;
      override = null;
    }else {
      DefaultTrackSelector.SelectionOverride selectionOverride = null;
      if(sorMap != null && sorMap.containsKey(bitrateMode))
        selectionOverride = sorMap.get(bitrateMode);

      if(selectionOverride != null){
        this.bitrateMode = bitrateMode;
        updateBitrate(selectionOverride);
      }
    }

  }

  /**
   * Always returns 0; the argument is not read.
   */
  public int getNearestBitrate(int bitrate){
    int nBitrate = 0;

    return nBitrate;
  }

  /**
   * Always reports that no tracks are available.
   *
   * @param mappedTrackInfo The {@link MappingTrackSelector.MappedTrackInfo}.
   * @param rendererIndex    The renderer index.
   */
  public boolean isTracksAvailable(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    return false;
  }

  /**
   * Always returns false; none of the arguments are read.
   */
  public boolean updateTrackByIndex(ISlikePlayer slikePlayer, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, int index) {

    return false;

  }

  /**
   * With trackIndex -1, every non-null format in groups of more than one track goes into
   * bitrateDataArrayList, and bucketing runs at the end. With any other value, the first matching
   * track is applied as an override and the method returns without bucketing.
   */
  private void calcBitrates(MappingTrackSelector.MappedTrackInfo trackInfo, int trackIndex, int rendererIndex){
    if(!bitrateDataArrayList.isEmpty()) return;
    try {
      this.trackGroups = trackInfo.getTrackGroups(rendererIndex);
      // A group counts as adaptive only if a factory was given, the renderer reports adaptive
      // support, and the group has more than one track.
      boolean[] trackGroupsAdaptive = new boolean[trackGroups.length];
      for (int i = 0; i < trackGroups.length; i++) {
        trackGroupsAdaptive[i] = adaptiveVideoTrackSelectionFactory != null && trackInfo.getAdaptiveSupport(rendererIndex, i, false)
                != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED && trackGroups.get(i).length > 1;
      }

      Format format;
      TrackGroup group;

      for (int i = 0; i < trackGroups.length; i++) {
        group = trackGroups.get(i);
        for (int k = 0; k < group.length; k++) {
          // A group with one or no tracks is skipped, and the scan moves on to the next group.
          if (group.length <= 1) {
            break;
          } else {
            format = group.getFormat(k);
            if (format == null) continue;

            if (trackIndex != -1 && trackIndex == k) {
              if (trackGroupsAdaptive[i] && (override == null || override.groupIndex == i)) {
                // Adaptive group with no override yet or one of this group: keep or create
                // that override. Any other case gets a fixed override for this track.
                if(override == null){
                  override =  new DefaultTrackSelector.SelectionOverride(i, k);
                  int [] newSelectedTrack = getTracksAdding(override, k);
                  setOverride(i, newSelectedTrack, true);
                }
                updateTrackSelection(rendererIndex, this.trackGroups, override);
                selectionOverride = this.selector.getParameters().getSelectionOverride(rendererIndex, this.trackGroups);
                return;
              } else {
                override =  new DefaultTrackSelector.SelectionOverride(i, k);
                updateTrackSelection(rendererIndex, this.trackGroups, override);
                selectionOverride = this.selector.getParameters().getSelectionOverride(rendererIndex, this.trackGroups);
                return;
              }
            }else{
              bitrateDataArrayList.add(new BitrateData(i, k, format));
              this.selectionOverride = this.selector.getParameters().getSelectionOverride(rendererIndex, this.trackGroups);
            }
          }
        }
      }

      bucketing();
    }catch (Exception e){
      // Clearing the list lets the next call scan again. sorMap keeps any earlier entries.
      bitrateDataArrayList.clear();
    }
  }

  /**
   * Closes the panel like onClick does, but sends only the dismiss event and no quality change.
   */
  public void hideBitrate(){
    if(this.bitrateContainer != null){
      showHideBitrateView(View.GONE);
      bitrateContainer.removeAllViews();
    }
  }

  /**
   * Stores the renderer, groups and override, then either sets the override or clears all
   * selection overrides. Returns the override's first track index, or -1 when the override is
   * null.
   */
  public int updateTrackSelection(int rendererIndex, TrackGroupArray trackGroups, DefaultTrackSelector.SelectionOverride override) {
    this.rendererIndex = rendererIndex;
    this.trackGroups = trackGroups;
    this.override = override;
    if (override != null) {
      selector.setParameters(selector.buildUponParameters().setSelectionOverride(
              this.rendererIndex, this.trackGroups, this.override).build());
    } else {
      selector.setParameters(selector.buildUponParameters().clearSelectionOverrides().build());
    }
    return this.override != null ? this.override.tracks[0] : -1;
  }

  /**
   * Returns a raw map with "rid" for the renderer index, "tgroup" for the track groups, and "so"
   * for the selector's reported override.
   */
  public HashMap syncBitrates(){
    HashMap mapBitrate = new HashMap();
    mapBitrate.put("rid", this.rendererIndex);
    mapBitrate.put("tgroup", this.trackGroups);
    mapBitrate.put("so", this.selectionOverride);
    return mapBitrate;
  }

  /**
   * The shared mode as text, for example "3" for medium.
   */
  public String getCurrentBitrateIndex() {
    return  bitrateMode + "";
  }

  /**
   * Copies the tracks with one more slot for the added track: [1, 2] with 4 added gives [1, 2, 4].
   */
  private int[] getTracksAdding(DefaultTrackSelector.SelectionOverride override, int addedTrack) {
    int[] overrideTracks = override.tracks;
    int[] tracks = Arrays.copyOf(overrideTracks, overrideTracks.length + 1);
    tracks[tracks.length - 1] = addedTrack;
    return tracks;
  }


  /**
   * Replaces this helper's override with one for the given group and tracks.
   */
  private void setOverride(int groupIndex, int[] tracks, boolean enableRandomAdaptation) {
    override =  new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
  }

  /**
   * Scans and buckets on the first call only. Returns the live map itself, keyed 2, 3 and 4.
   */
  public HashMap<Integer, DefaultTrackSelector.SelectionOverride> getSorMap(MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex) {
    calcBitrates(trackInfo, nIndex, rendererIndex);
    return sorMap;
  }


}
