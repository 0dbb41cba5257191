/*
 * Builds an alert that sends the user either to the YouTube app's store listing or to its system
 * settings page, chosen by the status passed to newInstance. The status travels in the fragment
 * arguments and is read once in onCreateDialog. The message, the button label and the target
 * intent all follow from that one flag.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Trailers play in the YouTube app. Status 0: the app is not installed, and the dialog offers its
 * store page; status 1: the app is disabled, and the dialog offers its settings page.
 */
public class YoutubeStatusDialog extends DialogFragment {

    private static final String ARG_STATUS = "status";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public static YoutubeStatusDialog newInstance(int status) {
        YoutubeStatusDialog fragment = new YoutubeStatusDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only 0 counts as not installed; any other value, not just 1, takes the enable branch.
        final boolean notInstalled = getArguments().getInt(ARG_STATUS) == 0;
        return new AlertDialog.Builder(requireContext())
                .setMessage(notInstalled ? "Install the YouTube app to play this trailer."
                        : "Enable the YouTube app to play this trailer.")
                .setPositiveButton(notInstalled ? "Install" : "Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme opens the store app's page for the package; the
                        // settings action with a package: URI opens that app's info screen, where
                        // it can be enabled.
                        Intent intent = notInstalled
                                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + YOUTUBE_PACKAGE))
                                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", YOUTUBE_PACKAGE, null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
