/*
 * Holds a named filter value that stands for an expression. The name serves as the formatted text
 * and as toString. The unformatted value and the data both return the expression.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

public class SystemVariable implements SystemVariableInterface
{
	private final int dataType;
	private final String name;
	private final String description;
	private final ExpressionInterface expression;
	private String example;

	public SystemVariable(int dataType, String name, String description, ExpressionInterface expression)
	{
		this.dataType = dataType;
		this.name = name;
		this.description = description;
		this.expression = expression;
	}

	public void setExample(String example)
	{
		this.example = example;
	}

	public String getFormattedValue()
	{
		return name;
	}

	public Object getUnformattedValue()
	{
		return expression;
	}

	public int getDataType()
	{
		return dataType;
	}

	public Object getFormat()
	{
		// null, because a system variable carries no format object.
		return null;
	}

	/** The expression the variable stands for. */
	public Object getData()
	{
		return expression;
	}

	public String toString()
	{
		return name;
	}
}
