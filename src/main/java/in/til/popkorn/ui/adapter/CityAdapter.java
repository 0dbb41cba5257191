/*
 * Lists cities from a Cursor and marks the current city with a tick and white text. The current
 * city is BBApplication's stored id, or the default city id when none is stored. A tap reads that
 * row's CityData, saves it as the current city and rebinds all rows. It then shows a toast, sends
 * a local "update_city" broadcast with the city name and starts HomePageActivity. The
 * SectionIndexer methods report no sections.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.ui.activities.HomePageActivity;
import in.til.popkorn.ui.activities.LocationActivity;

/**
 * Adapter for the city selection list
 */
public class CityAdapter extends CursorRecyclerAdapter<CityAdapter.ViewHolder> implements SectionIndexer {

  public static boolean deviderShow = false;
  int defaultTextColor;
  int textSelectedColor;

  /**
   * Cast to LocationActivity in onClick, so the adapter must be built with that activity.
   */
  Context mContext;

  public CityAdapter(Context context, Cursor cursor) {
    super(cursor);
    this.mContext = context;
    setHasStableIds(true);
    // Both colours are resolved once here rather than on every bind.
    textSelectedColor = context.getResources().getColor(android.R.color.white);
    defaultTextColor = context.getResources().getColor(R.color.textColorMovieInfo);
  }

  /**
   * SectionIndexer stubs: there are no sections, and every section or position lookup answers 0.
   */
  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  public int getPositionForSection(int section) {
    return 0;
  }

  @Override
  public int getSectionForPosition(int position) {
    return 0;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTextView;
    public ImageView mImgViewTick;
    public View deviderLine;

    public ViewHolder(View view) {
      super(view);

      mTextView = (TextView) view.findViewById(R.id.name);
      mImgViewTick = (ImageView) view.findViewById(R.id.imgTick);
      deviderLine = view.findViewById(R.id.deviderLine);
      view.setOnClickListener(this);
    }

    public void onClick(View v) {
      TextView mTextCityName = (TextView) v.findViewById(R.id.name);

      // The cursor is shared by all rows, so it must be moved to the clicked row's layout position
      // before CityData.fromCursor reads it.
      getCursor().moveToPosition(getLayoutPosition());
      CityData data = CityData.fromCursor(getCursor());

      BBApplication.setCurrentCity(data.getCity_id(), data.getCity_name(), data.getLat(),
          data.getLng());

      // Rebinds every row so the tick and white text move from the old city to the new one.
      CityAdapter.this.notifyDataSetChanged();

      Toast.makeText(mContext, mTextCityName.getText().toString() + " is your selected city", Toast.LENGTH_SHORT)
          .show();

      Intent cityChangeBroadcast = new Intent();
      cityChangeBroadcast.setAction("update_city");
      // The name comes from the row's TextView, which onBindViewHolderCursor filled with the city
      // name.
      cityChangeBroadcast.putExtra("USER_SELECTED_CITY_NAME", mTextCityName.getText().toString());
      LocalBroadcastManager.getInstance(mContext).sendBroadcast(cityChangeBroadcast);

      // Navigates home after the selection; the cast fails if mContext is not a LocationActivity.
      Intent intent2 = new Intent(mContext, HomePageActivity.class);
      ((LocationActivity) mContext).startActivity(intent2);
    }
  }

  @Override
  public void onBindViewHolderCursor(ViewHolder holder, Cursor cursor) {

    CityData data = CityData.fromCursor(cursor);

    holder.mTextView.setText(data.getCity_name());
    // An empty stored id means no city was chosen yet, so the row whose id equals the default city
    // id, ignoring case, gets the tick.
    if (BBApplication.getCurrentCityId().matches("") && data.getCity_id().toString()
        .equalsIgnoreCase(BBApplication.getDefaultCityId())) {
      holder.mImgViewTick.setVisibility(View.VISIBLE);
      holder.mTextView.setTextColor(textSelectedColor);
    } else if (BBApplication.getCurrentCityId().equalsIgnoreCase(data.getCity_id().toString())) {
      holder.mImgViewTick.setVisibility(View.VISIBLE);
      holder.mTextView.setTextColor(textSelectedColor);
    } else {
      holder.mImgViewTick.setVisibility(View.GONE);
      holder.mTextView.setTextColor(defaultTextColor);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses list_item, whose name, imgTick and deviderLine views the ViewHolder looks up.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,
        parent, false);
    return new ViewHolder(view);
  }

}
