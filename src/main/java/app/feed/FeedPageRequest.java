/*
 * Builds the URL for each page of a feed request from a base URL. A non-empty override takes
 * precedence over everything else. Page 1 uses the base URL unchanged. Later pages use an optional
 * UrlBuilder or append a "curpg=" query parameter. The Builder sets the model class, load type and
 * URL builder that FeedPresenter reads when it fetches.
 */
package app.feed;

import android.text.TextUtils;

import com.list.controls.data.interfaces.Listable;

public class FeedPageRequest <T extends Listable> extends BasePageRequest<T> {
    public final String pageParam = "curpg=";
    private String baseUrl;
    private String urlOverride;
    private Class<T> modelClass;
    int loadType;
    UrlBuilder urlBuilder;
    int cachingMins;


    /**
     * urlOverride is not set here and starts null. The page comes from the builder's inherited
     * initialPage.
     */
    public FeedPageRequest(Builder builder) {
        super(builder);
        this.baseUrl = builder.baseUrl;
        this.modelClass = builder.modelClass;
        loadType = builder.loadType;
        urlBuilder = builder.urlBuilder;
        cachingMins = builder.cachingMins;
    }

    public int getLoadType() {
        return loadType;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    /**
     * Checks are made in this order: override, then page 1, then urlBuilder. Without a urlBuilder
     * the separator depends on whether a query already exists. For example, base "/feed?a=1" at
     * page 3 gives "/feed?a=1&curpg=3", and "/feed" at page 3 gives "/feed?curpg=3".
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(urlOverride)) {
            return urlOverride;
        }
        if (getPage() == 1) {
            return this.baseUrl;
        }

        if(urlBuilder == null) {
            if (this.baseUrl.contains("?")) {
                return this.baseUrl + "&"+pageParam + this.getPage();
            } else {
                return this.baseUrl + "?" +pageParam + this.getPage();
            }
        } else{
            return urlBuilder.buildUrl(this.getPage());
        }

    }

    public void setUrlOverride(String urlOverride) {
        this.urlOverride = urlOverride;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Extends Config2 so that initialPage, which defaults to 1, reaches the BasePageRequest
     * constructor. loadType and cachingMins default to 0.
     */
    public static class Builder<T> extends BasePageRequest.Config2 {
        String baseUrl;
        Class<T> modelClass;
        UrlBuilder urlBuilder;
        int loadType;
        int cachingMins;
        public Builder(String url, Class<T> modelClass) {
            this.baseUrl = url;
            this.modelClass = modelClass;
        }

        public FeedPageRequest build() {
            return new FeedPageRequest(this);
        }

        public Builder setUrlBuilder(UrlBuilder urlBuilder) {
            this.urlBuilder = urlBuilder;
            return this;
        }

        public Builder setLoadType(int loadType) {

            this.loadType = loadType;
            return this;
        }
    }
}
