/*
 * Shows a story's web page in a JavaScript-enabled WebView and offers to share its link. The
 * factory stores the first story of the given array as a parcelable argument. onViewCreated then
 * loads that story's URL with "?frmapp=yes" appended. The Share menu item builds a text/plain send
 * intent from the same URL.
 */
package in.til.popkorn.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.util.utils.Utils;

import java.net.URLEncoder;

public class HtmlStoriesFragment extends BaseSocialSharingFragment {

    private WebView webView;
    /**
     * Only newsItem[0] is kept, so an empty array throws ArrayIndexOutOfBoundsException. Retaining
     * the instance keeps the fragment object across configuration changes.
     */
    public static Fragment ListFragment(MovieNewsItem[] newsItem){
        HtmlStoriesFragment newsFragmnet=new HtmlStoriesFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("newsItem",newsItem[0]);
        newsFragmnet.setArguments(bundle);
        newsFragmnet.setRetainInstance(true);
        return newsFragmnet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_photo_stories_html_details,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        webView=(WebView)view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
       webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(((MovieNewsItem)getArguments().getParcelable("newsItem")).getWu()+"?frmapp=yes");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Matches on the item title, ignoring case, rather than on the item id.
        if (item.getTitle().toString().equalsIgnoreCase("Share")) {
            try {
                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                if (!TextUtils.isEmpty(((MovieNewsItem)getArguments().getParcelable("newsItem")).getWu())) {

                    String sharingText = getString(R.string.sharing_text_news);
                    // The URL, with the same suffix as the loaded page, is URL-encoded with the
                    // platform default charset before being inserted into the sharing template.
                    sharingText = Utils.buildSharingText(
                            sharingText,
                            "",
                            URLEncoder.encode(((MovieNewsItem)getArguments().getParcelable("newsItem")).getWu()+"?frmapp=yes")
                    );
                    msg.putExtra(Intent.EXTRA_SUBJECT, "Filmipop");
                    msg.putExtra(Intent.EXTRA_TEXT, sharingText);
                    startActivity(Intent.createChooser(msg, getString(R.string.share)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always falls through to the superclass, so the base class can still handle the same
        // item.
        return super.onOptionsItemSelected(item);
    }

}
