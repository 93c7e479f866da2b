// Stand-in for the platform's advanced filter object factory of a business model: the advanced factory working on the model of the filter base data.
package com.ralnoro.dataselectors.filters;

public class AdvancedBusinessModelFilterObjectFactory extends BaseAdvancedFilterObjectFactory
{
	public AdvancedBusinessModelFilterObjectFactory(FilterBaseModelData baseModel)
	{
		super(baseModel);
	}
}
