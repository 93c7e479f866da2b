// Stand-in for the platform's chart data-source contract: a component fed from a data model.
package com.ralnoro.graphics.silk.interfaces;

public interface SourceInterface {

	void setDataSource(Object dataSource);

	Object getDataSource();
}
