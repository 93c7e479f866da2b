// Stand-in for the platform's BusinessModelResource: anything an expression can refer to (business items, physical items).
package com.ralnoro.iquery.metadata.business;

public interface BusinessModelResource {
}
