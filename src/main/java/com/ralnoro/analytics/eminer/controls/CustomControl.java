/*
 * A control that exposes its options as a string-to-string map.
 */
package com.ralnoro.analytics.eminer.controls;

import java.util.Map;

public interface CustomControl extends Control {

  public Map<String,String> getOptions();
  
}
