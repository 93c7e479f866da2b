/*
 * Status viewer that loads its text from the product property bundle for the client locale and
 * always reports that it cannot print.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.spkviewer.visuals.results.StatusViewer;

import java.util.ResourceBundle;

/**
 * Enterprise Miner specific implementation.
 * 
 */
public class EMStatusViewer extends StatusViewer 
{

  private static final long serialVersionUID = 1L;


	protected ResourceBundle getResourceBundle() 
	{
	  return Main._products.getPropertyBundle(Main.clientLocale, true);
	}
      
    public boolean canPrint() 
    {
       return false;
    }
    

}
