// Stand-in for the platform's OLAP cube description: a cube of the OLAP metadata, known by its name.
package com.ralnoro.storage.olap;

public interface CubeInterface {
	String getName() throws OLAPException;
}
