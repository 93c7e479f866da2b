// Stand-in for the platform's ObsPropertyListener: holds what its callers put in it.
package com.ralnoro.sg.datamodel;

public interface ObsPropertyListener {

}
