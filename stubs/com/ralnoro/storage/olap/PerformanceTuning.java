// Stand-in for the platform's PerformanceTuning: holds what its callers put in it.
package com.ralnoro.storage.olap;

public class PerformanceTuning {

}
