// Stand-in for the platform's data reader: fills a graphics data model with data it reads.
package com.ralnoro.sg.datamodel;

public interface DataReaderModel {
	void setDataModel(DataModel model);

	void readData();
}
