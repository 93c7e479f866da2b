// Stand-in for the platform's system variable interface: a variable (such as the current user) usable as a filter value.
package com.ralnoro.dataselectors.filters;

public interface SystemVariableInterface extends FilterValueInterface
{
	String getExample();

	void setExample(String example);
}
