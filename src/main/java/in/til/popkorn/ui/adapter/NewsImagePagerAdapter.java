/*
 * Pages through story images. Built from a single image id it shows one page, and built from a
 * list it shows one page per image. The height given to either constructor is passed on to every
 * page fragment.
 */
package in.til.popkorn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.til.popkorn.model.newdetail.Image;
import in.til.popkorn.ui.fragments.NewsStoriesImageFragment;

import java.util.ArrayList;

public class NewsImagePagerAdapter extends FragmentStatePagerAdapter {
	boolean mIsVideoNews;
	String mImageId = null;
	ArrayList<Image> arrayList;
	int height;

	public NewsImagePagerAdapter(FragmentManager fm, String imageId, int height) {
		super(fm);
		mImageId = imageId;
		this.height=height;
	}
	public NewsImagePagerAdapter(FragmentManager fm, ArrayList<Image> arrayList, int height){
		super(fm);
		this.arrayList=arrayList;
		this.height=height;

	}


	@Override
	public int getCount() {
		// The list constructor leaves the id null, so its count is the list size, for example 4
		// images give 4 pages. The id constructor gives exactly 1.
		return (mIsVideoNews || mImageId != null) ? 1 : arrayList.size();

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A non-empty list takes priority, and the image at the position is used. Otherwise the
		// single id is passed.
		if(arrayList!=null && arrayList.size()>0){
			Image image=arrayList.get(position);
			fragment = NewsStoriesImageFragment.newInstance(image,height);

		}else{
			fragment = NewsStoriesImageFragment.newInstance(mImageId,height);

		}

		return fragment;
	}


}
