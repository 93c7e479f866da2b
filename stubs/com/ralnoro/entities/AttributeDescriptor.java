// Stand-in for the platform's attribute description; callers only pass it on (no one here makes or reads one).
package com.ralnoro.entities;

public class AttributeDescriptor {
}
