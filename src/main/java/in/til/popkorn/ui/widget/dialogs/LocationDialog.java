/*
 * Prompts the user to turn on location services. One button opens the system location settings and
 * closes the dialog. The other button fixes a default city when none is stored, marks location
 * detection as done and starts the tour if it has not run yet. Both handlers work through
 * BBApplication's stored values.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.ui.activities.TourActivity;

public class LocationDialog extends DialogFragment {


  private static final String ARG_MESSAGE = "message";
  private TextView enableLocation;

  public LocationDialog() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of the dialog with the required parameters.
   *
   * @param message message stored in the arguments.
   * @return A new instance of fragment LocationDialog.
   */


  public static LocationDialog newInstance(String message) {
    LocationDialog fragment = new LocationDialog();
    Bundle args = new Bundle();
    // The message is stored under ARG_MESSAGE in the argument bundle.
    args.putString(ARG_MESSAGE, message);
    fragment.setArguments(args);
    return fragment;

  }
  public static LocationDialog newInstance() {
    LocationDialog fragment = new LocationDialog();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    final Drawable d = new ColorDrawable();
    d.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    getDialog().getWindow().setBackgroundDrawable(d);
    View view = inflater.inflate(R.layout.fragment_location_dialog, container);
    enableLocation = (TextView) view.findViewById(R.id.enableLocationButton);
    enableLocation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The settings screen is opened first, and the dialog is dismissed so it is gone when the
        // user returns.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dismiss();
      }
    });

    TextView dismissText = (TextView) view.findViewById(R.id.dismiss);
    dismissText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Fall back to a default city when none is set
        if (BBApplication.getCurrentCityName().matches("")) {
          BBApplication.setCurrentCity("2", "Mumbai", "19.0759837", "72.8776559");
        }
        // isVisible keeps dismiss from being called when the dialog is no longer shown.
        if (this != null && isVisible()) {
          dismiss();
        }
        // The flag is set even when the user enables nothing, so location detection counts as done
        // after either choice.
        BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
        // The tour starts only until TOUR_2_0_SCREEN_RUN_ONCE is true. The second dismiss runs
        // only if the dialog is still visible after the tour has started.
        if (!BBApplication.getBooleanValue("TOUR_2_0_SCREEN_RUN_ONCE")) {
          Intent intent = new Intent(getActivity(), TourActivity.class);
          startActivity(intent);
          if (this != null && isVisible()) {
            dismiss();
          }
        }
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstance) {
    super.onActivityCreated(savedInstance);
  }
}
