/*
 * Orders ToolNodes by the Y coordinate of the point returned by getSpotLocation(1, null), breaking
 * ties by ascending X; identical points compare as 0.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.ToolNode;

import java.awt.Point;
import java.util.Comparator;

// compares ToolNode using the starting point's Y coord
public class PointCompareUsingYAxis implements Comparator<ToolNode> {

    public int compare(ToolNode o1, ToolNode o2) {
        Point pt1 = o1.getSpotLocation(1, null);
        Point pt2 = o2.getSpotLocation(1, null);

        // Example: (9,5) sorts before (1,7), and (2,5) before (9,5).
        if(pt1.getY() < pt2.getY()) {
            return -1;
        }
        if(pt1.getY() > pt2.getY()) {
            return 1;
        }
        if(pt1.getX() < pt2.getX()) {
            return -1;
        }
        if(pt1.getX() > pt2.getX()) {
            return 1;
        }

        return 0;
    }
}
