/*
 * Event whose source is a query selection; it exposes that selection's query text, name-value map,
 * selected projects and repositories by delegating to it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ModelRepository;

import java.util.EventObject;
import java.util.Map;

public class  MRQueryEvent extends EventObject{
	
	 MRQuerySelection query ;

	public MRQueryEvent(MRQuerySelection query ) {
		super(query);
		this.query = query ; 
	}
	
	
	
	public Map getQueryNameValues() {
	
		return query.getQueryNameValues();
	}

	public String getQueryString() {
		return query.getQueryString();
	}

	public ModelRepository[] getSelectedModelRepository() {
		// Copies the selection's Object array into a typed array; each element must be a
		// ModelRepository, or the cast throws ClassCastException.
		Object[] object = query.getSelectedModelRepository();  
		ModelRepository[] repos = new ModelRepository[object.length] ;
		for(int i = 0 ;i < object.length ; i++){
			repos[i] = (ModelRepository) object[i];
		}
		return repos ; 
	}

	public MiningProject[] getSelectedProjects() {
		return query.getSelectedProjects();
	}
}
