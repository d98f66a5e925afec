// Stands in for the player library's statistics holder
package com.oblatix.stats;

import android.util.SparseArray;

public class StatsHolder {
    public SparseArray<Object> streamStats = new SparseArray<>(), sourceStats = new SparseArray<>(),
            decodeStats = new SparseArray<>(), renderStats = new SparseArray<>(),
            networkStats = new SparseArray<>(), errorStats = new SparseArray<>();
}
