// Stands in for the camera SDK's section indexer over section titles and their row counts
package com.videogo.widget;

import android.widget.SectionIndexer;

public class SectionIndexHelper implements SectionIndexer {
    private final String[] titles;
    private final int[] counts;

    public SectionIndexHelper(String[] titles, int[] counts) {
        this.titles = titles;
        this.counts = counts;
    }

    @Override
    public Object[] getSections() {
        return titles;
    }

    /** First row of the section; -1 outside the sections. */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= counts.length) return -1;
        int position = 0;
        for (int i = 0; i < section; i++) position += counts[i];
        return position;
    }

    /** Section holding the row; -1 outside the sections. */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0, start = 0; i < counts.length && position >= 0; start += counts[i++]) {
            if (position < start + counts[i]) return i;
        }
        return -1;
    }
}
