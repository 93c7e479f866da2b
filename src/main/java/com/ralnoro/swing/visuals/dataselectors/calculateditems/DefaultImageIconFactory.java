package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import com.ralnoro.dataselectors.calculateditems.CalculatedObjectFactoryInterface;
import com.ralnoro.visuals.Resources;

import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This is a simple implementation of a factory used by the calculated items dialog to
 * fetch image icons used graphically in the interface.
 * */
public class DefaultImageIconFactory implements CalculatedObjectFactoryInterface.ImageIconFactoryInterface {
	/**
	 * Loaded once per class for the default locale; stays null if neither bundle lookup succeeds,
	 * and then every uncached lookup fails.
	 */
	static ResourceBundle m_bundle = getResourceBundle(DefaultImageIconFactory.class);
	
	/**
	 * Cache of icons already loaded, keyed by image name. The resource bundle maps
	 * each key to the file name of an icon located in the classpath as a resource.
	 * */
	private static Hashtable m_imageCache = new Hashtable();
	
	
	/**
	 * Return the ImageIcon corresponding to the application specific key. 
	 * */
	public Icon getImageIconByImageName(String imageName){
		// Cache hits skip the bundle and the resource load; a missing icon is never cached, so it
		// is retried on every call.
		Icon returnValue = null;
		returnValue = (Icon) m_imageCache.get(imageName);
		if(returnValue == null){
		    // Throws MissingResourceException when the key is not in the bundle.
		    String filename  = m_bundle.getString(imageName);
		    returnValue =   Resources.getImageIcon(filename);
		    if(returnValue != null){
		    	m_imageCache.put(imageName,returnValue);
		    }
		}
		return returnValue;
	}
    
    
    /**
     * Loads the bundle named after the class's fully qualified name, returning null instead of
     * throwing when both attempts fail.
     */
    private static ResourceBundle getResourceBundle(Class source)
    {
        String strBundlePath = source.getName();
        
        Locale locale = Locale.getDefault();            

        ResourceBundle returnValue = null;
        try {
			// Catching Throwable here also covers errors raised during bundle loading, not just a
			// missing bundle.
			returnValue = ResourceBundle.getBundle( strBundlePath, locale);
		} catch (Throwable e) {
			try {
				// second attempt through PropertyResourceBundle
				returnValue = PropertyResourceBundle.getBundle(strBundlePath,locale);
			} catch (Throwable e2) {
			
				return null;
			}
		}
        return returnValue;
    }
}
