// Stand-in for the platform's Metadata: holds what its callers put in it.
package com.ralnoro.storage.olap.sasmdx;

public class Metadata {

}
