// SKELETON
package com.ralnoro.graphics.silk.ui.graphwizard;

public class GraphWizard {
}
