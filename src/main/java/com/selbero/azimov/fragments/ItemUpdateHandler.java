/*
 * An RxJava consumer bound to one ContentItem, where failed syncs leave its cached file in place.
 */
package com.selbero.azimov.fragments;

import com.selbero.azimov.common.HtmlContent;
import com.selbero.azimov.model.ContentItem;
import com.selbero.azimov.sync.SyncStatusEvent;

import io.reactivex.rxjava3.functions.Consumer;

/** On a successful sync, drops the item's cached html file so that its next opening reads the new row. */
public class ItemUpdateHandler implements Consumer<SyncStatusEvent> {
    private final ContentItem item;

    public ItemUpdateHandler(ContentItem item) {
        this.item = item;
    }

    @Override
    public void accept(SyncStatusEvent event) {
        // An id below 0 means there is no html row; with id 7, the file html_7.html is deleted,
        // and a missing file is ignored.
        if (event.isSuccess() && item.getHtmlContentId() > -1L) {
            new HtmlContent(item.getHtmlContentId()).getFile().delete();
        }
    }
}
