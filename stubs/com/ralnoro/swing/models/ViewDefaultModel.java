// SKELETON
package com.ralnoro.swing.models;

public class ViewDefaultModel {
}
