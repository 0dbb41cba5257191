/*
 * Shows the More screen as a vertical RecyclerView backed by MoreOptionsAdapter and marks bottom
 * navigation position 4. If a logged-in user has no stored e-mail, onCreate queues an SSO
 * user-info request built from the user's SSO id. The resulting UserInfoEvent stores the name and
 * e-mail and refreshes the list. onResume also refreshes the options menu and the list so that
 * changes made on other screens appear.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.UserInfoEvent;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.adapter.MoreOptionsAdapter;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;

import volley.extra.VolleySingleton;
import volley.request.SSORequest;

public class MoreOptionsActivity extends BaseActivity {

    private MoreOptionsAdapter mMoreOptionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle("More");
        APP_NAVIGATION_POSITION = 4;
        setBottomNavigationView(4);

        RecyclerView recyclerViewMoreOptions = findView(R.id.more_options_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewMoreOptions.setLayoutManager(linearLayoutManager);

        mMoreOptionsAdapter = new MoreOptionsAdapter(this);
        recyclerViewMoreOptions.setAdapter(mMoreOptionsAdapter);

        // Fetch the user's profile when logged in but no e-mail is stored yet
        if (BBApplication.isUserLoggedIn() && TextUtils.isEmpty(BBApplication.getUserEmail())) {
            SSORequest<SSOResponseUserData> gsonRequest = new SSORequest<>(0,
                    APIEndPoint.USER_GET_INFO_API + BBApplication.getUserSsoId(), SSOResponseUserData.class, SSOManager.ClientType.USER_INFO);
            VolleySingleton.getInstance().addToDataRequestQueue(gsonRequest, RequestTag.USER_FORGOT_PASSWORD);
        }

    }

    /**
     * The stored name joins first and last name with no space, so "Ana" and "Roy" give "AnaRoy".
     * Once the values are saved the list is redrawn so it can show them.
     */
    public void onEvent(UserInfoEvent userInfoEvent) {
        SSOResponseUserData data = userInfoEvent.getResponse();
        BBApplication.putStringValue("USER_NAME", data.getFirstName() + data.getLastName());
        BBApplication.putStringValue("user_email", data.email);
        mMoreOptionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each return, since other screens such as MOListingActivity assign their own
        // position to the same name.
        APP_NAVIGATION_POSITION = 4;
        invalidateOptionsMenu();
        mMoreOptionsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_more_options;
    }
}
