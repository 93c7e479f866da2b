// Stand-in for the platform's DataItemTimeFilter: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeFilter {

}
