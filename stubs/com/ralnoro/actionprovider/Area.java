// Stand-in for the platform's action area: names the place actions show in ("TOOLBAR_AREA", "DATA_CELL_AREA", ...).
package com.ralnoro.actionprovider;

public class Area {

	private final String name;

	public Area(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof Area && name.equals(((Area) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
