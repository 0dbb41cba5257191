/*
 * Base for section fragments that show an options menu whose done action closes the host activity;
 * it also reads where the user came from out of the fragment arguments into type for subclasses.
 */
package profile.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixvevel.etimes.R;

import app.config.SearchConfig;
import app.home.SectionFragment;

public abstract class BaseMenuFragment extends SectionFragment {
    protected MenuItem optionsMenuItem;
    protected String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle b = getArguments();
        // type stays null when the fragment is created without arguments.
        if (b != null) {
            this.type = b.getString(SearchConfig.comingFromKey);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.signout, menu);
        // Kept so hideMenuItem can hide the done action later; it stays null until the menu is
        // built, which is why hideMenuItem checks it.
        this.optionsMenuItem = menu.findItem(R.id.action_done);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            ((Activity) this.context).finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void hideMenuItem() {
        if (this.optionsMenuItem != null) {
            this.optionsMenuItem.setVisible(false);
        }
    }
}
