// Stand-in for the platform's member comparator: orders OLAP members by the depth of their level, root first.
package com.ralnoro.storage.olap;

import java.util.Comparator;

public class MemberLevelComparator implements Comparator<MemberInterface> {
	public static final MemberLevelComparator defaultInstance = new MemberLevelComparator();

	public int compare(MemberInterface m1, MemberInterface m2) {
		try {
			int d1 = m1.getLevel().getDepth();
			int d2 = m2.getLevel().getDepth();
			return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
		}
		catch (OLAPException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
