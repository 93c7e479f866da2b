// Stand-in for the platform's Lookup: how the values of a data item may be looked up for a filter.
package com.ralnoro.iquery.metadata.business;

public abstract class Lookup {
}
