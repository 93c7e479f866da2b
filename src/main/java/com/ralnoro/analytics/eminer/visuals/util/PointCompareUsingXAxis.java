/*
 * Orders ToolNodes by the X coordinate of the point returned by getSpotLocation(1, null), breaking
 * ties by ascending Y; identical points compare as 0.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.ToolNode;

import java.awt.Point;
import java.util.Comparator;

// compares ToolNode using the starting point's X coord
public class PointCompareUsingXAxis implements Comparator<ToolNode> {
    

   public int compare(ToolNode o1, ToolNode o2) {
        Point pt1 = o1.getSpotLocation(1, null);
        Point pt2 = o2.getSpotLocation(1, null);


        // Example: (5,9) sorts before (7,1), and (5,2) before (5,9).
        if(pt1.getX() < pt2.getX()) {
            return -1;
        }
        if(pt1.getX() > pt2.getX()) {
            return 1;
        }

        if(pt1.getY() < pt2.getY()) {
            return -1;
        }
        if(pt1.getY() > pt2.getY()) {
            return 1;
        }
        
        return 0;
    }
}
