/*
 * Derives a ContentItem lazily from the navigation and copies its URL into pageUrl when the
 * activity is created, and subclasses hook in through setupWebView or loadUrlFromArguments.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;

import com.selbero.azimov.model.ContentItem;
import com.selbero.azimov.model.Navigation;

/** Base of the web and list screens: the content item of the navigation, registered on the bus. */
public abstract class ContentFragment extends BaseFragment {
    protected String pageUrl;
    protected boolean hideProgress;
    private ContentItem item;

    public ContentFragment() {
        // Enabled in the constructor, so it is on before any lifecycle callback.
        enableRegistration();
    }

    public ContentItem getItem() {
        Navigation navigation = getNavigation();
        // Built once from the first non-null navigation, then reused; with no navigation it stays
        // null, and the next call tries again.
        if (item == null && navigation != null) {
            item = new ContentItem(navigation.getUri());
        }
        return item;
    }

    public ContentItem getCurrentItem() {
        return getItem();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView(savedInstanceState);
    }

    protected void loadUrlFromArguments() {
        ContentItem current = getItem();
        // Without an item, pageUrl becomes null.
        pageUrl = current == null ? null : current.getUrl();
    }

    protected void setupWebView(Bundle savedInstanceState) {
        loadUrlFromArguments();
    }

    public boolean supportsBackNavigation() {
        return false;
    }
}
