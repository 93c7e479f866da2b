// Stand-in for the platform's StepInterface: a step (filter, rank) applied to the members of an OLAP data item or a query role.
package com.ralnoro.iquery.metadata.business.step;

public interface StepInterface {
}
