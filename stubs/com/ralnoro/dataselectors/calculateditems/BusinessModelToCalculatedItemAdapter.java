// Stand-in for the platform's calculated item adapter of a business model: a calculated item read from and written back to an object of it through its factory.
package com.ralnoro.dataselectors.calculateditems;

public class BusinessModelToCalculatedItemAdapter extends BaseCalculatedItemAdapter
{
	public BusinessModelToCalculatedItemAdapter(CalculatedObjectFactoryInterface factory, Object businessModelObject)
	{
		super(factory, businessModelObject);
	}
}
