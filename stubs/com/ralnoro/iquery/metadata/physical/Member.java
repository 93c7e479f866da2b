// Stand-in for the platform's Member: a member of a level, with its child members.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;

public class Member extends OlapItem {
	private final Level m_level;

	private final List<Member> m_childrenMembers = new ArrayList<Member>();

	/** A member of the level, a child of the parent member when there is one. */
	public Member(Level level, Member parent, String uniqueName, String caption) {
		super(uniqueName, caption);
		m_level = level;
		level.add(this);
		if (parent != null) {
			parent.m_childrenMembers.add(this);
		}
	}

	protected Cube getCube() {
		return m_level.getCube();
	}

	public String getMemberName() throws MetadataException {
		return getCaption();
	}

	public List<Member> getChildrenMembers() throws MetadataException {
		return m_childrenMembers;
	}

	public int getChildrenCardinality() throws MetadataException {
		return m_childrenMembers.size();
	}
}
