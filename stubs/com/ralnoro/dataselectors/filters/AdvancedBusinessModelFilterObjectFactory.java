// Stand-in for the platform's advanced filter object factory of a business model.
package com.ralnoro.dataselectors.filters;

public class AdvancedBusinessModelFilterObjectFactory extends BaseAdvancedFilterObjectFactory
{
	public AdvancedBusinessModelFilterObjectFactory(FilterBaseModelData baseModel)
	{
		super(baseModel);
	}
}
