// Stand-in for the platform's formatted-data contract: a model that says whether it returns formatted values.
package com.ralnoro.table;

public interface FormattedDataReturnedInterface {

	boolean isFormattedDataReturned();
}
