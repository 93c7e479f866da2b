// SKELETON
package com.ralnoro.swing.visuals.dataselectors.filters;

public class OLAPRelativeTimeFilterPanel {
}
