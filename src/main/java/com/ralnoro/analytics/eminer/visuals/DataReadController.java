package com.ralnoro.analytics.eminer.visuals;

/**
 * Controls a data read that can be paused and resumed.
 */
public interface DataReadController 
{
	public void start();
	
	public void stop();	
	
	public void resume(); // Continue the read if stopped
}
