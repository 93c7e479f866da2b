// Stand-in for the platform's OLAP performance settings: the tuning a data set is given and hands back.
package com.ralnoro.storage.olap;

public class PerformanceTuning {
}
