package com.ralnoro.analytics.eminer.visuals.targetprofile;

/**
 * Variant of {@link TargetProfilePriorPane} that adds no behaviour of its own.
 */

public class TargetProfilePriorPaneWIP extends TargetProfilePriorPane {
}
