/*
 * Search box handler. A submitted query of at least two characters is stored on the activity, the
 * static filter is set to 5, and category 5 is loaded.
 */
package com.pridafen.erop;

import android.support.v7.widget.SearchView;
import android.widget.Toast;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;
    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // A one-character or empty query only shows a hint and leaves the current list as it is.
        if(query.length() < 2) {
            Toast.makeText(activity, activity.getString(R.string.search_need_2_chars), Toast.LENGTH_SHORT).show();
        } else {
            activity.searchQuery = query;
            MainActivity.currentFilter = 5;
            activity.loadCategory(5);
        }
        // Returning true marks the submit as handled, so the SearchView takes no default action.
        return true;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone triggers no filtering.
        return true;
    }
}
