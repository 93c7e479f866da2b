package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * Makes the result views of one type: the views of that type are of the class it names, made
 * with their no-argument constructor.
 */
public class ToolResultViewFactory
{
	private final String _type;
	private final String _className;

	public ToolResultViewFactory(String type, String className)
	{
		_type = type;
		_className = className;
	}

	public String getType()
	{
		return _type;
	}

	public String getClassName()
	{
		return _className;
	}

	/** A new view of the type. */
	public ToolResultView createView() throws ResultViewException
	{
		try {
			// Loaded through the class loader of this class.
			Class<?> c = Class.forName(_className);
			if (!ToolResultView.class.isAssignableFrom(c))
				throw new ResultViewException(ResultViewException.VIEW_CLASS_NOT_FOUND, _className);
			// The class needs a no-argument constructor; setAccessible lets a non-public one be
			// used.
			java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			return (ToolResultView) ctor.newInstance();
		} catch (ResultViewException e) {
			// Rethrown as it is, so the type check's exception is not wrapped.
			throw e;
		} catch (Throwable t) {
			// Any other failure, errors included, is reported as VIEW_CLASS_NOT_FOUND for the
			// class name.
			throw new ResultViewException(ResultViewException.VIEW_CLASS_NOT_FOUND, _className);
		}
	}
}
