// Stand-in for the platform's EntityKeyInterface: holds what its callers put in it.
package com.ralnoro.entities;

public interface EntityKeyInterface {

}
