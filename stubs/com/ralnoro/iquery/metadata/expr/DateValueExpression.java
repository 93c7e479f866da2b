// Stand-in for the platform's DateValueExpression: holds what its callers put in it.
package com.ralnoro.iquery.metadata.expr;

public class DateValueExpression {

}
