/*
 * Progress dialog that also starts the background fetches. Each public load method shows the
 * dialog, sets a message and starts one worker thread. Each worker reads this dialog's service,
 * listener and siteId, calls one source method, reports the result or error on the worker thread,
 * and then dismisses this dialog. Because onStop clears the listener, an instance delivers results
 * for one load; a later load on the same dialog, or one still running after the user cancels,
 * reaches no listener.
 */
package com.daltazo.animewatch.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.daltazo.animewatch.adapter.MessageListener;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.source.WebSource;
import com.daltazo.animewatch.ads.HttpHelper;

public class LoadingDialog extends ProgressDialog {

    /**
     * Cleared in onStop; workers check for null before every callback.
     */
    MessageListener listener;
    int siteId;
    /**
     * Stays null if createSource throws, and every worker call then fails and is reported through
     * onErrorMessage.
     */
    WebSource service;
    private ProgressBar progress;

    public LoadingDialog(Context context, MessageListener listener, int siteId) {
        super(context);
        service = null;
        this.listener = listener;
        // Cancelling dismisses the dialog, which runs onStop and drops any result still being
        // fetched.
        setCancelable(true);
        this.siteId = siteId;
        try {
            // The exception is swallowed here and only shows up later as a worker error.
            service = SourceUtil.createSource(siteId);
        } catch (Exception e) {
        }
        setMessage("Loading ...");
    }

    public void loadGenres(int requestId) {
        // show runs before the worker starts, so the worker's dismiss always follows a show.
        show();
        FavoritesTask task = new FavoritesTask(this, requestId);
        task.start();
    }

    public void search(int requestId, String query) {
        show();
        // For example, the query "naruto" shows "Search naruto ...".
        setMessage(String.format("Search %s ...", query));
        CatalogTask task = new CatalogTask(this, query, requestId);
        task.start();
    }

    /**
     * An empty name shows the generic message, while null takes the format branch and prints
     * "null". category is what gets fetched; name goes back to the listener.
     */
    public void loadCategory(int requestId, String category, String name) {
        show();
        if ("".equals(name)) {
            setMessage("Loading ...");
        } else {
            setMessage(String.format("Category %s ...", name));
        }
        CategoryTask task = new CategoryTask(this, category, requestId, name);
        task.start();
    }

    /**
     * title only labels the message; the fetch uses category and page.
     */
    public void loadCategoryPage(int requestId, String category, String title, int page) {
        show();
        setMessage(String.format("Cagegory %s - Page %d ...", title, page));
        CategoryPageTask task = new CategoryPageTask(this, category, page, requestId);
        task.start();
    }

    public void searchPage(int requestId, String query, int page) {
        show();
        setMessage(String.format("Search %s - Page %d ...", query, page));
        SearchPageTask task = new SearchPageTask(this, query, page, requestId);
        task.start();
    }

    /**
     * The listener gets [ShowList, siteId].
     */
    public void loadPopular(int requestId) {
        show();
        setMessage("Most popular ...");
        PopularTask task = new PopularTask(this, requestId);
        task.start();
    }

    /**
     * url is passed to the source as the item id, and title replaces the fetched title.
     */
    public void loadDetails(int requestId, String url, String title) {
        show();
        // A null title prints "null ...".
        setMessage(String.format("%s ...", title));
        DetailsTask task = new DetailsTask(this, url, title, requestId);
        task.start();
    }

    public void loadEpisodePage(int requestId, String category, String title, int page) {
        show();
        setMessage(String.format("Cagegory %s - Page %d ...", title, page));
        // This uses the same message format as loadCategoryPage, but the worker fetches through
        // getAnimePage and delivers a ResultList.
        CategoryShowsPageTask task = new CategoryShowsPageTask(this, category, page, requestId);
        task.start();
    }

    public void loadLatest(int requestId) {
        show();
        setMessage("Most popular ...");
        // TopRatedTask fetches getLatestAnime and delivers [ShowList, siteId].
        TopRatedTask task = new TopRatedTask(this, requestId);
        task.start();
    }

    public void loadVideoLinks(int requestId, String url, String title) {
        show();
        setMessage(String.format("%s ...", title));
        // SearchTask passes url to getVideoLinks and delivers the list of links.
        SearchTask task = new SearchTask(this, url, requestId);
        task.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // progress stays null if the layout has no ProgressBar with that id.
        View view = findViewById(android.R.id.progress);
        if (view instanceof ProgressBar) {
            progress = (ProgressBar) view;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bar is only touched when indeterminate and found in onCreate; the visibility is set
        // to GONE and back to VISIBLE each time the dialog starts.
        if (isIndeterminate() && progress != null) {
            progress.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HttpHelper.logError("----------- On stop dialog");
        // Later worker callbacks see null and deliver nothing.
        listener = null;
    }
}
