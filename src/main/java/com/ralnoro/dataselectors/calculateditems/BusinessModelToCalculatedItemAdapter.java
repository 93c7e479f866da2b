/*
 * Passes its factory and business model object unchanged to the base adapter, adding nothing else.
 */
package com.ralnoro.dataselectors.calculateditems;

public class BusinessModelToCalculatedItemAdapter extends BaseCalculatedItemAdapter
{
	public BusinessModelToCalculatedItemAdapter(CalculatedObjectFactoryInterface factory, Object businessModelObject)
	{
		super(factory, businessModelObject);
	}
}
