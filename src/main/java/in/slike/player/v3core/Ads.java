/*
 * Keeps ad entries under a name in seven lists, one per ad type, with add and getAdsList both
 * finding the right list through typeToInt.
 */
package in.slike.player.v3core;

import androidx.annotation.NonNull;

import in.slike.player.v3core.mdos.AdObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Ads implements Serializable {

	private static final long serialVersionUID = -299482035708790500L;
	private ArrayList<ArrayList<AdObject>> arr = new ArrayList<ArrayList<AdObject>>();
	private String name = "";

	/**
	 * Creates all seven lists up front so that every index typeToInt can return already exists.
	 */
	public Ads(@NonNull String pName) {
		name = pName;
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
		arr.add(new ArrayList<AdObject>());
	}

	// Maps an ad type (1..7) to its list index; unknown types fall back to 0
	private int typeToInt(int pTypeInt) {
		if(pTypeInt == 1) {
			return 0;
		}
		if(pTypeInt == 2) {
			return 1;
		}
		if(pTypeInt == 3) {
			return 2;
		}
		if(pTypeInt == 4) {
			return 3;
		}
		if(pTypeInt == 5) {
			return 4;
		}

		if(pTypeInt == 6) {
			return 5;
		}

		if(pTypeInt == 7) {
			return 6;
		}
		return 0;

	}

	/**
	 * Type -10 is ignored, and any unknown type is stored in the same list as type 1.
	 */
	public void add(int pTypeInt, @NonNull AdObject pAdObj) {
		if(pTypeInt == -10)
			return;

		arr.get(typeToInt(pTypeInt)).add(pAdObj);
	}


	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller change this Ads;
	 * type -10 gets a new empty list.
	 */
	public List<AdObject> getAdsList(int pTypeInt) {
		if(pTypeInt == -10)
			return new ArrayList<>();

		int index = typeToInt(pTypeInt);
		if(index >= arr.size())
			return new ArrayList<>();

		return  arr.get(typeToInt(pTypeInt));
	}

	public String getName() {
		return  name;
	}

}
