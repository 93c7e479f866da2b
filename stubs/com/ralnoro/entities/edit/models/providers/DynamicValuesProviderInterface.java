// Stand-in for the platform's DynamicValuesProviderInterface: holds what its callers put in it.
package com.ralnoro.entities.edit.models.providers;

public interface DynamicValuesProviderInterface {

}
