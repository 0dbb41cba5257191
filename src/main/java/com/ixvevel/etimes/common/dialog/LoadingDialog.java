package com.ixvevel.etimes.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows a title and a message while work runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setIndeterminate(true);
    }

    public void showProgress(String title, String message) {
        setTitle(title);
        setMessage(message);
        show();
    }
}
