// Stand-in for the platform's Level: a level of a hierarchy with its members.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * Joins its hierarchy when built and takes the cube from it.
 */
public class Level extends OlapItem {
	private final Hierarchy m_hierarchy;

	private final List<Member> m_members = new ArrayList<Member>();

	public Level(Hierarchy hierarchy, String uniqueName, String caption) {
		super(uniqueName, caption);
		m_hierarchy = hierarchy;
		hierarchy.add(this);
	}

	protected Cube getCube() {
		return m_hierarchy.getCube();
	}

	public Hierarchy getHierarchy() {
		return m_hierarchy;
	}

	public List<Member> getMembers() throws MetadataException {
		return m_members;
	}

	void add(Member member) {
		m_members.add(member);
	}
}
