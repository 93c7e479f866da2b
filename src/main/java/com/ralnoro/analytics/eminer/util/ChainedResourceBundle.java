/*
 * Looks up a resource across an ordered series of bundles and returns the first non-null value
 * found. The public constructor wraps the first bundle in itself and links one private wrapper for
 * each further bundle. handleGetObject walks that linked list recursively. Optionally the last
 * link answers a missing key with the key itself instead of null.
 */
package com.ralnoro.analytics.eminer.util;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
The ChainedResourceBundle lets you chain several resource bundles together and
return values from the first resource bundle that contains it.
<strong style="color:red">Note that keys are not properly handled.</strong>
*/
public class ChainedResourceBundle extends ResourceBundle {
    /**
     * The bundle wrapped by this link, also registered as the ResourceBundle parent.
     */
    private ResourceBundle      _parent;
    private ChainedResourceBundle _nextInChain;

    private Method _handleGetObject;
    private final Object[] _objArray = new Object[1];
    
    private boolean _returnKeyWhenNotFound=false;

    public ChainedResourceBundle(ResourceBundle[] chain) {
    	this(chain, false);
    }
    
    /**
     * For chain [A, B], A is held here and B in a new link. For a key that only B has, A.getObject
     * fails, the failure is swallowed, and B's link supplies the value.
     */
    public ChainedResourceBundle(ResourceBundle[] chain, boolean returnKeyWhenNotFound) {
        if (chain.length < 1) {
            throw new IllegalArgumentException("there must be at least one link in the chain");
        }
        _parent = chain[0];
        setParent(_parent);
        ChainedResourceBundle current = this;
        for (int i=1; i<chain.length; i++) {
            ChainedResourceBundle rb = new ChainedResourceBundle(chain[i], returnKeyWhenNotFound);
            current.setNextInChain(rb);
            current = rb;
        }
        // The flag is passed to every new link, so the end of the chain behaves the same at any
        // length, including a single bundle where this link is the last.
        _returnKeyWhenNotFound=returnKeyWhenNotFound;
    }

    private ChainedResourceBundle(ResourceBundle parent, boolean returnKeyWhenNotFound) {
        setParent(parent);
        _parent = parent;
        _returnKeyWhenNotFound=returnKeyWhenNotFound;
    }
    
    private void setNextInChain(ChainedResourceBundle nextInChain) {
        this._nextInChain = nextInChain;
    }

    /**
     * Any exception from a bundle, such as a missing key, counts as not found. A null result lets
     * ResourceBundle.getObject try the parent and then throw MissingResourceException.
     */
    protected Object handleGetObject(String key) {
    	try {
	    	Object val = null;
	    	try {
	    		val = _parent.getObject(key);
	        } catch (Exception ex) {
	        }
	        if (val != null) {
	            return val;
	        }
	        if (_nextInChain != null) {
	        	try {
	        		val = _nextInChain.handleGetObject(key);
	            } catch (Exception ex) {
	            	return val;
	            }
	        } else {
	        	if (_returnKeyWhenNotFound) {
	        		return key;
	        	} else {
	        		return val;
	        	}
	        }
	        return val;
    	}catch(Throwable t)
    	{
    		t.printStackTrace();
    		return null;
    	}
    }

    public Enumeration getKeys() {
    	// only the keys of the first bundle in the chain are returned
        return _parent.getKeys();
    }

}
