/*
 * Shows a single-choice dialog of stream resolutions and stores the chosen label in private
 * SharedPreferences under "resolution". findSelectedIndex reads the saved label back to preselect
 * a dialog row, so saveResolution and getSavedResolution share one preferences file and key.
 */
package com.video.controls.video.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class ResolutionHelper {

	public static void showResolutionDialog(
			Context context,
			final ArrayList<? extends MediaStreams.StreamOption> resolutions,
			final DialogInterface.OnClickListener selectListener,
			final DialogInterface.OnDismissListener dismissListener) {
		String[] values = new String[resolutions.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = resolutions.get(i).getLabel();
		}

		// The context is cast to Activity, so callers must pass an Activity.
		int currentIndex = findSelectedIndex((Activity) context, resolutions);
		Dialog dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.string_change_resolution))
				.setSingleChoiceItems(values, currentIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int i) {
						// Picking a row forwards the index to the caller and then closes the
						// dialog, which also triggers the dismiss listener below.
						selectListener.onClick(di, i);
						di.dismiss();
					}
				}).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int i) {
						di.dismiss();
					}
				}).create();
		// The dismiss listener runs on every close: a row pick, Cancel or a back press.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dismissListener.onDismiss(dialog);
			}
		});
		dialog.show();
	}

	/**
	 * Returns the last index whose label number is at or below the saved one and whose URL is
	 * non-empty, or 0 if none match. Labels are parsed by dropping their last character. For a
	 * saved "720p" with options Auto, 360p, 720p and 1080p (all with URLs), rs becomes 0, 360, 720
	 * and 1080, so the result is 2. A saved "Auto" gives 0, which matches only rs 0.
	 */
	public static int findSelectedIndex(
			Activity activity,
			ArrayList<? extends MediaStreams.StreamOption> values) {
		String resolution = getSavedResolution(activity);
		int propReso = 0;
		int index = 0;
		try {
			if (!"Auto".equalsIgnoreCase(resolution)) {
				propReso = Integer.parseInt(resolution.substring(0, resolution.length() - 1));
			} else {
				propReso = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < values.size(); i++) {
			int rs = 0;
			String streamRez = values.get(i).getLabel();
			String streamUrl = values.get(i).getUrl();
			try {
				if (!"Auto".equalsIgnoreCase(streamRez)) {
					// An unparsable label leaves rs at 0, so it is treated like Auto.
					rs = Integer.parseInt(streamRez.substring(0, streamRez.length() - 1));
				} else {
					rs = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (rs <= propReso && !TextUtils.isEmpty(streamUrl)) {
				index = i;
			}
		}

		return index;
	}

	public static String getSavedResolution(Activity activity) {
		return activity.getSharedPreferences("com.video.controls.Video_Shared_preference", Context.MODE_PRIVATE)
				.getString("resolution", "Auto");
	}

	public static void saveResolution(
			Activity activity,
			String resolution) {
		SharedPreferences preferences =
				activity.getSharedPreferences("com.video.controls.Video_Shared_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("resolution", resolution);
		// commit writes synchronously, so a later getSavedResolution already sees the new value.
		editor.commit();
	}
}
