/*
 * Emptiness checks that treat a null collection as empty.
 */
package com.videogo.util;

import java.util.Collection;

/**
 * 集合工具类
 * 
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection set) {
        return set == null || set.isEmpty();
    }

    public static boolean isNotEmpty(Collection set) {
        return !isEmpty(set);
    }

}
