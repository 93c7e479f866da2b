// Stand-in for the platform's ConditionalExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class ConditionalExpression {

}
