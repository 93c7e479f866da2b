// Stand-in for the platform's the table operation parameters.
package com.ralnoro.workspace;

public interface ParametersInterface {
}
