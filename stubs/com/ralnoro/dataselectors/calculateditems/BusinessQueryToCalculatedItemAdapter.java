// Stand-in for the platform's calculated item adapter of a business query: a calculated item read from and written back to an object of it through its factory.
package com.ralnoro.dataselectors.calculateditems;

public class BusinessQueryToCalculatedItemAdapter extends BaseCalculatedItemAdapter
{
	public BusinessQueryToCalculatedItemAdapter(CalculatedObjectFactoryInterface factory, Object businessModelObject)
	{
		super(factory, businessModelObject);
	}
}
