/*
 * Empty interface that declares no methods or constants.
 */
package com.ralnoro.analytics.eminer;

public interface SASWorkspace {
}
