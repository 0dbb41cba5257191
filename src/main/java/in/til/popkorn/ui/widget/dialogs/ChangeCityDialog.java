/*
 * Asks the user to confirm switching to a detected city and applies the answer. The city comes
 * from the sticky CityDataEvent on first creation, or from the state saved in onSaveInstanceState
 * after recreation. Its name is put into the message text. newInstance(screenName) sets a flag in
 * the arguments, and onClick uses that flag to decide where to refresh. On Yes, the city is stored
 * through BBApplication, announced on the EventBus and, for flagged screens, the home page is
 * restarted. On No, a broadcast tells the flagged screen to refresh. Either button then posts
 * UpdateCityEvent, dismisses the dialog, marks location detection done and may start the tour.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.TheatreCityLatLngEvent;
import in.til.popkorn.eventbus.UpdateCityEvent;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.ui.activities.HomePageActivity;
import in.til.popkorn.ui.activities.TourActivity;

public class ChangeCityDialog extends DialogFragment implements View.OnClickListener {


  private static final String ARG_MESSAGE = "message";
  private Button enableLocation;
  private TextView txtYes;
  private TextView txtNo;
  private CityDataEvent cDE;
  private CityData mCityData;
  private Context mContext;

  public ChangeCityDialog() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of the dialog.
   *
   * @return A new instance of fragment ChangeCityDialog.
   */


  public static ChangeCityDialog newInstance() {
    ChangeCityDialog fragment = new ChangeCityDialog();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context is kept for the sendBroadcast calls in onClick.
    mContext = context;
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
    View view = inflater.inflate(R.layout.fragment_change_city_dialog, container);
    CityData cityData = null;
    // After recreation the city saved by onSaveInstanceState is used instead of reading the sticky
    // event again.
    if (savedInstanceState != null) {
      cityData = savedInstanceState.getParcelable("cityData");
    } else {
      cDE = EventBus.getDefault().getStickyEvent(CityDataEvent.class);
      if (cDE != null) {
        cityData = cDE.cityData;
      }
    }
    mCityData = cityData;
    TextView changeCityMessage = (TextView) view.findViewById(R.id.changeCityMessage);
    String messageText = changeCityMessage.getText().toString();
    // Replaces the [CURRENT_CITY] placeholder in the layout text with the city name, so a city
    // named Pune appears in its place. cityData must be non-null here.
    if (messageText != null) {
      messageText = messageText.replace("[CURRENT_CITY]", cityData.getCity_name());
    }
    changeCityMessage.setText(messageText);
    txtYes = (TextView) view.findViewById(R.id.txtYes);
    txtNo = (TextView) view.findViewById(R.id.txtNo);
    txtYes.setOnClickListener(this);
    txtNo.setOnClickListener(this);
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Save the detected city
    if (mCityData != null) {
      // Saving the city lets a recreated dialog show the same city without depending on the sticky
      // event.
      outState.putParcelable("cityData", mCityData);
    }
    // Always call the superclass so it can save the view hierarchy state
    super.onSaveInstanceState(outState);
  }


  @Override
  public void onActivityCreated(Bundle savedInstance) {
    super.onActivityCreated(savedInstance);
  }

  @Override
  public void onClick(View v) {
    if (R.id.txtYes == v.getId()) {
      if (mCityData != null) {
        // The full city, including latitude and longitude, is stored globally, while the posted
        // event carries only the id and name.
        BBApplication.setCurrentCity(mCityData.getCity_id(), mCityData.getCity_name(), mCityData.getLat(), mCityData.getLng());
        EventBus.getDefault().post(new TheatreCityLatLngEvent(new CityData(mCityData.getCity_id(), mCityData.getCity_name())));
      }

      // Arguments are never null because every factory sets a bundle. Without either flag, Yes
      // only changes the city and nothing is started.
      if (getArguments().getBoolean("key_is_from_showtimes", false)
              || getArguments().getBoolean("is_from_theatre_search", false)) {
        Intent homePageIntent = new Intent();
        homePageIntent.putExtra("key_should_refresh_homepage", true);
        homePageIntent.setComponent(new ComponentName(getContext(), HomePageActivity.class));
        startActivity(homePageIntent);
      }
    }
    // No sends a refresh broadcast only to the screen that opened the dialog.
    // newInstance(screenName) never sets both flags, because it uses else-if.
    if (getArguments().getBoolean("key_is_from_showtimes", false)
            && R.id.txtNo == v.getId()) {
      Intent intent = new Intent();
      intent.setAction("action_refresh_showtimes");
      intent.putExtra("refresh_showtimes", true);
      mContext.sendBroadcast(intent);
    }
    if (getArguments().getBoolean("is_from_theatre_search", false)
            && R.id.txtNo == v.getId()) {
      Intent intent = new Intent();
      intent.setAction("action_refresh_theatre_search");
      intent.putExtra("refresh_theatre_search", true);
      mContext.sendBroadcast(intent);
    }

    Log.v("jdoe", "Change city dialog click update city");
    // Everything from here runs for both buttons, so UpdateCityEvent is posted even when the user
    // declines.
    EventBus.getDefault().post(new UpdateCityEvent());
    // The isFinishing check stops the dialog from being dismissed while its activity is being torn
    // down.
    if (!getActivity().isFinishing()) {
      dismiss();
    }
    BBApplication.putBooleanValue("LOCATION_DETECTION_TASK_DONE", true);
    // The tour is started on each click until TOUR_2_0_SCREEN_RUN_ONCE becomes true.
    if (!BBApplication.getBooleanValue("TOUR_2_0_SCREEN_RUN_ONCE")) {
      Intent intent = new Intent(getActivity(), TourActivity.class);
      startActivity(intent);
    }
  }

  public static ChangeCityDialog newInstance(String screenName) {
    Bundle b = new Bundle();
    // screenName must be non-null. Any name other than these two sets no flag, so neither button
    // restarts the home page or sends a broadcast.
    if (screenName.equals("movie_detail_showtimes")) {
      b.putBoolean("key_is_from_showtimes", true);
    } else if (screenName.equals("Theatre_Search")) {
      b.putBoolean("is_from_theatre_search", true);
    }
    ChangeCityDialog dialog = new ChangeCityDialog();
    dialog.setArguments(b);
    return dialog;
  }
}
