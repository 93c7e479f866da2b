package com.ralnoro.dataselectors.filters;

public interface SystemVariableInterface extends FilterValueInterface
{
	String getExample();

	void setExample(String example);
}
