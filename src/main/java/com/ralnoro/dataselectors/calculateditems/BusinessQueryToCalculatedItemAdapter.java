/*
 * Hands its factory and object (named businessModelObject here as well) unchanged to the base
 * adapter, adding nothing else.
 */
package com.ralnoro.dataselectors.calculateditems;

public class BusinessQueryToCalculatedItemAdapter extends BaseCalculatedItemAdapter
{
	public BusinessQueryToCalculatedItemAdapter(CalculatedObjectFactoryInterface factory, Object businessModelObject)
	{
		super(factory, businessModelObject);
	}
}
