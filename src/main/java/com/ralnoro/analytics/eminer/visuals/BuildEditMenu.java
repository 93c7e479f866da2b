/*
 * Reuses the spkviewer edit menu builder unchanged as a package-private class here.
 */
package com.ralnoro.analytics.eminer.visuals;

class BuildEditMenu extends com.ralnoro.analytics.spkviewer.visuals.BuildEditMenu {

}
