/*
 * Edits the signed-in user's profile. refreshLocation wires the clicks and asks SSOFacade for the
 * current user. showUser fills the form from whichever user arrives, either from that lookup or
 * from a successful save. The gender and dob fields hold the values saveProfile sends: showUser
 * seeds them from the user, and the gender dialog and date picker replace them. binding and
 * rootView are set in onCreateView, so refreshLocation, the click handlers and the callbacks all
 * need it to have run first.
 */
package profile.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import app.auth.SSOFacade;
import app.login.binding.LoginFormBinding2;
import navigation.FragmentLauncher;

/**
 * The signed-in user's profile (UserEditActivity, tag FRAG_TAG_USER_INFO): name, gender and date
 * of birth are edited here and saved with updateUserDetail; the mobile number and the password
 * are changed on their own screens; the footer signs out.
 */
public class EditProfileFragment extends BaseMenuFragment implements View.OnClickListener {

    private LoginFormBinding2 binding;

    private View rootView;

    /**
     * Pending gender and date of birth stay null until a user is shown or a choice is made, and
     * are then sent as they are. errorMessage keeps the last text put in a snackbar or a field
     * error.
     */
    private String gender, dob, errorMessage;

    /**
     * The last user shown. It is null until checkCurrentUser or a save succeeds, and while it is
     * null the mobile screen opens in add mode.
     */
    private User user;

    private void showUser(User user) {
        this.user = user;
        binding.headerText.setText(user.getFullName());
        binding.nameInput.getEditText().setText(user.getFullName());
        binding.emailInput.getEditText().setText(user.getEmailId());
        // Email cannot be edited here. The phone field is also disabled, because the number is
        // changed on ChangeMobileFragment through labelOne.
        binding.emailInput.getEditText().setEnabled(false);
        binding.phoneInput.getEditText().setText(user.getMobile());
        binding.phoneInput.getEditText().setEnabled(false);
        binding.labelOne.setText(TextUtils.isEmpty(user.getMobile()) ? "Add Mobile Number" : "Change Mobile Number");
        updateGender(user.getGender());
        updateDob(user.getDob());
    }

    /**
     * "M" shows the first entry of gender_entries and "F" the second; nothing shown otherwise.
     */
    private void updateGender(String gender) {
        this.gender = gender;
        String[] genders = getResources().getStringArray(R.array.gender_entries);
        if ("M".equalsIgnoreCase(gender)) {
            binding.labelThree.setText(genders[0]);
        } else if ("F".equalsIgnoreCase(gender)) {
            binding.labelThree.setText(genders[1]);
        } else {
            // Any other value, null included, shows the dialog's prompt while the field keeps the
            // raw value, so a save sends it back unchanged.
            binding.labelThree.setText(getResources().getString(R.string.your_gender_is));
        }
    }

    private void updateDob(String dob) {
        this.dob = dob;
        binding.detailText.setText(TextUtils.isEmpty(dob) ? "Date of Birth" : dob);
    }

    private void showGenderDialog() {
        String[] genders = getResources().getStringArray(R.array.gender_entries);
        // Only "F" preselects the second entry; anything else, including no gender, preselects the
        // first. gender itself changes only when an entry is tapped.
        int checked = "F".equalsIgnoreCase(gender) ? 1 : 0;
        new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.your_gender_is))
                .setSingleChoiceItems(genders, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the tapped index back to the codes updateGender reads: index 0
                        // gives "M" and any other index gives "F".
                        updateGender(which == 0 ? "M" : "F");
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showDatePicker() {
        DatePickerFragment picker = new DatePickerFragment();
        picker.setListener(new DatePickerFragment.DateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                updateDob(date);
            }
        });
        picker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The full name is split at its first space into first and last name.
     */
    private void saveProfile() {
        String name = binding.nameInput.getText().trim();
        if (TextUtils.isEmpty(name)) {
            errorMessage = "Please enter your name";
            binding.nameInput.showError(errorMessage);
            return;
        }
        // For example, "Jo Ann Smith" gives first name "Jo" and last name "Ann Smith", while "Jo"
        // alone gives "Jo" and an empty last name. The trim above keeps a space from sitting at
        // index 0.
        int space = name.indexOf(' ');
        String firstName = space > 0 ? name.substring(0, space) : name;
        String lastName = space > 0 ? name.substring(space + 1).trim() : "";
        binding.submitButton.showProgress();
        SSOFacade.updateUserDetail(getActivity(), firstName, lastName, gender, dob,
                new BaseSSOManager.OnSSORequestWithUser() {
                    @Override
                    public void onSuccess(User updated) {
                        // The reply can arrive after the fragment has left its activity, so views
                        // are touched only while it is still added.
                        if (!isAdded()) return;
                        binding.submitButton.hideProgress();
                        // Redrawing from the server's copy also resets gender and dob to the
                        // values that were actually stored.
                        showUser(updated);
                        errorMessage = "Profile updated successfully";
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                    }

                    @Override
                    public void onFailure(SSOResponse response) {
                        binding.submitButton.hideProgress();
                        errorMessage = response.getErrorMsg();
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                    }
                });
    }

    private void logout() {
        SSOFacade.logout(getActivity(), new BaseSSOManager.OnLogutProcessed() {
            @Override
            public void onLogout(Boolean loggedOut) {
                // Closes the screen only when sign-out is confirmed and the fragment still has an
                // activity; a false or null result leaves it open.
                if (Boolean.TRUE.equals(loggedOut) && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.submitButton) {
            saveProfile();
        } else if (v == binding.labelOne) {
            Fragment fragment = new ChangeMobileFragment();
            Bundle bundle = new Bundle();
            // ADD_MOBILE is true when no user has loaded yet or the user has no mobile, matching
            // the label chosen in showUser.
            bundle.putBoolean("ADD_MOBILE", user == null || TextUtils.isEmpty(user.getMobile()));
            fragment.setArguments(bundle);
            FragmentLauncher.launch(getActivity(), fragment, "FRAG_TAG_CHANGE_MOBILE", true, 0);
        } else if (v == binding.labelTwo) {
            FragmentLauncher.launch(getActivity(), new ChangePasswordFragment(), "FRAG_TAG_CHANGE_PASSWORD", true, 0);
        } else if (v == binding.labelThree) {
            showGenderDialog();
        } else if (v == binding.detailText) {
            showDatePicker();
        } else if (v == binding.footerText) {
            logout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LoginFormBinding2.inflate(inflater, container, false);
        rootView = binding.containerLayout;
        return binding.getRootLayout();
    }

    @Override
    protected void refreshLocation() {
        binding.labelTwo.setText("Change Password");
        binding.footerText.setText("Sign Out");
        binding.passwordInput.setVisibility(View.GONE);
        // Every tappable row, including the Change Password label, sends its click to onClick,
        // which tells them apart by identity.
        for (View view : new View[]{binding.submitButton, binding.labelOne, binding.labelTwo,
                binding.labelThree, binding.detailText, binding.footerText}) {
            view.setOnClickListener(this);
        }
        SSOFacade.checkCurrentUser(getActivity(), new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User current) {
                // A null user leaves the form empty, with gender and dob still null.
                if (!isAdded() || current == null) return;
                showUser(current);
            }

            @Override
            public void onFailure(SSOResponse response) {
                errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(rootView, errorMessage);
            }
        });
    }

    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Edit Profile");
    }
}
