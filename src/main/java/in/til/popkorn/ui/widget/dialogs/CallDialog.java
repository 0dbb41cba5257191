/*
 * Shows a theatre's phone numbers in a dialog and opens the phone dialer for the one tapped.
 * newInstance stores landline and mobile lists in the argument bundle, and onCreateView reads them
 * back, prefixes each entry and merges them into one list for a ListView. A tap builds a tel: URI
 * from the row's text, starts the dialer, then sends an analytics event. The event reads the
 * theatre name from the host activity, which must be a TheatreDetailActivity because it is cast to
 * one.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.ui.activities.TheatreDetailActivity;
import in.til.popkorn.util.analytics.TrackingHelper;

import java.util.ArrayList;

public class CallDialog extends DialogFragment implements View.OnClickListener {


  private static final String ARG_MESSAGE = "message";
  private ListView listView;
  private ArrayList phoneNo;

  public CallDialog() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of the dialog with the required parameters.
   *
   * @return A new instance of fragment CallDialog.
   */


  public static CallDialog newInstance(ArrayList phoneNo, ArrayList mobileNo) {
    CallDialog fragment = new CallDialog();
    // The style is set on the fragment before it is shown so the dialog window uses DialogTheme.
    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    Bundle args = new Bundle();

    // Both lists are stored under fixed keys that onCreateView reads back, so the key strings must
    // stay in step.
    args.putStringArrayList("phoneNo", phoneNo);
    args.putStringArrayList("mobileNo", mobileNo);

    fragment.setArguments(args);
    return fragment;

  }

  public static CallDialog newInstance(String rating, String review) {
    CallDialog fragment = new CallDialog();
    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    Bundle args = new Bundle();

    // Neither parameter is stored, so onCreateView finds both keys missing, skips both branches
    // and shows an empty list.
    fragment.setArguments(args);
    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The title bar must be removed before the dialog's content view is set, which has not
    // happened yet while onCreateView runs.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    final Drawable d = new ColorDrawable();
    // A CLEAR filter with a transparent colour makes the window background fully transparent, so
    // only the inflated layout's own background is drawn.
    d.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    getDialog().getWindow().setBackgroundDrawable(d);
    View view = inflater.inflate(R.layout.fragment_call_dialog, container);
    listView = (ListView) view.findViewById(R.id.listView);

    ArrayList phoneNo = getArguments().getStringArrayList("phoneNo");
    ArrayList mobileNo = getArguments().getStringArrayList("mobileNo");
    ArrayList phoneList = new ArrayList();
    if (phoneNo != null && phoneNo.size() > 0) {
      // Prefixing is done on a copy, so the lists in the argument bundle keep their raw values if
      // the view is created again.
      ArrayList<String> phoneNoTemp = new ArrayList<String>(phoneNo);
      for (int i = 0; i < phoneNoTemp.size(); i++) {
        // Landlines get a leading "0", for example "22334455" becomes "022334455"; they are added
        // before the mobiles.
        phoneNoTemp.set(i, "0" + phoneNoTemp.get(i).toString());
      }
      phoneList.addAll(phoneNoTemp);
    }

    if (mobileNo != null && mobileNo.size() > 0) {
      ArrayList<String> mobileNoTemp = new ArrayList<String>(mobileNo);
      for (int i = 0; i < mobileNoTemp.size(); i++) {
        // Mobiles get "+91 ", for example "9876543210" becomes "+91 9876543210".
        mobileNoTemp.set(i, "+91 " + mobileNoTemp.get(i).toString());
      }
      phoneList.addAll(mobileNoTemp);
    }
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.call_list_item,
        R.id.textView, phoneList);
    listView.setAdapter(arrayAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent callIntent = null;
        try {
          callIntent = new Intent(Intent.ACTION_DIAL);
          // The number is taken from the row's displayed text, prefix included, so "+91
          // 9876543210" becomes "tel:+91 9876543210". ACTION_DIAL only fills in the dialer and
          // does not place the call.
          callIntent.setData(Uri.parse("tel:" + ((TextView) view.findViewById(R.id.textView)).getText().toString()));
          startActivity(callIntent);
          // Tracking runs only after startActivity returns, so when no dialer exists the exception
          // skips the event as well.
          String theatreName = ((TheatreDetailActivity) getActivity()).theatreName;
          TrackingHelper.sendScreenEvents(getActivity(), "Theatre_Detail", "AnTheatre", "TheatreTapped", theatreName, Long.valueOf("1"));
        } catch (ActivityNotFoundException activityException) {
          Log.e("Calling a Phone Number", "Call failed", activityException);
        }
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstance) {
    super.onActivityCreated(savedInstance);
  }

  @Override
  public void onClick(View v) {
  }
}
