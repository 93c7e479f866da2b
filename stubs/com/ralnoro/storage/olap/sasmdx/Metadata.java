// Stand-in for the platform's OLAP server metadata: plain stand-in; no OLAP server runs on this machine, so it knows no cubes and lookups by name find nothing.
package com.ralnoro.storage.olap.sasmdx;

import com.ralnoro.iom.SASMDX.IMDXServer;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MeasureInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;

public class Metadata implements MetadataInterface {
	private final IMDXServer server;

	public Metadata(IMDXServer server) {
		this.server = server;
	}

	public Object getConnection() {
		return server;
	}

	public DimensionInterface[] getDimensions(Filter filter) {
		return new DimensionInterface[0];
	}

	public HierarchyInterface[] getHierarchies(Filter filter) {
		return new HierarchyInterface[0];
	}

	public LevelInterface[] getLevels(Filter filter) {
		return new LevelInterface[0];
	}

	public PropertyInterface[] getProperties(Filter filter) {
		return new PropertyInterface[0];
	}

	/** Listing all members (no member or level named) gives none; a named member or level is not found. */
	public MemberInterface[] getMembers(Filter filter, int start, int count) throws OLAPException {
		if (filter != null && filter.getUniqueMemberName() != null) {
			throw notFound("member", filter.getUniqueMemberName(), filter);
		}
		if (filter != null && filter.getUniqueLevelName() != null) {
			throw notFound("level", filter.getUniqueLevelName(), filter);
		}
		return new MemberInterface[0];
	}

	public DimensionInterface getDimension(Filter filter) throws OLAPException {
		throw notFound("dimension", filter == null ? null : filter.getUniqueDimensionName(), filter);
	}

	public LevelInterface getLevel(Filter filter) throws OLAPException {
		throw notFound("level", filter == null ? null : filter.getUniqueLevelName(), filter);
	}

	public MeasureInterface getMeasure(Filter filter) throws OLAPException {
		throw notFound("measure", filter == null ? null : filter.getUniqueMeasureName(), filter);
	}

	private static OLAPException notFound(String what, String name, Filter filter) {
		String cube = filter == null ? null : filter.getCubeName();
		return new OLAPException("The " + what + " " + name + " of cube " + cube + " is not found: no OLAP server is available.");
	}
}
