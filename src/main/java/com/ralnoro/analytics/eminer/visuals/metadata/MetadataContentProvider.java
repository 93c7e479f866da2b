package com.ralnoro.analytics.eminer.visuals.metadata;

import java.util.Map;

/** Interface for meta data content provider. A provider returns views and associated content meta data for a model or a project.
 *
 */
public interface MetadataContentProvider {

    /** Return view for the given view name. Return null if the view cannot be found.
     * @param viewName
     * @return
     */
    public MetadataView getView(String viewName) ;
    
    /**
     * Return all available views for the provider
     * @return
     */
    public MetadataView[] getViews();
    
    /** Return content for a view
     * @param key
     * @return
     */
    public Object getViewData(String key);

    /**Return a map containing Metadata properties for a Mining Result. 
     * @return
     */
    public Map  getMetadataPropeties();

	    /** Executed by client to terminate the metadata provider
	     */
	    public void term();
	}
