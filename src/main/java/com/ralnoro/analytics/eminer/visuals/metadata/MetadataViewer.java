package com.ralnoro.analytics.eminer.visuals.metadata;

/**
 * Shown views use this to display content or a single view.
 */
public interface MetadataViewer
{
  /**
   * Display the views for a metadata content
   */
  public void display(MetadataContentProvider contentProvider);

  /**
   * Display a view 
   */
  public void display(MetadataView mview);
}
