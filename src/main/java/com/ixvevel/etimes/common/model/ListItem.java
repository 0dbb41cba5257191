/*
 * Holds one item of parsed list data, with JSON keys bound to fields through Gson @SerializedName,
 * and lets the item move between Android components as a Parcelable. Nested children live in
 * arrListItems, while getList and getArrListItems hand out one shared copy of that list, which
 * setArrListItems replaces. The paging methods report a single page with no next URL. Further
 * helpers keep an enable flag, tag a showcase loading entry through its id and test the template
 * name for ad types. writeToParcel and the Parcel constructor must keep one field order after the
 * CommonListParams part, and fields left out of that order come back at their initial values.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.list.controls.data.interfaces.EnableState;
import com.list.controls.data.interfaces.Listable;
import com.list.controls.data.page.Page;
import com.ixvevel.etimes.feature.comment.views.TopCommentItemView;

import app.adapter.ItemTypeProvider;

import paging.PagedItem;

import java.util.ArrayList;

/**
 * T is used only to cast the child list in getList; the stored children are ListItem instances
 * whatever T is, and the cast is not checked at runtime.
 */
public class ListItem<T extends CommonListParams> extends CommonListParams implements
    Listable<T>, Parcelable, EnableState, PagedItem, ItemTypeProvider {

  private static final long serialVersionUID = 1L;
  /**
   * Always builds a plain ListItem through the Parcel constructor, so an instance read through
   * this CREATOR comes back as ListItem even if a subclass wrote it.
   */
  public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
    @Override
    public ListItem createFromParcel(Parcel source) {
      return new ListItem(source);
    }

    @Override
    public ListItem[] newArray(int size) {
      return new ListItem[size];
    }
  };

  /**
   * Sentinel id written by markAsShowCaseLoading and matched exactly by isShowCaseLoading to tag
   * an item as a showcase loading entry.
   */
  public static final String SHOWCASE_LOADING_ID = "SHOWCASE_LOADING_ID";

  @SerializedName("du")
  private String du;
  @SerializedName("pos")
  private String position;
  @SerializedName("defaultId")
  private String defaultId;
  @SerializedName("tabuid")
  private String tabuid;
  @SerializedName("wu")
  private String wu;
  @SerializedName("su")
  private String su;
  @SerializedName("cf")
  private String ceritificate;
  @SerializedName("gn")
  private String genere;
  @SerializedName("ct")
  private String cast;
  @SerializedName("cr")
  private String critic_rating;
  @SerializedName("ur")
  private String user_rating;
  @SerializedName("dl")
  private String date;
  @SerializedName("month")
  private String month;
  @SerializedName("address")
  private String address;
  @SerializedName("val")
  private String val;
  @SerializedName("distance")
  private String distance;
  @SerializedName("count")
  private String count;
  @SerializedName("currentDate")
  private String currentDate;
  @SerializedName("startRating")
  private String startRating;
  @SerializedName("releaseDate")
  private String releaseDate;
  @SerializedName("seeAll")
  private WidgetSeeAllItem seeAllItem;
  @SerializedName("isNowShowing")
  private boolean isNowShowing;
  @SerializedName("starRating")
  private String starRating;
  @SerializedName("amount")
  private String amount;
  @SerializedName("suffix")
  private String suffix;
  @SerializedName("hasvideo")
  private String hasvideo;
  @SerializedName("sectionitems")
  private ArrayList<ListSectionItem> arrListSectionItems;
  /**
   * Child items as parsed or unparceled; no getter returns this list itself, only the copy held in
   * listItemsCopy, and writeToParcel writes this list rather than the copy.
   */
  @SerializedName("items")
  private ArrayList<ListItem> arrListItems;
  @SerializedName("alert")
  private String alert;
  @SerializedName("Story")
  private String story;
  @SerializedName("synopsis")
  private String synopsis;
  @SerializedName("subtitle")
  private String subtitle;
  @SerializedName("tweetid")
  private String tweetid;
  @SerializedName("syn")
  private String syn;
  @SerializedName("twitterid")
  private String twitterid;
  @SerializedName("role")
  private String role;
  @SerializedName("PhotoCounter")
  private PhotoCounter photoCounter;
  @SerializedName("VideoCounter")
  private PhotoCounter videoCounter;
  @SerializedName("reviews")
  private ArrayList<ReviewsData> reviewsDataList;
  @SerializedName("cap")
  private String caption;
  @SerializedName("name")
  private String name;
  @SerializedName("value")
  private String value;
  private ArrayList<String> slideshowLinks;
  @SerializedName("showtimes")
  private String showTime;
  @SerializedName("filter")
  private String filter;
  @SerializedName("ag")
  private String agency;
  @SerializedName("au")
  private String author;
  @SerializedName("movielistDate")
  private String movieListDate;
  @SerializedName("triviacount")
  private String triviaCount;
  @SerializedName("upd")
  private String lastUpdatedDate;
  @SerializedName("gaana_and")
  private String gaanaUrl;
  @SerializedName("mrs")
  private String movieStatus;
  @SerializedName("secondoryid")
  private String secondoryid;

  private String currentTime;
  private String movieStartDate;
  private String movieTodayDate;
  private String movieRequestDate;

  @SerializedName("isfavourite")
  private boolean isfavourite;
  private ListSectionItem mParent;
  private String mSourcePath;

  /**
   * This value and autoSelectionPos are not written to the parcel, so an unparceled item has null
   * and 0 here.
   */
  private String autoSelectionValueUpdated;//auto selected value
  private String appKey;
  private int autoSelectionPos;//auto selected pos

  @SerializedName("exkey")
  private String exkey;
  @SerializedName("exval")
  private String exval;
  @SerializedName("default")
  private boolean isDefaultKey;
  @SerializedName("rm")
  private String resizemode;

  @SerializedName("isDubbed")
  private boolean isDubbed;

  private String parentTotalRecords;
  private String currentRecord;

  @SerializedName("langpass")
  private String langpass;

  private boolean itemExpanded;

  @SerializedName("redirectURL")
  private String redirectURL;

  /**
   * A nested ListItem that is parcelled recursively, so writing stops descending only where a
   * seeMoreItem is null.
   */
  @SerializedName("seeMore")
  private ListItem seeMoreItem;

  private String seeMoreQuery;

  @SerializedName("adcode")
  private String adCode;

  /**
   * Shallow copy of arrListItems, created lazily and shared by getArrListItems and getList; both
   * return this same instance, so edits to the returned list show up on later calls. It is not
   * parcelled, so after unparceling it is rebuilt from arrListItems on first access.
   */
  private ArrayList<ListItem> listItemsCopy;

  /**
   * Not written to the parcel, so it is null on an unparceled item.
   */
  private TopCommentItemView.TopCommentInfo topCommentInfo;

  @SerializedName("ctnbackfill")
  private String ctnBackFillAdCode;

  /**
   * Not parcelled; an unparceled item reads false here.
   */
  private boolean isSectionPagerItem;

  /**
   * Starts as empty text, but setParentId or the parcel can store null, which getParentId turns
   * back into empty text.
   */
  private String parentId= "";

  /**
   * Not parcelled; null on an unparceled item.
   */
  private ArrayList<ListSectionItem> modifiedArrListSectionItems;

  /**
   * Text forms of the values given to setPage and setTotalPages; getPage and getTotalPages return
   * 1 without reading them, and neither field is parcelled.
   */
  private String page = "1";
  private String totalpage = "1";
  /**
   * Set through setPages without a type check and not parcelled.
   */
  SparseArray<Page> mPages;


  /// FOR WIGET TAB POSITION
  public int dataPosition;

  /**
   * Stays -1 until setWidgetTabPosition is called; not parcelled, so an unparceled item is back at
   * -1.
   */
  private int widgetTabPosition = -1;


  /**
   * Backs isEnable and setState from EnableState; starts true and is parcelled as a byte.
   */
  private boolean isItemActiveForListView = true;

  @Override
  public int describeContents() {
    return 0;
  }

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  @Override
  public boolean isEnable() {
    return isItemActiveForListView;
  }

  @Override
  public void setState(boolean isEnable) {
    this.isItemActiveForListView = isEnable;
  }

  public String getDu() {
    return du;
  }

  public void setDu(String du) {
    this.du = du;
  }

  public String getPosition() {
    return position;
  }

  public String getDefaultId() {
    return defaultId;
  }

  public String getTabuid() {
    return tabuid;
  }

  public String getWu() {
    return wu;
  }

  public void setWu(String wu) {
    this.wu = wu;
  }

  public String getSu() {
    return su;
  }

  public void setSu(String su) {
    this.su = su;
  }

  public String getCeritificate() {
    return ceritificate;
  }

  public void setCeritificate(String ceritificate) {
    this.ceritificate = ceritificate;
  }

  public String getGenere() {
    return genere;
  }

  public void setGenere(String genere) {
    this.genere = genere;
  }

  public String getCast() {
    return cast;
  }

  public void setCast(String cast) {
    this.cast = cast;
  }

  public String getCritic_rating() {
    return critic_rating;
  }

  public void setCritic_rating(String critic_rating) {
    this.critic_rating = critic_rating;
  }

  public String getUser_rating() {
    return user_rating;
  }

  public void setUser_rating(String user_rating) {
    this.user_rating = user_rating;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getAddress() {
    return address;
  }

  public String getVal() {
    return val;
  }

  public String getDistance() {
    return distance;
  }

  public String getCount() {
    return count;
  }

  public String getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(String currentDate) {
    this.currentDate = currentDate;
  }

  public String getStartRating() {
    return startRating;
  }

  public void setStartRating(String startRating) {
    this.startRating = startRating;
  }

  public String getReleaseDate() {
    return releaseDate;
  }

  public void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  public WidgetSeeAllItem getSeeAllItem() {
    return seeAllItem;
  }

  public void setSeeAllItem(WidgetSeeAllItem seeAllItem) {
    this.seeAllItem = seeAllItem;
  }

  public boolean isNowShowing() {
    return isNowShowing;
  }

  public void setNowShowing(boolean nowShowing) {
    isNowShowing = nowShowing;
  }

  public String getStarRating() {
    return starRating;
  }

  public void setStarRating(String starRating) {
    this.starRating = starRating;
  }

  public String getAmount() {
    return amount;
  }

  public String getSuffix() {
    return suffix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public String getHasvideo() {
    return hasvideo;
  }

  public void setHasvideo(String hasvideo) {
    this.hasvideo = hasvideo;
  }

  /**
   * Returns the stored section list itself, not a copy, unlike getArrListItems, so changes made
   * through it are what writeToParcel writes.
   */
  public ArrayList<ListSectionItem> getArrListSectionItems() {
    return arrListSectionItems;
  }

  /**
   * Gives null only when no child list was parsed, unparceled or set; an empty parsed list yields
   * an empty copy, and every call after the first returns the same list.
   */
  public ArrayList<ListItem> getArrListItems() {
    // the parsed items are copied once so that the original list stays unchanged
    if (listItemsCopy == null && arrListItems != null) {
      listItemsCopy = new ArrayList<ListItem>(arrListItems);
    }
    return listItemsCopy;
  }

  public String getAlert() {
    return alert;
  }

  public String getStory() {
    return story;
  }

  public void setStory(String story) {
    this.story = story;
  }

  public String getSynopsis() {
    return synopsis;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTweetid() {
    return tweetid;
  }

  public String getSyn() {
    return syn;
  }

  public void setSyn(String syn) {
    this.syn = syn;
  }

  public String getTwitterid() {
    return twitterid;
  }

  public void setTwitterid(String twitterid) {
    this.twitterid = twitterid;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public PhotoCounter getPhotoCounter() {
    return photoCounter;
  }

  public void setPhotoCounter(PhotoCounter photoCounter) {
    this.photoCounter = photoCounter;
  }

  public PhotoCounter getVideoCounter() {
    return videoCounter;
  }

  public void setVideoCounter(PhotoCounter videoCounter) {
    this.videoCounter = videoCounter;
  }

  public ArrayList<ReviewsData> getReviewsDataList() {
    return reviewsDataList;
  }

  public void setReviewsDataList(ArrayList<ReviewsData> reviewsDataList) {
    this.reviewsDataList = reviewsDataList;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public ArrayList<String> getSlideshowLinks() {
    return slideshowLinks;
  }

  public void setSlideshowLinks(ArrayList<String> slideshowLinks) {
    this.slideshowLinks = slideshowLinks;
  }

  public String getShowTime() {
    return showTime;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  public String getMovieListDate() {
    return movieListDate;
  }

  public String getTriviaCount() {
    return triviaCount;
  }

  public String getLastUpdatedDate() {
    return lastUpdatedDate;
  }

  public String getGaanaUrl() {
    return gaanaUrl;
  }

  /**
   * Shares the copy with getArrListItems and casts it to ArrayList<T> without a check; if T is not
   * ListItem, the error appears only when an element is used as T.
   */
  @Override
  public ArrayList<T> getList() {
    // the parsed items are copied once so that the original list stays unchanged
    if (listItemsCopy == null && arrListItems != null) {
      listItemsCopy = new ArrayList<ListItem>(arrListItems);
    }
    return (ArrayList<T>) listItemsCopy;
  }

  /**
   * Returns the position itself, so each position counts as its own type: position 3 gives type 3.
   */
  @Override
  public int getType(int position) {
    return position;
  }

  public void setArrListSectionItems(ArrayList<ListSectionItem> arrListSectionItems) {
    this.arrListSectionItems = arrListSectionItems;
  }

  /**
   * Replaces only the shared copy that the getters return, while arrListItems keeps the parsed
   * children that writeToParcel writes. Passing null makes the next getter call copy arrListItems
   * again.
   */
  public void setArrListItems(ArrayList<ListItem> arrListItems) {
    this.listItemsCopy = arrListItems;
  }

  public void setMovieListDate(String movieListDate) {
    this.movieListDate = movieListDate;
  }

  public void setTriviaCount(String triviaCount) {
    this.triviaCount = triviaCount;
  }

  public void setLastUpdatedDate(String lastUpdatedDate) {
    this.lastUpdatedDate = lastUpdatedDate;
  }

  public void setGaanaUrl(String gaanaUrl) {
    this.gaanaUrl = gaanaUrl;
  }

  /**
   * Fixed at 1 whatever setPage stored; with getTotalPages returning 1 and getNextPageUrl
   * returning null, the item presents itself as one page with nothing after it.
   */
  @Override
  public int getPage() {
    return 1;
  }

  /**
   * Stores the number as text: page 2 becomes "2".
   */
  @Override
  public void setPage(int page) {
    this.page = page + "";
  }

  @Override
  public int getTotalPages() {
    return 1;
  }

  public void setTotalPages(int totalPages) {
    this.totalpage = totalPages + "";
  }

  @Override
  public String getNextPageUrl() {
    return null;
  }

  /**
   * Accepts a raw SparseArray and stores it as SparseArray<Page> without a check, so a wrongly
   * typed element fails only when a caller of getPages reads it.
   */
  @Override
  public void setPages(SparseArray sparseArray) {
    this.mPages = sparseArray;
  }

  public SparseArray<Page> getPages() {
    return mPages;
  }

  public String getMovieStatus() {
    return movieStatus;
  }

  public void setMovieStatus(String movieStatus) {
    this.movieStatus = movieStatus;
  }

  public boolean isfavourite() {
    return isfavourite;
  }

  public void setIsfavourite(boolean isFavorite) {
    this.isfavourite = isFavorite;
  }

  public String getSecondoryid() {
    return secondoryid;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public ListSectionItem getmParent() {
    return mParent;
  }

  public void setmParent(ListSectionItem mParent) {
    this.mParent = mParent;
  }

  public String getmSourcePath() {
    return mSourcePath;
  }

  public void setmSourcePath(String mSourcePath) {
    this.mSourcePath = mSourcePath;
  }

  public String getCurrentTime() {
    return currentTime;
  }

  public void setCurrentTime(String currentTime) {
    this.currentTime = currentTime;
  }

  public String getMovieStartDate() {
    return movieStartDate;
  }

  public void setMovieStartDate(String movieStartDate) {
    this.movieStartDate = movieStartDate;
  }

  public String getMovieTodayDate() {
    return movieTodayDate;
  }

  public void setMovieTodayDate(String movieTodayDate) {
    this.movieTodayDate = movieTodayDate;
  }

  public String getMovieRequestDate() {
    return movieRequestDate;
  }

  public void setMovieRequestDate(String movieRequestDate) {
    this.movieRequestDate = movieRequestDate;
  }

  public String getAgency() {
    return agency;
  }

  public String getAuthor() {
    return author;
  }

  public String getMonth() {
    return month;
  }


  public String getAutoSelectionValueUpdated() {
    return autoSelectionValueUpdated;
  }

  public void setAutoSelectionValueUpdated(String autoSelectionValueUpdated) {
    this.autoSelectionValueUpdated = autoSelectionValueUpdated;
  }

  public int getAutoSelectionPos() {
    return autoSelectionPos;
  }

  public void setAutoSelectionPos(int autoSelectionPos) {
    this.autoSelectionPos = autoSelectionPos;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getExkey() {
    return exkey;
  }

  public void setExkey(String exkey) {
    this.exkey = exkey;
  }

  public String getExval() {
    return exval;
  }

  public void setExval(String exval) {
    this.exval = exval;
  }
  
  public boolean isDefaultKey() {
    return isDefaultKey;
  }

  public String getResizemode() {
    return resizemode;
  }

  public void setResizemode(String resizemode) {
    this.resizemode = resizemode;
  }

  public boolean isDubbed() {
    return isDubbed;
  }

  public void setDubbed(boolean dubbed) {
    isDubbed = dubbed;
  }

  public String getParentTotalRecords() {
    return parentTotalRecords;
  }

  public void setParentTotalRecords(String parentTotalRecords) {
    this.parentTotalRecords = parentTotalRecords;
  }

  public String getCurrentRecord() {
    return currentRecord;
  }

  public void setCurrentRecord(String currentRecord) {
    this.currentRecord = currentRecord;
  }

  public String getLangpass() {
    return langpass;
  }

  public void setLangpass(String langpass) {
    this.langpass = langpass;
  }

  public boolean isItemExpanded() {
    return itemExpanded;
  }

  public void setItemExpanded(boolean itemExpanded) {
    this.itemExpanded = itemExpanded;
  }

  /**
   * Never returns null, because a null stored by setParentId or read from the parcel is turned
   * into empty text.
   */
  public String getParentId() {
    return parentId == null? "": parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public ArrayList<ListSectionItem> getModifiedArrListSectionItems() {
    return modifiedArrListSectionItems;
  }

  public void setModifiedArrListSectionItems(ArrayList<ListSectionItem> modifiedArrListSectionItems) {
    this.modifiedArrListSectionItems = modifiedArrListSectionItems;
  }

  public String getRedirectURL() {
    return redirectURL;
  }

  public ListItem getSeeMoreItem() {
    return seeMoreItem;
  }

  public String getSeeMoreQuery() {
    return seeMoreQuery;
  }

  public void setSeeMoreQuery(String seeMoreQuery) {
    this.seeMoreQuery = seeMoreQuery;
  }

  public String getAdCode() {
    return adCode;
  }

  public void setAdCode(String adCode) {
    this.adCode = adCode;
  }

  public String getCtnBackFillAdCode() {
    return ctnBackFillAdCode;
  }

  public void setCtnBackFillAdCode(String ctnBackFillAdCode) {
    this.ctnBackFillAdCode = ctnBackFillAdCode;
  }

  public int getWidgetTabPosition() {
    return widgetTabPosition;
  }

  public void setWidgetTabPosition(int widgetTabPosition) {
    this.widgetTabPosition = widgetTabPosition;
  }

  /**
   * Writes the CommonListParams part first, then each field in exactly the order the Parcel
   * constructor reads them. Adding, removing or moving a write without the matching read shifts
   * every later value. Fields with no write here are not carried.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must stay first, because the Parcel constructor calls super(in) before it reads any field of
    // this class.
    super.writeToParcel(dest, flags);
    dest.writeString(this.du);
    dest.writeString(this.position);
    dest.writeString(this.defaultId);
    dest.writeString(this.tabuid);
    dest.writeString(this.wu);
    dest.writeString(this.su);
    dest.writeString(this.ceritificate);
    dest.writeString(this.genere);
    dest.writeString(this.cast);
    dest.writeString(this.critic_rating);
    dest.writeString(this.user_rating);
    dest.writeString(this.date);
    dest.writeString(this.month);
    dest.writeString(this.address);
    dest.writeString(this.val);
    dest.writeString(this.distance);
    dest.writeString(this.count);
    dest.writeString(this.currentDate);
    dest.writeString(this.startRating);
    dest.writeString(this.releaseDate);
    dest.writeParcelable(this.seeAllItem, flags);
    // Booleans are written as one byte, 1 or 0, and read back as byte != 0.
    dest.writeByte(isNowShowing ? (byte) 1 : (byte) 0);
    dest.writeString(this.starRating);
    dest.writeString(this.amount);
    dest.writeString(this.suffix);
    dest.writeString(this.hasvideo);
    // writeTypedList records a null list as -1 and createTypedArrayList turns that back into null,
    // so a null list and an empty list stay distinct.
    dest.writeTypedList(this.arrListSectionItems);
    // Writes the parsed arrListItems rather than listItemsCopy, and each child goes through
    // ListItem's own writeToParcel.
    dest.writeTypedList(this.arrListItems);
    dest.writeString(this.alert);
    dest.writeString(this.story);
    dest.writeString(this.synopsis);
    dest.writeString(this.subtitle);
    dest.writeString(this.tweetid);
    dest.writeString(this.syn);
    dest.writeString(this.twitterid);
    dest.writeString(this.role);
    dest.writeParcelable(this.photoCounter, flags);
    dest.writeParcelable(this.videoCounter, flags);
    dest.writeTypedList(this.reviewsDataList);
    dest.writeString(this.caption);
    dest.writeString(this.name);
    dest.writeString(this.value);
    dest.writeStringList(this.slideshowLinks);
    dest.writeString(this.showTime);
    dest.writeString(this.filter);
    dest.writeString(this.agency);
    dest.writeString(this.author);
    dest.writeString(this.movieListDate);
    dest.writeString(this.triviaCount);
    dest.writeString(this.lastUpdatedDate);
    dest.writeString(this.gaanaUrl);
    dest.writeString(this.movieStatus);
    dest.writeString(this.secondoryid);
    dest.writeString(this.currentTime);
    dest.writeString(this.movieStartDate);
    dest.writeString(this.movieTodayDate);
    dest.writeString(this.movieRequestDate);
    dest.writeByte(isItemActiveForListView ? (byte) 1 : (byte) 0);
    dest.writeByte(isfavourite ? (byte) 1 : (byte) 0);
    // writeParcelable also writes the class name, which the reader needs in order to find the
    // matching CREATOR.
    dest.writeParcelable(this.mParent, flags);
    dest.writeString(this.mSourcePath);
    dest.writeString(this.exkey);
    dest.writeString(this.exval);
    dest.writeByte(isDefaultKey ? (byte) 1 : (byte) 0);
    dest.writeString(this.resizemode);
    dest.writeByte(isDubbed ? (byte) 1 : (byte) 0);
    dest.writeString(parentTotalRecords);
    dest.writeString(currentRecord);
    dest.writeString(appKey);
    dest.writeString(langpass);
    dest.writeByte(itemExpanded ? (byte) 1 : (byte) 0);
    dest.writeString(parentId);
    dest.writeString(redirectURL);
    // The see-more item is written recursively through this same method.
    dest.writeParcelable(this.seeMoreItem, flags);
    dest.writeString(this.seeMoreQuery);
    dest.writeString(this.adCode);
    dest.writeString(this.ctnBackFillAdCode);
  }

  /**
   * No-argument constructor; fields keep their initial values, such as page "1", parentId "" and
   * widgetTabPosition -1.
   */
  public ListItem() {
  }

  /**
   * Fields missing from the parcel keep their initial values, so listItemsCopy is null and
   * widgetTabPosition is -1 after reading.
   */
  protected ListItem(Parcel in) {
    // Consumes the CommonListParams part first, matching the first write in writeToParcel.
    super(in);
    this.du = in.readString();
    this.position = in.readString();
    this.defaultId = in.readString();
    this.tabuid = in.readString();
    this.wu = in.readString();
    this.su = in.readString();
    this.ceritificate = in.readString();
    this.genere = in.readString();
    this.cast = in.readString();
    this.critic_rating = in.readString();
    this.user_rating = in.readString();
    this.date = in.readString();
    this.month = in.readString();
    this.address = in.readString();
    this.val = in.readString();
    this.distance = in.readString();
    this.count = in.readString();
    this.currentDate = in.readString();
    this.startRating = in.readString();
    this.releaseDate = in.readString();
    // The class loader lets readParcelable resolve the class name that writeParcelable stored.
    this.seeAllItem = in.readParcelable(WidgetSeeAllItem.class.getClassLoader());
    this.isNowShowing = in.readByte() != 0;
    this.starRating = in.readString();
    this.amount = in.readString();
    this.suffix = in.readString();
    this.hasvideo = in.readString();
    // Gives null when the writer recorded a null list.
    this.arrListSectionItems = in.createTypedArrayList(ListSectionItem.CREATOR);
    // Children are rebuilt through ListItem.CREATOR, so each one comes back as a plain ListItem.
    this.arrListItems = in.createTypedArrayList(ListItem.CREATOR);
    this.alert = in.readString();
    this.story = in.readString();
    this.synopsis = in.readString();
    this.subtitle = in.readString();
    this.tweetid = in.readString();
    this.syn = in.readString();
    this.twitterid = in.readString();
    this.role = in.readString();
    this.photoCounter = in.readParcelable(PhotoCounter.class.getClassLoader());
    this.videoCounter = in.readParcelable(PhotoCounter.class.getClassLoader());
    this.reviewsDataList = in.createTypedArrayList(ReviewsData.CREATOR);
    this.caption = in.readString();
    this.name = in.readString();
    this.value = in.readString();
    this.slideshowLinks = in.createStringArrayList();
    this.showTime = in.readString();
    this.filter = in.readString();
    this.agency = in.readString();
    this.author = in.readString();
    this.movieListDate = in.readString();
    this.triviaCount = in.readString();
    this.lastUpdatedDate = in.readString();
    this.gaanaUrl = in.readString();
    this.movieStatus = in.readString();
    this.secondoryid = in.readString();
    this.currentTime = in.readString();
    this.movieStartDate = in.readString();
    this.movieTodayDate = in.readString();
    this.movieRequestDate = in.readString();
    this.isItemActiveForListView = in.readByte() != 0;
    this.isfavourite = in.readByte() != 0;
    // Resolves the class name written for mParent with the loader of this object's runtime class.
    this.mParent = in.readParcelable(getClass().getClassLoader());
    this.mSourcePath = in.readString();
    this.exkey = in.readString();
    this.exval = in.readString();
    this.isDefaultKey = in.readByte() != 0;
    this.resizemode = in.readString();
    this.isDubbed = in.readByte() != 0;
    this.parentTotalRecords = in.readString();
    this.currentRecord = in.readString();

    this.appKey = in.readString();
    this.langpass = in.readString();
    this.itemExpanded = in.readByte() != 0;

    this.parentId = in.readString();
    this.redirectURL = in.readString();

    // Reads the nested see-more item recursively, mirroring the write.
    this.seeMoreItem = in.readParcelable(ListItem.class.getClassLoader());
    this.seeMoreQuery = in.readString();

    this.adCode = in.readString();

    this.ctnBackFillAdCode = in.readString();
  }

  //to set whether our sectionitem is in Section pager or not
  public void setSectionPagerItem(boolean sectionPagerItem) {
    isSectionPagerItem = sectionPagerItem;
  }

  //to get whether our sectionitem is in Section pager or not
  public boolean isSectionPagerItem() {
    return isSectionPagerItem;
  }

  /**
   * Does nothing, so detaching leaves every field unchanged, including the enable flag and the
   * cached child copy.
   */
  @Override
  public void onDettach() {
  }

  /**
   * Tags the item by passing the sentinel to setId; isShowCaseLoading later compares getId against
   * the same constant, case-sensitively.
   */
  public void markAsShowCaseLoading() {
    setId(SHOWCASE_LOADING_ID);
  }

  /**
   * Checks emptiness first, so a null or empty id returns false instead of reaching equals. The
   * match is exact, so "showcase_loading_id" would not count.
   */
  public boolean isShowCaseLoading() {
    if(TextUtils.isEmpty(getId()))
      return false;
    return getId().equals(SHOWCASE_LOADING_ID);
  }

  /**
   * Case-insensitive, and a null template name gives false; any item this accepts is also accepted
   * by isAdType, which checks the same name among its three.
   */
  public boolean isCTNNewsListAd() {
    return "newslistdAd".equalsIgnoreCase(getTemplateName());
  }

  /**
   * True when the template name equals any of three ad names, ignoring case, so "DFPMREC" also
   * counts; getTemplateName is called once per comparison, up to three times.
   */
  public boolean isAdType() {
    return "dfpmrec".equalsIgnoreCase(getTemplateName()) || "newslistdAd".equalsIgnoreCase(getTemplateName())
        || "listctnmrec".equalsIgnoreCase(getTemplateName());
  }

  public TopCommentItemView.TopCommentInfo getTopCommentInfo() {
    return topCommentInfo;
  }

  public void setTopCommentInfo(TopCommentItemView.TopCommentInfo topCommentInfo) {
    this.topCommentInfo = topCommentInfo;
  }


}
