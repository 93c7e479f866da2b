/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.ralnoro.swing.models;

public interface DataItemRoleProvider {
}
