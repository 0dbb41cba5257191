/*
 * Wraps an AlertDialog with a title, a single-choice list, and OK and CANCEL buttons. The nested
 * builder holds the options, title, preselected index and listener. The dialog reads the index at
 * construction and the rest when build() is called. Tapping an item only records its index. OK
 * reports the recorded index to onPositveButtonClick, and CANCEL closes the dialog without calling
 * back.
 */
package in.slike.player.ui.views.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SingleSelectionDialog {
    private final Context context;

    private final SingleSelectionDialogBuilder singleSelectionDialogBuilder;
    /**
     * A one-element array so the anonymous listeners can change it. It is a field, so a later
     * build() on the same instance starts from the last tapped index.
     */
    private final int[] selectedId = {0};


    public SingleSelectionDialog(Context context, SingleSelectionDialogBuilder singleSelectionDialogBuilder) {
        this.context = context;
        this.singleSelectionDialogBuilder = singleSelectionDialogBuilder;
        // The builder's preselection is copied only here. Calling setPreSelected after
        // construction has no effect on this dialog.
        this.selectedId[0] = this.singleSelectionDialogBuilder.preselectedIndex;
    }


    public AlertDialog build() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(this.singleSelectionDialogBuilder.textTitle)
                .setSingleChoiceItems(singleSelectionDialogBuilder.options, selectedId[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only remembers the tap. The choice is not delivered until OK is pressed.
                        selectedId[0] = i;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sends the index last tapped, or the preselected index if nothing was
                        // tapped.
                        singleSelectionDialogBuilder.onClickInterface.onPositveButtonClick(selectedId[0]);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        return builder.create();
    }


    public interface OnClickInterface {
        void onPositveButtonClick(int preselectIndex);

        void onNegativeButtonClick();
    }

    /**
     * A plain holder for settings. Its own build() does nothing; the SingleSelectionDialog
     * constructor and build() read its fields directly.
     */
    public static class SingleSelectionDialogBuilder {
        private Context context;
        private OnClickInterface onClickInterface;
        private CharSequence[] options;
        private String textTitle;
        /**
         * Defaults to the first option when setPreSelected is never called.
         */
        private int preselectedIndex = 0;

        public SingleSelectionDialogBuilder(Context context) {
            this.context = context;
        }

        public void build() {

        }

        public void setOnClickInterface(OnClickInterface onClickInterface) {
            this.onClickInterface = onClickInterface;
        }

        public void setOptions(CharSequence[] options) {
            this.options = options;
        }

        public void setPreSelected(int index) {
            preselectedIndex = index;
        }

        public void setTitleText(String text) {
            this.textTitle = text;
        }
    }

}
