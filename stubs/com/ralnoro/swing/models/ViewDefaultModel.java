// Stand-in for the platform's view default model contract: a data model that says whether its view's default model is attached.
package com.ralnoro.swing.models;

public interface ViewDefaultModel {

	boolean isDefaultModelAttached();
}
