/*
 * A filter object factory built from model data alone, which it passes unchanged to the base
 * factory.
 */
package com.ralnoro.dataselectors.filters;

public class AdvancedBusinessModelFilterObjectFactory extends BaseAdvancedFilterObjectFactory
{
	public AdvancedBusinessModelFilterObjectFactory(FilterBaseModelData baseModel)
	{
		super(baseModel);
	}
}
