/*
 * A filter value whose example text can be set after construction.
 */
package com.ralnoro.dataselectors.filters;

public interface SystemVariableInterface extends FilterValueInterface
{
	void setExample(String example);
}
