// Stand-in for the platform's DefaultOperationList: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public class DefaultOperationList {

}
