// Stands in for the camera SDK's row of the cloud-record list: up to three records under a section title, or a "more" row
package com.videogo.remoteplayback.list.model;

import com.videogo.openapi.bean.resp.CloudRecord;

public class PlaybackItem {
    private final String sectionTitle;
    private final boolean moreItem;
    private final CloudRecord left, middle, right;

    public PlaybackItem(String sectionTitle, boolean moreItem, CloudRecord left, CloudRecord middle, CloudRecord right) {
        this.sectionTitle = sectionTitle;
        this.moreItem = moreItem;
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    public String getSectionTitle() { return sectionTitle; }
    public boolean isMoreItem() { return moreItem; }
    public CloudRecord getLeftRecord() { return left; }
    public CloudRecord getMiddleRecord() { return middle; }
    public CloudRecord getRightRecord() { return right; }
}
