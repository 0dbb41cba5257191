/*
 * Holds a page of NewsItem documents in docs, alongside numFound, an int that only has a getter.
 */
package in.til.popkorn.model.newslisting;

import java.util.ArrayList;

public class NewsFeed {
    int numFound;
    ArrayList<NewsItem> docs;

    public ArrayList<NewsItem> getDocs() {
        return docs;
    }

    public void setDocs(ArrayList<NewsItem> docs) {
        this.docs = docs;
    }

    public int getNumFound() {
        return numFound;
    }
}
