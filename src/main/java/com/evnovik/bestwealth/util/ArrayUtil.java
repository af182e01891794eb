/*
 * Null-safe emptiness test for any List, so callers skip a separate null check.
 */
package com.evnovik.bestwealth.util;

import java.util.List;

public class ArrayUtil {
    /**
     * null or no elements
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
