/*
 * A shared screen for entering a one-time code, with subclasses supplying how the code is verified
 * and resent. The mobile number and email are read from the arguments in onCreate, and the form is
 * inflated in onCreateView, which also starts a countdown. While the countdown runs, the resend
 * trigger is hidden. refreshLocation must run before the form reacts to input, because it binds
 * the click and focus listeners. The entered code is checked to be non-empty and numeric both when
 * the field loses focus and on submit, and only a code that passes on submit reaches verifyOtp.
 * The otp and errorMessage fields are the state the subclasses read and write.
 */
package app.otp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.AuthUtils;
import app.home.SectionFragment;
import app.login.binding.PasswordFormBinding;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.DisplayUtils;

public abstract class BaseOtpFragment extends SectionFragment implements View.OnClickListener {
    private PasswordFormBinding binding;
    protected String email;
    protected String errorMessage;
    protected String mobile;
    protected String otp;
    /**
     * Read only when onCreateView builds the timer, so a subclass must change it before then; the
     * same holds for tickIntervalMs.
     */
    protected long timeoutMs = 30000;
    protected ResendTimer timer;
    protected long tickIntervalMs = 1000;
    protected View rootView;


    /**
     * Keeps fontThree, which triggers a resend when clicked, and fontFour, which shows the
     * countdown, mutually exclusive: one is visible and the other gone.
     */
    public class ResendTimer extends CountDownTimer {
        private boolean running;

        public ResendTimer(long timeToExecuteMs, long tickInterval) {
            super(timeToExecuteMs, tickInterval);
        }

        public void startTimer() {
            // Hides the resend trigger so no new code can be requested while counting down.
            getBinding(BaseOtpFragment.this).fontThree.setVisibility(View.GONE);
            getBinding(BaseOtpFragment.this).fontFour.setVisibility(View.VISIBLE);
            running = true;
            start();
        }

        public void stopTimer() {
            getBinding(BaseOtpFragment.this).fontThree.setVisibility(View.VISIBLE);
            getBinding(BaseOtpFragment.this).fontFour.setVisibility(View.GONE);
            running = false;
            // Cancelling stops any further onTick or onFinish callbacks.
            cancel();
        }

        /**
         * On natural expiry the views are reset exactly as stopTimer resets them, without a
         * cancel.
         */
        @Override
        public void onFinish() {
            running = false;
            getBinding(BaseOtpFragment.this).fontThree.setVisibility(View.VISIBLE);
            getBinding(BaseOtpFragment.this).fontFour.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The value is in whole seconds. For example, 27400 ms remaining gives 27, shown as
            // "Resend OTP in 00:27 sec".
            getBinding(BaseOtpFragment.this).fontFour.setText("Resend OTP in 00:" + String.format("%02d", new Object[]{Long.valueOf(millisUntilFinished / 1000)}) + " sec");
        }
    }

    /**
     * A static accessor the inner timer and listener classes use to reach the private binding.
     */
    static PasswordFormBinding getBinding(BaseOtpFragment fragment) {
        return fragment.binding;
    }

    private void bindListeners() {
        this.binding.submitButton.setOnClickListener(this);
        // Validation on blur only stores the code and shows an error; it blocks nothing, which is
        // why submit repeats the same checks.
        this.binding.inputOne.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    BaseOtpFragment.this.otp = getBinding(BaseOtpFragment.this).inputOne.getText();
                    if (TextUtils.isEmpty(BaseOtpFragment.this.otp)) {
                        BaseOtpFragment.this.errorMessage = "Please enter OTP";
                        getBinding(BaseOtpFragment.this).inputOne.showError(BaseOtpFragment.this.errorMessage);
                    } else if (!AuthUtils.isNumeric(BaseOtpFragment.this.otp)) {
                        BaseOtpFragment.this.errorMessage = "Enter Valid OTP";
                        getBinding(BaseOtpFragment.this).inputOne.showError(BaseOtpFragment.this.errorMessage);
                    }
                }
            }
        });
        this.binding.fontThree.setOnClickListener(this);
    }

    protected abstract void resendOtp();

    protected abstract void verifyOtp();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fontThree:
                resendOtp();
                return;
            case R.id.submitButton:
                // The field is re-read here, since otp may be stale from the last blur or still
                // null.
                this.otp = this.binding.inputOne.getText();
                if (TextUtils.isEmpty(this.otp)) {
                    this.errorMessage = "Please enter OTP";
                    this.binding.inputOne.showError(this.errorMessage);
                    return;
                } else if (!AuthUtils.isNumeric(this.otp)) {
                    this.errorMessage = "Enter Valid OTP";
                    this.binding.inputOne.showError("Enter Valid OTP");
                    return;
                } else {
                    // The keyboard is hidden before handing off, so the subclass's snackbar is not
                    // covered.
                    DisplayUtils.hideKeyboard(getActivity());
                    verifyOtp();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.mobile = args.getString("KEY_USER_MOBILE");
            this.email = args.getString("KEY_USER_EMAIL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PasswordFormBinding.inflate(inflater, container, false);
        // The countdown starts as soon as the view exists, so with the default values the resend
        // trigger is unavailable for the first 30 s.
        this.timer = new ResendTimer(this.timeoutMs, this.tickIntervalMs);
        this.timer.startTimer();
        this.rootView = this.binding.getRootLayout();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown so its callbacks no longer touch this view's binding.
        this.timer.stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.binding.inputOne != null) {
            this.binding.inputOne.getEditText().requestFocus();
        }
    }

    @Override
    protected void refreshLocation() {
        this.binding.inputOne.getEditText().requestFocus();
        // The numeric input class opens a number keypad.
        this.binding.inputOne.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        DisplayUtils.showKeyboard(getActivity(), this.binding.inputOne.getEditText());
        // Shown only for a non-empty, all-digit number, split after the first three digits:
        // "9876543210" becomes " 987-6543210".
        if (!(TextUtils.isEmpty(this.mobile) || !TextUtils.isDigitsOnly(this.mobile))) {
            TextView textView = this.binding.fontTwo;
            StringBuilder append = new StringBuilder().append(" ").append(this.mobile.substring(0, 3)).append("-");
            String str = this.mobile;
            textView.setText(append.append(str.substring(3, str.length())).toString());
            this.binding.fontTwo.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.email)) {
            this.binding.fontOne.setText(" " + this.email);
            this.binding.fontOne.setVisibility(View.VISIBLE);
        }
        // Each call re-binds the listeners, and each new listener replaces the previous one rather
        // than adding a second.
        bindListeners();
    }

    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Verification");
    }
}
