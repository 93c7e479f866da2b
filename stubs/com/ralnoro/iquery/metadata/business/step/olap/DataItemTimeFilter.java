// Stand-in for the platform's DataItemTimeFilter: a step that keeps periods of a time data item.
package com.ralnoro.iquery.metadata.business.step.olap;

public abstract class DataItemTimeFilter extends BaseFilter {
}
