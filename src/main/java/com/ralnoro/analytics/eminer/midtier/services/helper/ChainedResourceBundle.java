package com.ralnoro.analytics.eminer.midtier.services.helper;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Looks keys up through a chain of resource bundles. Each link first asks its own bundle and then
 * the next link. The first bundle alone supplies the key list.
 */
public class ChainedResourceBundle extends ResourceBundle {

	private ResourceBundle parent;
	private ChainedResourceBundle nextInChain;
	
	private boolean returnKeyWhenNotFound = false;
	
	/**
	 * Creates a resource bundle by chaining several resource bundles together. 
	 * If the source resource bundle for this new bundle returns null,
	 * go to the next in the chain.
	 * 
	 * This is meant for not needing to replicate keys through localized bundles,
	 * where one key only adds a diff value to a identical resource bundle.
	 * 
	 * The first is the master, and is used for listing the keys in the bundle.
	 * 
	 * @param resourceBundles the collection of {@link ResourceBundle}'s to chain
	 */
	public ChainedResourceBundle(ResourceBundle[] resourceBundles) {
		this(resourceBundles, false);
	}
	
	/**
	 * Creates a resource bundle by chaining several resource bundles together. 
	 * If the source resource bundle for this new bundle returns null,
	 * go to the next in the chain.
	 * 
	 * This is meant for not needing to replicate keys through localized bundles,
	 * where one key only adds a diff value to a identical resource bundle.
	 * 
	 * The first is the master, and is used for listing the keys in the bundle.
	 * 
	 * @param resourceBundles the collection of {@link ResourceBundle}'s to chain
	 * @param returnKeyWhenNotFound if no resourceBundle contains the key, return the key again.
	 *
	 */
	public ChainedResourceBundle(ResourceBundle[] resourceBundles, boolean returnKeyWhenNotFound) {
		if(resourceBundles.length < 1) {
			throw new IllegalArgumentException("There must be at least one link in the chain.");
		}
		
		// The first bundle is the master: getKeys lists only its keys, even when later bundles
		// hold more.
		parent = resourceBundles[0];
		setParent(parent); //Take parent into account when looking up keys
		
		ChainedResourceBundle current = this;
		// Each later bundle gets its own link, built with the private constructor, so links never
		// build chains of their own. For {A, B, C}, this gives this(A) -> link(B) -> link(C).
		for(int i = 1; i < resourceBundles.length; i++) {
			ChainedResourceBundle rb = 
				new ChainedResourceBundle(resourceBundles[i], returnKeyWhenNotFound);
			current.setNextInChain(rb);
			current = rb;
		}
		
		this.returnKeyWhenNotFound = returnKeyWhenNotFound;
	}
	
	@Override
	public Enumeration<String> getKeys() {
		return parent.getKeys();
	}

	/**
	 * Order is this link's bundle, then the rest of the chain. Exceptions from any bundle are
	 * treated as "not found" and never reach the caller.
	 */
	@Override
	protected Object handleGetObject(String key) {
		Object val = null;
		try {
			try {
				val = parent.getObject(key);
			} catch(Exception ex) {
				//getObject throws a MissingResourceException when the key is not found;
				//fall through to the next link in the chain.
			}
			
			if(null != val) return val;
			
			// When a next link exists, its answer is returned as it is. So returning the key in
			// place of null happens only at the last link.
			if(null != nextInChain) {
				try {
					val = nextInChain.handleGetObject(key);
				} catch (Exception ex) { 
					//The rest of the chain did not match the key; val stays null.
				}
				return val;
			} else if(!returnKeyWhenNotFound) {
				return val; //Should be null at this point	
			} else {
				return key;
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds one link around a single bundle; the caller wires nextInChain afterwards.
	 */
	private ChainedResourceBundle(ResourceBundle parent,
			boolean returnKeyWhenNotFound) {
		setParent(parent);
		this.parent = parent;
		this.returnKeyWhenNotFound = returnKeyWhenNotFound;
	}
	
	private void setNextInChain(ChainedResourceBundle nextInChain) {
		this.nextInChain = nextInChain;
	}
}
