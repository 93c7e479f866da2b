package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.MetadataInterface;

import java.util.ArrayList;
import java.util.List;

public class FilterBaseModelData
{
	/** The business model or query provider the filters work on. */
	public Object model;

	private MetadataInterface metadata;

	/**
	 * Only metadata made here is released. Metadata passed in is dropped by releaseResources but
	 * not released.
	 */
	private final List<MetadataInterface> created = new ArrayList<MetadataInterface>();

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

	/**
	 * The OLAP metadata given with the model; else, for a model that reads an OLAP cube, that cube's
	 * metadata made afresh (let go by releaseResources); null for other models.
	 */
	public MetadataInterface createMetadata() throws FilterException
	{
		// Metadata given with the model wins and is returned on every call.
		if (metadata != null)
			return metadata;
		if (!(model instanceof BusinessModel) || ((BusinessModel) model).getStructure() == null
			|| !((BusinessModel) model).getStructure().isOLAP())
			return null;
		try
		{
			// Each call makes and records fresh metadata, so repeated calls hold several until
			// release.
			MetadataInterface made = BusinessQueryOLAPUtil.getMetadataInterface((BusinessModel) model);
			created.add(made);
			return made;
		}
		catch (MetadataException e)
		{
			// The metadata error is wrapped, keeping its message and cause.
			throw new FilterException(e.getMessage(), e);
		}
	}

	/** Lets go of the metadata. */
	public void releaseResources()
	{
		for (MetadataInterface made : created)
			BusinessQueryOLAPUtil.releaseMetadataInterface(made);
		// Cleared, so a second release does nothing more.
		created.clear();
		// After this, createMetadata makes new metadata from the model only.
		metadata = null;
	}
}
