package in.til.popkorn.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * A story screen that can share its link on Facebook or Twitter: each opens the network's share
 * page for the link, in its app or the browser.
 */
public abstract class BaseSocialSharingFragment extends Fragment {

    protected void launchFaceBook(String url, String title, String description) {
        open("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url)
                + "&t=" + Uri.encode(title == null ? "" : title));
    }

    protected void launchTwitter(String url, String title) {
        open("https://twitter.com/intent/tweet?text=" + Uri.encode(title == null ? "" : title)
                + "&url=" + Uri.encode(url));
    }

    private void open(String shareUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
