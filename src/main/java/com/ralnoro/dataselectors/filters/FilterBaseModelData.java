package com.ralnoro.dataselectors.filters;

import com.ralnoro.storage.olap.MetadataInterface;

public class FilterBaseModelData
{
	/** The business model or query provider the filters work on. */
	public Object model;

	private MetadataInterface metadata;

	public FilterBaseModelData(Object model)
	{
		this(model, null);
	}

	public FilterBaseModelData(Object model, MetadataInterface metadata)
	{
		this.model = model;
		this.metadata = metadata;
	}

	public Object getModel()
	{
		return model;
	}

	public void setModel(Object model)
	{
		this.model = model;
	}

	/** The OLAP metadata given with the model; no server is asked for more, so it may be null. */
	public MetadataInterface createMetadata()
	{
		return metadata;
	}

	/** Lets go of the metadata. */
	public void releaseResources()
	{
		metadata = null;
	}
}
