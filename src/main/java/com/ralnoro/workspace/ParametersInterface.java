package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;

/**
 * Supplies the %let macro code for the parameters of one physical table.
 */
public interface ParametersInterface {

	/** The table whose parameters the macro code is made for. */
	void setMetadata(PhysicalTable table);

	/** The %let statements of the parameters, or null when there are none. */
	StringBuffer getParameterMacroCode() throws MdException;
}
