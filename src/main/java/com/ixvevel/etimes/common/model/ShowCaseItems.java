/*
 * Holds one showcase or gallery page parsed from JSON: the item list, the ads node, the headline,
 * the update and date lines, the paging counters, the gallery about text and a nested head item.
 * The page-level paging values stay strings, and getTotalItems parses totalRecords through
 * CommonUtils.parseIntSafe. The nested HeadItems keeps its own paging text, exposes it as ints,
 * and appends it to the parcel after the ListItem data.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class ShowCaseItems  extends BusinessObject {


	private static final long serialVersionUID = 1L;
	
	/**
	 * The getter returns this same list object, so changes a caller makes to it are seen here.
	 */
	@SerializedName("items")
	private ArrayList<ListItem> mArrListShowCaseItems;
	
	@SerializedName("ads")
	private AdsNode adsNode;
	
	@SerializedName("hl")
	private String headline;

	@SerializedName("upd")
	private String lastUpdatedTime;

	@SerializedName("dl")
	private String newsdate;

	@SerializedName("totalPages")
	private String totalPages;

	@SerializedName("recordPerPage")
	private String perPage;

	@SerializedName("currentpage")
	private String currentPage;

	@SerializedName("totalRecords")
	private String totalRecords;

	/**
	 * Head item read from the JSON key "it".
	 */
	@SerializedName("it")
	private HeadItems headItems;

	@SerializedName("aboutTheGalleryLabel")
	private String aboutThisGalleryLabel;

	@SerializedName("aboutTheGalleryValue")
	private String aboutThisGalleryDesc;

	/**
	 * The type Head items.
	 */
	public class HeadItems extends ListItem {

		private static final long serialVersionUID = 1L;

		/**
		 * The HeadItems paging fields have no SerializedName, so Gson matches them by field name.
		 * They are stored as text and converted on each read.
		 */
		private String totalRecords;

		private String totalPages;

		private String currentPage;

		private String perPage;

		/**
		 * Both of these fields are transient, so Java serialization and Gson (by default) skip
		 * them, and writeToParcel does not write them; their contents exist only at runtime. The
		 * set starts with capacity 4.
		 */
		public transient Queue<Integer> queue = new LinkedList<>();
		public transient Set<Integer> loadedImagesPositionSet = new HashSet<>(4);

		public HeadItems() {

		}

		/**
		 * Converts the stored text with CommonUtils.parseIntSafe on every call; what it returns
		 * for null or bad text is decided by that helper.
		 */
		public int getCurrentPage() {
			return CommonUtils.parseIntSafe(currentPage);
		}

		public int getPerPage() {
			return CommonUtils.parseIntSafe(perPage);
		}

		@Override
		public int getTotalPages() {
			return CommonUtils.parseIntSafe(totalPages);
		}

		public int getTotalRecords() {
			return CommonUtils.parseIntSafe(totalRecords);
		}

		/**
		 * The int setters store decimal text (3 becomes "3"), which the getters parse back; the
		 * String overloads further down store the text as given.
		 */
		public void setCurrentPage(int currentPage) {
			this.currentPage = "" + currentPage;
		}

		public void setPerPage(int perPage) {
			this.perPage = "" + perPage;
		}

		@Override
		public void setTotalPages(int totalPages) {
			this.totalPages = "" + totalPages;
		}

		public void setTotalRecords(int totalRecords) {
			this.totalRecords = "" + totalRecords;
		}

		/**
		 * Appends four paging strings after the ListItem data, in the order totalRecords,
		 * totalPages, currentPage, perPage; the parcel constructor reads them in the same order.
		 */
		@Override
		public void writeToParcel(final Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(totalRecords);
			dest.writeString(totalPages);
			dest.writeString(currentPage);
			dest.writeString(perPage);
		}

		public void setCurrentPage(String currentPage) {
			this.currentPage = currentPage;
		}

		public void setPerPage(String perPage) {
			this.perPage = perPage;
		}

		public void setTotalPages(String totalPages) {
			this.totalPages = totalPages;
		}

		public void setTotalRecords(String totalRecords) {
			this.totalRecords = totalRecords;
		}

		/**
		 * Must let the superclass read its part first, so that the four paging strings are read
		 * from the position where writeToParcel placed them.
		 */
		protected HeadItems(final Parcel in) {
			super(in);
			totalRecords = in.readString();
			totalPages = in.readString();
			currentPage = in.readString();
			perPage = in.readString();
		}

	}

	public String getAboutThisGalleryDesc() {
		return aboutThisGalleryDesc;
	}

	public String getAboutThisGalleryLabel() {
		return aboutThisGalleryLabel;
	}

	public AdsNode getAdsNode() {
		return adsNode;
	}

	public ArrayList<ListItem> getArrListShowCaseItems() {
		return mArrListShowCaseItems;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public HeadItems getHeadItems() {
		return headItems;
	}

	public String getHeadline() {
		return headline;
	}

	public String getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public String getNewsdate() {
		return newsdate;
	}

	public String getPerPage() {
		return perPage;
	}

	/**
	 * Parses the same totalRecords text that getTotalRecords returns unparsed.
	 */
	public int getTotalItems() {
		return CommonUtils.parseIntSafe(totalRecords);
	}
	public String getTotalPages() {
		return totalPages;
	}

	public String getTotalRecords() {
		return totalRecords;
	}

	public void setAboutThisGalleryDesc(String aboutThisGalleryDesc) {
		this.aboutThisGalleryDesc = aboutThisGalleryDesc;
	}

	public void setAboutThisGalleryLabel(String aboutThisGalleryLabel) {
		this.aboutThisGalleryLabel = aboutThisGalleryLabel;
	}

	public void setAdsNode(AdsNode adsNode) {
        this.adsNode = adsNode;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setNewsdate(String newsdate) {
        this.newsdate = newsdate;
    }
}
