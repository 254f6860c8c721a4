/*
 * Counts pages and watches the item count across scroll events. A new request is held back while
 * loading is set, and loading clears only when the count has risen since the last request;
 * subclasses fetch the page in onLoadMore.
 */
package com.peldefen.jungkook.wallpaper.ui.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled near its end. Each page is asked for once: the
 * next request waits until the list has grown, so a page that adds nothing ends the requests.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // Rows of items left below the last visible one when the next page is asked for
    private static final int VISIBLE_THRESHOLD_ROWS = 5;

    private final StaggeredGridLayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts as true so the first scroll only records the initial count and does not ask for a
     * page at once.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // With 2 columns the threshold is 5 × 2 = 10 items.
        visibleThreshold = VISIBLE_THRESHOLD_ROWS * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Example: when 20 items are first seen, 20 > 0 clears loading and records 20. Later a
        // page adds 5, and 25 > 20 clears it again. A page that adds none leaves it set for good.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        int lastVisibleItemPosition = 0;
        // The staggered grid gives one last position per column, and these can differ, or be -1
        // for an empty column; the largest is taken, starting from 0.
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
        }
        // With 20 items and a threshold of 10, a last visible position of 12 gives 22 > 20, so
        // page 1 is asked for with a count of 20.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
