/*
 * Shows a bottom sheet with one theatre's details: name, address, optional distance, a sideways
 * list of facilities, a poster and a directions button. The constructor only stores the context
 * and item. onCreate inflates the layout, sizes the window, finds the views and binds the item, so
 * bindItem relies on initViews having run first. The close button's click handler writes
 * dismissAction, and onDismiss reads it to send one analytics event describing how the sheet was
 * closed.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import analytics2.AnalyticsManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.sybezo.imageloader.glide.RoundedCornersImageView;

import java.util.ArrayList;

public class MoreInfoDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener {
    private RoundedCornersImageView posterImage;
    private TextView facilitiesLabel;
    private TextView distanceLabel;
    private TextView distanceView;
    private TextView addressView;
    private TextView titleView;
    private TextView directionButton;
    private TextView headlineView;
    private RecyclerView facilitiesList;
    private ImageButton closeButton;
    private ShowListItem item;
    private Context context;
    // 1 when the dialog was closed with the close button
    private int dismissAction = 0;

    /**
     * Nothing is inflated here; the views exist only after onCreate runs, which the platform
     * triggers on the first show().
     */
    public MoreInfoDialog(Context context, ShowListItem item) {
        super(context, R.style.MinimizableDialog);
        this.context = context;
        this.item = item;
    }

    private void initViews() {
        closeButton = findViewById(R.id.close_btn);
        facilitiesLabel = findViewById(R.id.facilities_text);
        distanceLabel = findViewById(R.id.distance);
        distanceView = findViewById(R.id.distance_text);
        addressView = findViewById(R.id.address);
        titleView = findViewById(R.id.theatre_name);
        directionButton = findViewById(R.id.direction);
        headlineView = findViewById(R.id.headlineText);
        posterImage = findViewById(R.id.poster_iv);
        facilitiesList = findViewById(R.id.facilities_list);
        // Facilities are laid out in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        facilitiesList.setLayoutManager(layoutManager);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before cancel() so that onDismiss, which the cancel leads to, reports the
                // close-button event instead of the default one.
                dismissAction = 1;
                cancel();
            }
        });
        // A null item leaves every text and visibility as the layout defines them.
        if (item != null) {
            bindItem(item);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        // The sheet stretches to the full width and wraps its height to its content; FILL_PARENT
        // is the older name of MATCH_PARENT.
        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
    }

    protected void bindItem(ShowListItem item) {
        // The headline fills both the headline text and the title; an empty headline leaves both
        // as laid out.
        if (!TextUtils.isEmpty(item.getHeadline())) {
            headlineView.setText(item.getHeadline());
            titleView.setText(item.getHeadline());
        }
        if (!TextUtils.isEmpty(item.getAddress())) {
            addressView.setText(item.getAddress());
        }
        // With no distance, both the label and the value are hidden. With one, only the label is
        // made visible, and the value view keeps its layout visibility.
        if (!TextUtils.isEmpty(item.getDistance())) {
            distanceView.setText(item.getDistance());
            distanceLabel.setVisibility(View.VISIBLE);
        } else {
            distanceLabel.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
        }
        // Each facility becomes one adapter entry paired with its own FacilitiesAdapter that draws
        // it, so three facilities give three entries.
        if (item.getFacilitiesData() != null && item.getFacilitiesData().size() > 0) {
            facilitiesLabel.setVisibility(View.VISIBLE);
            ArrayList<RecycleAdapterParams> params = new ArrayList<>();

            for (int i = 0; i < item.getFacilitiesData().size(); i++) {
                params.add(new RecycleAdapterParams<>(item.getFacilitiesData().get(i), new FacilitiesAdapter(context)));
            }
            MultiItemRecycleAdapter adapter = (MultiItemRecycleAdapter) facilitiesList.getAdapter();
            // An attached adapter with stable ids is one built by the branch below, so it is
            // refilled in place; otherwise a new adapter is built and attached.
            if (adapter != null && adapter.hasStableIds()) {
                adapter.setItems(params);
                adapter.notifyDataChanged();
            } else {
                adapter = new MultiItemRecycleAdapter();
                adapter.setItems(params);
                adapter.setHasStableIds(true);
                facilitiesList.setAdapter(adapter);
            }
        } else {
            facilitiesLabel.setVisibility(View.GONE);
        }

        // The button appears only when the item has a direction. A click sends an analytics event
        // and opens navigation to lat,lng, e.g. lat 12.9 and lng 77.6 give
        // "google.navigation:q=12.9,77.6".
        if (item.getDirection() != null) {
            directionButton.setVisibility(View.VISIBLE);
            directionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendEvent("moreinfo", "getdirection", "");
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + item.getDirection().getLat() + "," + item.getDirection().getLng());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Because the intent is pinned to one package, a device without that app
                    // throws ActivityNotFoundException, which is turned into a short toast.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        context.startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Google Maps not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            directionButton.setVisibility(View.GONE);
        }
        ImageLoadUtil.loadPhotoImageOrUrl("", posterImage, 57, 43, item.getImgUrl(), item.getResizemode());
    }

    @Override
    public void onBackPressed() {
        // cancel() runs whatever the cancelable flag is, so the back key always closes the sheet.
        // dismissAction is not changed here, so this close is reported as no action.
        super.onBackPressed();
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views by id.
        setContentView(R.layout.more_info_dialog);
        configureWindow();
        initViews();
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Maps the close reason to an event label. 1 gives "cross", 2 gives "getdirection", and
        // any other value, including the initial 0 after a back press or an outside tap, gives
        // "noaction".
        switch (dismissAction) {
            default:
                AnalyticsManager.sendEvent("moreinfo", "noaction", "");
                break;
            case 1:
                AnalyticsManager.sendEvent("moreinfo", "cross", "");
                break;
            case 2:
                AnalyticsManager.sendEvent("moreinfo", "getdirection", "");
        }
    }
}
