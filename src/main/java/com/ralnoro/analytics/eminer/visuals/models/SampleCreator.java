/*
 * Declares the contract for a sampler: set source and result table names and a method code, then
 * call createSample, which may throw any Exception.
 */
package com.ralnoro.analytics.eminer.visuals.models;

public interface SampleCreator {
    
	/**
	 * Codes accepted by setMethod and returned by getMethod.
	 */
	public static final int FIRSTN_METHOD = 1;
	public static final int RANDOM_METHOD = 2;
	
    public abstract void setSourceTable(String sourceTable);
    public abstract String getSourceTable();
    
    public abstract void setResultTable(String resultTable); 
    public abstract String getResultTable();
    
    public abstract void createSample() throws Exception;
    
    public abstract int getMethod();
    public abstract void setMethod(int method);
}
