// Stand-in for the platform's base chart contract: a chart component that reads its data through a data filter.
package com.ralnoro.graphics.silk.interfaces;

public interface BaseComponentInterface extends ComponentInterface, SourceInterface {

	DataFilterReadInterface getFilter();
}
