// Stand-in for the platform's Function: holds what its callers put in it.
package com.ralnoro.iquery.metadata.serverprop;

public class Function {

}
