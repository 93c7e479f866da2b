/*
 * Predicate contract that Objects.filter uses to decide which elements to keep.
 */
package com.ralnoro.analytics.eminer.util;

public interface Filter {
    public boolean accept(Object obj);
}
