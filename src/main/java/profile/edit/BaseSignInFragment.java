/*
 * Provides shared sign-in behaviour for screens that offer a social login button next to their own
 * form. Subclasses call setupGoogleButton to bind the button and supply resetLoginButton,
 * disableInputs and enableInputs. The class is itself the SSO callback, so social login and a
 * subclass's own login request both end in the same onFailure and onSuccess. A request shows
 * button progress and disables inputs. Either outcome hides progress and re-enables inputs, and
 * success also publishes the logged-in status and finishes the activity with a result.
 */
package profile.edit;

import android.view.View;

import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.utils.LoginStatusBus;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import app.auth.SSOFacade;

public abstract class BaseSignInFragment extends BaseMenuFragment implements View.OnClickListener, BaseSSOManager.OnSSORequestWithUser {

    /**
     * Records which client a request uses; startGoogleLogin and subclass login code overwrite it
     * before each request.
     */
    protected SSOConstants.ClientType clientType;

    protected View rootView;

    /**
     * Null until setupGoogleButton runs; onFailure and onSuccess call hideProgress on it, so
     * setupGoogleButton must run before any login request completes.
     */
    ProgressButton googleButton;

    /**
     * A type of 0 gives the login label and 1 the sign-up label; any other value keeps the
     * button's default text. The button is looked up inside dividerView, and its clicks come back
     * to onClick.
     */
    protected void setupGoogleButton(int type, View dividerView) {
        googleButton = (ProgressButton) dividerView.findViewById(2131427522);
        switch (type) {
            case 0:
                googleButton.setDefaultText("Login with Google");
                break;
            case 1:
                googleButton.setDefaultText("Sign Up with Google");
                break;
        }
        googleButton.setOnClickListener(this);
    }

    protected abstract void resetLoginButton();

    protected abstract void disableInputs();

    protected abstract void enableInputs();

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super so that this button id is still routed here.
        switch (v.getId()) {
            // Google button
            case 2131427522:
                startGoogleLogin();
                break;
        }
    }

    @Override
    public void onFailure(SSOResponse response) {
        // Trigger failed login event
        AnalyticsManager.sendEvent("login" ,"failure", "" );
        googleButton.hideProgress();
        resetLoginButton();
        enableInputs();
        StatusViewUtils.showSnackbar(rootView, response.getErrorMsg());
    }

    @Override
    public void onSuccess(User user) {
        DmpUtils.queueLoginTask();
        // Trigger successful login event
        AnalyticsManager.sendEvent("login" ,"success", "" );
        googleButton.hideProgress();
        resetLoginButton();
        enableInputs();
        LoginStatusBus.Companion.publishLoginStatus(true);
        // The activity gets its own launching intent back with a result code before finishing, so
        // the caller is told the login completed.
        getActivity().setResult(9001, getActivity().getIntent());
        getActivity().finish();
    }

    public void startGoogleLogin() {
        clientType = SSOConstants.ClientType.GOOGLE_PLUS;
        googleButton.showProgress();
        disableInputs();
        SSOFacade.loginWithSocial(getActivity(), clientType, this);
    }
}
