// Stand-in for the platform's DataItemTimeNParallelPeriodsFilter: the same period N periods of a higher level back.
package com.ralnoro.iquery.metadata.business.step.olap;

public class DataItemTimeNParallelPeriodsFilter extends DataItemTimeFilter {
}
