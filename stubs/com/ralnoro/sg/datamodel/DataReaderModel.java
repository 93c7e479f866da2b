// Stand-in for the platform's DataReaderModel: holds what its callers put in it.
package com.ralnoro.sg.datamodel;

public interface DataReaderModel {

}
