package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.InformationMap;

public class InformationMapFilterObjectFactory extends BaseAdvancedFilterObjectFactory
{
	/** Without model data the map itself is the model. */
	public InformationMapFilterObjectFactory(FilterBaseModelData baseModel, InformationMap informationMap)
	{
		// The superclass never gets null; a model built from the information map takes the place
		// of a missing one.
		super(baseModel != null ? baseModel : new FilterBaseModelData(informationMap));
	}
}
