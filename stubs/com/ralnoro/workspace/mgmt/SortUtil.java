// Stand-in for the platform's sort utilities: sorts metadata objects by name, ignoring case.
package com.ralnoro.workspace.mgmt;

import com.ralnoro.metadata.remote.CMetadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortUtil {

	private SortUtil() {
	}

	/** A new list of the objects in ascending order of their names (metadata objects) or texts (other objects). */
	public static List sortAscending(List objects) {
		List<Object> sorted = new ArrayList<Object>(objects);
		Collections.sort(sorted, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return key(a).compareToIgnoreCase(key(b));
			}
		});
		return sorted;
	}

	private static String key(Object o) {
		if (o instanceof CMetadata) {
			try {
				String name = ((CMetadata) o).getName();
				return name == null ? "" : name;
			} catch (RemoteException e) {
				return "";
			}
		}
		return String.valueOf(o);
	}
}
