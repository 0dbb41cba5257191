/*
 * Shows a passcode prompt in an alert dialog and checks the entered code through
 * ConfigLoader.get().authUser before reporting success to a listener. setData may arrive before or
 * after onCreateDialog. Both paths call updateInfo and updateUIForAccessType, which do nothing
 * until the views exist, so whichever runs second fills in the text and visibility. The join
 * button runs processNow, which reads the field, shows an error on empty input, and otherwise
 * calls authUser with the stream's aurl. On success it cancels the dialog and hands the result to
 * the listener. The cancel button and the back key cancel the dialog and report a negative click
 * instead.
 */
package in.slike.player.v3core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.R;
import in.slike.player.v3core.Stream;

public class PromptDialog extends DialogFragment {
    private String evtid = null;
    private String passCode = null;
    private Stream stream = null;
    /**
     * Set while a submission is being checked, so extra taps on join return at once. It is cleared
     * when the input is empty or when the auth callback fires, whether it succeeds or fails.
     */
    private boolean disableClick = false;
    //vars for ui
    private TextView txterror;
    private EditText txtPass;
    private Button btnCancel;
    private Button btnJoinNow;

    /**
     * Receives the dialog's button events.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface PromptDialogListener {
        /**
         * User touched the dialog's positive button
         *
         * @param dialog
         */
        public void onDialogPositiveClick(DialogFragment dialog, Object model);

        /**
         * User touched the dialog's negative button
         *
         * @param dialog
         */
        public void onDialogNegativeClick(DialogFragment dialog);


    }

    /**
     * May be null until setData runs, which is why every call on it is null-checked.
     */
    PromptDialogListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void updateVars() {
        // Replaces any passCode given to setData with the field's current text. Before the views
        // exist, or when the field is empty, it stores "" instead.
        if (null != txtPass && txtPass.getText().length() > 0)
            passCode = txtPass.getText().toString();
        else
            passCode = "";

    }

    //this is setting if we want to set the data afterwards
    public void setData(@NonNull String evtid, String passCode, @NonNull Stream stream,
                        @NonNull PromptDialogListener mListener) {
        this.evtid = evtid;
        this.passCode = passCode;
        this.stream = stream;
        this.mListener = mListener;
        // If the views already exist, this pushes the new data into them now; otherwise
        // onCreateDialog does it once it has found them.
        updateInfo();
        updateUIForAccessType();
    }


    private void updateInfo() {
        // An empty or null passCode leaves the field's current text untouched rather than clearing
        // it.
        if (null != txtPass && !TextUtils.isEmpty(passCode)) {
            txtPass.setText(passCode);
        }

    }

    private void updateUIForAccessType() {
        if (null == txtPass || null == stream)
            return;

        // An access type of 1 hides the passcode field; any other value shows it.
        if (stream.getAccessType() == 1)
            txtPass.setVisibility(View.GONE);
        else
            txtPass.setVisibility(View.VISIBLE);

    }


    private void processNow() {
        if (disableClick)
            return;

        // The flag is raised before validation, so a second tap during the auth request is
        // ignored.
        disableClick = true;
        updateVars();
        //otherwise validate
        if (TextUtils.isEmpty(passCode)) {
            txterror.setVisibility(View.VISIBLE);
            txterror.setText(R.string.please_enter_passcode);
            // On empty input the flag is released at once, so the user can correct the field and
            // tap join again.
            disableClick = false;
            return;
        }

        txterror.setVisibility(View.GONE);
        txterror.setText("");
        // The callback gets a result s and an error e. A non-null e means the code was rejected
        // and the dialog stays open with an error; otherwise s goes to the listener.
        ConfigLoader.get().authUser(stream.getAurl(), evtid, passCode, (s, e) -> {
            disableClick = false;
            if (null != e) {
                txterror.setVisibility(View.VISIBLE);
                txterror.setText(R.string.enter_valid_passcode);
            } else {
                // The dialog is cancelled before the listener is told, so the listener runs after
                // the prompt is gone.
                getDialog().cancel();
                if (null != mListener)
                    mListener.onDialogPositiveClick(PromptDialog.this, s);

            }

        });

    }

    private void attachTextChangeListener() {
        txtPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error message; its text stays until the next submission sets
                // or clears it.
                txterror.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SlikeRoundedAlertDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View container = inflater.inflate(R.layout.user_prompt, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        txtPass = (EditText) container.findViewById(R.id.passcode);
        txterror = (TextView) container.findViewById(R.id.txterror);
        btnCancel = (Button) container.findViewById(R.id.cancel);
        btnJoinNow = (Button) container.findViewById(R.id.joinNow);

        // These run only after the findViewById calls, because updateInfo and
        // updateUIForAccessType skip their work while txtPass is null.
        attachTextChangeListener();
        updateInfo();
        updateUIForAccessType();

        builder.setView(container)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                            getDialog().cancel();
                            if (null != mListener)
                                mListener.onDialogNegativeClick(PromptDialog.this);
                            // Returning true consumes the back key, so the default handling does
                            // not also run; other keys return false and pass through.
                            return true;
                        }

                        return false;
                    }
                });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Send the negative button event back to the listener
                PromptDialog.this.getDialog().cancel();
                if (null != mListener)
                    mListener.onDialogNegativeClick(PromptDialog.this);


            }
        });

        btnJoinNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processNow();
            }
        });
        // Create the AlertDialog object and return it
        AlertDialog alertDialog = builder.create();

            // With outside touches and default cancelling turned off, the dialog closes only
            // through the handlers set up in this method.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

            alertDialog.setOnShowListener(dialog -> {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(v -> {
                    processNow();
                });
            });

        return alertDialog;
    }

}
