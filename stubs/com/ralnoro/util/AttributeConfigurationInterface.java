// Stand-in for the platform's attribute-configuration marker: an object configured through attributes.
package com.ralnoro.util;

public interface AttributeConfigurationInterface {
}
