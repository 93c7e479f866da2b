// Stand-in for the platform's value retriever configuration: the base of the settings a value retriever is given.
package com.ralnoro.storage.vr.dto;

public class ValueRetrieverConfiguration {
}
