// Stand-in for the platform's LookupNotAllowed: the values of the data item may not be looked up.
package com.ralnoro.iquery.metadata.business;

public class LookupNotAllowed extends Lookup {
}
