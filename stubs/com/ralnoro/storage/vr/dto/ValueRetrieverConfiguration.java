// Stand-in for the platform's ValueRetrieverConfiguration: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public class ValueRetrieverConfiguration {

}
