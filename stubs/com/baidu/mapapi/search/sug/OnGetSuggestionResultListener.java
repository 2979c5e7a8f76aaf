/*
 * Stand-in for the Baidu map SDK's OnGetSuggestionResultListener, written from the app's calls.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
