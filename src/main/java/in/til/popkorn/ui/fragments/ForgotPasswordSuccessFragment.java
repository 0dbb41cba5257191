/*
 * Inflates the confirmation layout, sets a fixed message, and makes OK undo the most recent
 * back-stack transaction.
 */
package in.til.popkorn.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.til.popkorn.R;

/**
 * Shown after a password reset was asked for: the mail is on its way; OK goes back to the form.
 */
public class ForgotPasswordSuccessFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password_success, container, false);
        ((TextView) view.findViewById(R.id.tv_forgot_password_success))
                .setText("We have sent you an email with a link to reset your password.");
        ((Button) view.findViewById(R.id.btn_forgot_password_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack reverses the last transaction added to the activity's back stack,
                // so OK returns to whatever screen that transaction replaced. This assumes the
                // fragment is still attached; getActivity would be null otherwise.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
