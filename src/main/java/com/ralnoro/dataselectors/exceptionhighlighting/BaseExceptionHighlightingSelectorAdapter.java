package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * An implementation of <code>ExceptionHighlightingSelectorInterface</code>
 * provided to take care of common processing and simplify the process of
 * implementing the ExceptionHighlightingForm model.
 * 
 * <p>
 * Specific lists or other information can be supplied by subclasses
 * overriding the corresponding accessors.
 * 
 * Subclasses are only required to implement access of the metadata for elements
 * of the model and form.
 * 
 *
 */
public abstract class BaseExceptionHighlightingSelectorAdapter implements
    ExceptionHighlightingSelectorInterface
{

	 /**
     * A nested helper class that inplements KeyValueItemInterface and provides 
     * a basic model for the key value items that will be added to the model's
     * lists of available fonts, colors, etc...
	 */
	public class KeyValueItem implements KeyValueItemInterface {
	    /**
	     * The KeyValueItem(String) constructor sets the key and display value to the same string.
	     */
	    private String key = null;
	    private String value = null;;

	    /**
	     * Create a KeyValueItem that will have a key and display value that
	     * are the same. Used in many cases in sub classes of this class.
	     * @param keyValue A String to server as both the key and display value.
	     */
	    public KeyValueItem(String keyValue) {
	        setKey(keyValue);
	        setDisplayValue(keyValue);
	    }
	    
	    /**
	     * Create a KeyValueItem with simply set values. No logic required.
	     * @param key The value for the items key.
	     * @param value The display value for the item.
		 */
	    public KeyValueItem(String key, String value) {
	        super();
	        setKey(key);
	        setDisplayValue(value);
	    }
	    public String getKey() {
	        return key;
	    }
	    public void setKey(String key) {
	        this.key = key;
	    }
		public String getDisplayValue() {
			return value;
		}
		public void setDisplayValue(String value) {
			this.value = value;
		}
	}
	
	/** Key into the ExceptionHighlightingAdapter resource bundle */
	protected String RB_KEY = "ExceptionHighlightingAdapter."; //$NON-NLS-1$

	/** The locale to use when accessing resources. */
	protected Locale locale = null;

	/** Flag to indicate if the adapter is implemented for OLAP or adhoc reporting */
	protected boolean isOLAP = false;
	
	/** A map of rules that reflects the current state of the form */
	protected Map rules;
	
	/** 
	 * RI properties
	 */	
	protected boolean addAutomaticToFontInfo = true;
	
//	=== Initialization ===

	/**
	 * Create a new Adapter with an empty, insertion ordered map of rules.
	 */
	public BaseExceptionHighlightingSelectorAdapter() {
		super();
		// Insertion order is kept so that rules come back from getRules() in the order they were
		// added.
		rules = new LinkedHashMap();
	}

	
	/**
	 * Return a map of supported conditions. Conditions are
	 *  operations that can be performed on data items
	 *  such as "==", ">", "<" etc. Index by user presentable expressions 
	 *  like ==, '>' etc.
	 * @return A Map of these user presentable expressions (operators) with map entry structure as follows.  
	 * <p>
	 * <ul><li> Map Key: An expression representing of one of the valid conditional entries in the 
	 * form: [ <code>&lt;</code>,  <code>&gt;</code>,  <code>&lt;=</code>, <code>&gt;=</code>,   <code>==</code>, <code>!=</code>, <code>between</code>, <code>==missing</code>]
 	 * <li/> Map Value: a textual description for use in building a user interface
	 * </ul>
	 */
	public Map getSupportedConditions() {
		// A LinkedHashMap keeps the insertion order below, so a UI built from this map lists the
		// operators in that order. The keys "between" and "==missing" are matched literally by
		// ExceptionHighlightingOLAPRule.getExpression().
		LinkedHashMap conditions = new LinkedHashMap();
	
		conditions.put("==",   RB.getStringResource(RB_KEY, "Condition.Equal.txt", getLocale())); //$NON-NLS-1$
		conditions.put("!=",   RB.getStringResource(RB_KEY, "Condition.NotEqual.txt", getLocale()));; //$NON-NLS-1$
		conditions.put("<",    RB.getStringResource(RB_KEY, "Condition.LessThan.txt", getLocale())); //$NON-NLS-1$
		conditions.put("<=",   RB.getStringResource(RB_KEY, "Condition.LessThanOrEqual.txt", getLocale())); //$NON-NLS-1$
		conditions.put(">",    RB.getStringResource(RB_KEY, "Condition.GreaterThan.txt", getLocale())); //$NON-NLS-1$
		conditions.put(">=",   RB.getStringResource(RB_KEY, "Condition.GreaterThanOrEqual.txt", getLocale())); //$NON-NLS-1$
		conditions.put("between",   RB.getStringResource(RB_KEY, "Condition.Between.txt", getLocale())); //$NON-NLS-1$
		conditions.put("==missing",   RB.getStringResource(RB_KEY, "Condition.IsMissingValue.txt", getLocale())); //$NON-NLS-1$

		return conditions;
	}

	/**
	 * Even though a model may have many rules, depending on what a particular
	 * form is attempting to accomplish, only one rule may be displayed at a 
	 * time. This method allows a form obtain the rules associated 
	 * with a particular model so rule selection UI can be generated.
	 * 
	 * @return the map of rules associated with this model, keyed by rule id.  
	 */
	public Map getRules() {
		// The live map is returned, so changes made by a caller act directly on this adapter's
		// rules.
		return rules;
	}

	/**
	 * The interface called to ask the model to accept and store a rule on
	 * behalf of an ehForm.
	 * 
	 * @see com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorInterface#addRule(com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface)
	 */
	public void addRule(ExceptionHighlightingRuleInterface rule) {
        // Rules are keyed by id, so adding a rule whose id is already present replaces the earlier
        // rule. The replacement keeps the original insertion position in the LinkedHashMap.
        rules.put(rule.getId(), rule);
	}

	/**
	 * Remove a rule from the rules associated with this model when asked by 
	 * an ehForm.
	 * @see com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorInterface#removeRule(java.lang.String)
	 */
	public void removeRule(String ruleId) {
		rules.remove(ruleId);
	}

	/**
	 * Return an ordered list of Color objects.
	 * 
	 * If, for instance, the Color was blue a user 
	 * presentable expression would be localised and the key would be something like 
	 * <code>&HTML=blue;</code>.
	 * @return An ordered list of keyValueItems representing sas language 
	 * preferences. Where the key <code>key</code> is of the form  &HTML=blue</code>
	 * or <code>&HTML=#0000FF</code>, and <code>value</code> is the textual description
	 * of the color for use in building a user interface.
	 * 
	 * This implementation returns an empty list; subclasses may override it to
	 * supply colors.
	 */
	public List getColors() {
		ArrayList colors = new ArrayList();
		return colors;
	}

	/**
	 * Return a list of available font sizes.
	 * @return A List of KeyValueItem objects that contain the values of the 
	 * key and user presentable expression for each of the possible font size 
	 * option such as "n pt" where n is 8,9,10,12 etc..., optionally preceded by
	 * an automatic (default) entry.
	 * 
	 * @see com.ralnoro.dataselectors.exceptionhighlighting.BaseExceptionHighlightingSelectorAdapter.KeyValueItem
	 */
	public List getFontSizes() {
		ArrayList fontSizes = new ArrayList();
		// When this flag is on, the automatic entry is inserted ahead of the sizes so that it
		// becomes the default returned by getDefaultFontSize().
		if (isAddAutomaticToFontInfo()){
			KeyValueItem automatic = new KeyValueItem("DEFAULT", RB.getStringResource(RB_KEY, "default.txt", getLocale())); //$NON-NLS-1$
			fontSizes.add(automatic);
		}
		// For each size the key carries the "pt" unit and the display value is the bare number, so
		// "12pt" is shown as "12".
		fontSizes.add(new KeyValueItem("8pt", "8"));   //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("9pt", "9"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("10pt", "10"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("12pt", "12"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("14pt", "14"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("16pt", "16"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("18pt", "18"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("20pt", "20"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("22pt", "22"));  //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$
		fontSizes.add(new KeyValueItem("24pt", "24")); //$NON-NLS-1$ $NON-NLS-2$ //$NON-NLS-3$

		return fontSizes;
	}

	/**
	 * Return a list of Font objects that this model provides for use 
	 * with an Exception Highlighting Form.
	 * This implementation returns null.
	 * @return An ordered list of keyValueItems representing sas language 
	 * preferences. Where the key <code>key</code> is of the form <code>Arial</code>
	 * (varible names are valid and are left unencoded) or <code>*{font "Dialoge"}</code> 
	 * , and <code>value</code> is the textual description
	 * of the font for use in building a user interface e.g. <code>Arial</code>.  
	 */
	public List getFonts() {
		// Callers must handle null here; getDefaultFont() checks for it.
		return null ;
	}

	/**
	 * Get the tree model for level selection.
	 * @return An ordered of TreeNodes that have a key represented by a String like
	 * [productsdimension].[prodtype] or [Customers].[Customer_Type] and a value that is 
	 * represented by a String like Product Type or Customer Type, which are localised.
	 * This implementation returns null.
	 */
	public TreeModel getLevelTreeModel(){
		return null;
	}
	
	/**
	 * Return a list of available images.
	 * @return A list of image file names. 
	 */
	public List getImages(){
		ArrayList images = new ArrayList();

		images.add("YellowSmiley.gif");
		images.add("YellowNeutral.gif");
		images.add("YellowFrown.gif");
		images.add("BlueSmiley.gif");
		images.add("BlueNeutral.gif");
		images.add("BlueFrown.gif");
		images.add("GreenSmiley.gif");
		images.add("GreenNeutral.gif");
		images.add("GreenFrown.gif");
		images.add("RedSmiley.gif");
		images.add("RedNeutral.gif");
		images.add("RedFrown.gif");
		images.add("GreenDiamond.gif");
		images.add("YellowDiamond.gif");
		images.add("RedDiamond.gif");
		images.add("GreenCheck.gif");
		images.add("YellowCheck.gif");
		images.add("RedCheck.gif");
		images.add("GreenBall.gif");
		images.add("YellowBall.gif");
		images.add("RedBall.gif");
		images.add("GreenUp.gif");
		images.add("YellowSideways.gif");
		images.add("RedDown.gif");
		images.add("GreenStar.gif");
		images.add("YellowStar.gif");
		images.add("RedStar.gif");
		images.add("GreenSquare.gif");
		images.add("YellowSquare.gif");
		images.add("RedSquare.gif");
		images.add("ThumbsUp1.gif");
		images.add("ThumbsDown1.gif");
		images.add("ThumbsUp2.gif");
		images.add("ThumbsDown2.gif");
		images.add("Critical.gif");
		images.add("Warning.gif");
		images.add("Frown.gif");
		images.add("Smiley.gif");
		images.add("WeatherPartiallyCloudy.gif");
		images.add("WeatherStormy.gif");
		images.add("WeatherSunny.gif");

		return images;
    }

	/**
	 * Indicate if an adapter uses OLAP that depends on hierarchichal references
	 * hierarchical reference. This boolean is used to decide indexing techniques
	 * and is exposed to the implementing classes.
	 * @return true if the implementing adapter uses a model that has business metadata, e.g. requires 
	 * information about levels and other OLAP values, otherwise false.
	 */
	public boolean isOLAP(){
		// This returns a constant and ignores the isOLAP field, so setting the field has no effect
		// on the result; subclasses override this method instead.
		return false;
	}
	
//	=== Processing ===

    /**
     * Indicate if the image name returned by the getImages() method is a 
     * complete path. 
     */
	public boolean isCompleteImagePath() {
        return false;
    }

    public boolean isAddAutomaticToFontInfo() {
        return addAutomaticToFontInfo;
    }

    public void setAddAutomaticToFontInfo(boolean addAutomaticToFontInfo) {
        this.addAutomaticToFontInfo = addAutomaticToFontInfo;
    }

	/**
	 * Return the locale for the current instance of the adapter. 
	 * @see com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorInterface#getLocale()
	 */
	public Locale getLocale() {
		return locale;
	}
	
	/**
	 * Set the locale for the adapter.
	 * @param locale the locale to be assigned to this model for internationalization.
	 */
	public void setLocale(Locale locale){
		this.locale = locale;
	}

	/**
	 * Get the default font based on key.
	 * @return the default font key. 
	 */
	public String getDefaultFont() {
		// getFonts() is called twice, so an override that builds a new list each time builds it
		// twice here. A non-null but empty list throws IndexOutOfBoundsException, and elements
		// must be KeyValueItem or the cast fails.
		if (getFonts() != null){
			return ((KeyValueItem) getFonts().get(0)).getKey();
		}
		else 
			return null;
	}

	/**
	 * Get the default font size based on key.
	 * @return the default font size key. 
	 */
	
	public String getDefaultFontSize() {
		// The first entry is taken as the default size. With the automatic entry enabled this is
		// "DEFAULT", otherwise "8pt". Subclasses that override getFontSizes must return a
		// non-empty list of KeyValueItem, or this throws.
		return ((KeyValueItem) getFontSizes().get(0)).getKey();
	}

	
//	===  Query level stuff ===
	
	/**
	 * Return the result items from the query.
     * @see com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorInterface#getResultItems()
	 */
	public List getResultItems() {
	    // getModel() must return a BusinessQuery, or this cast throws ClassCastException.
	    return ((BusinessQuery) this.getModel()).getResultItems();
	}
	
	/**
	 * Returns a map of result item (key) <==> boolean (value).
	 * The structure of results is obtained by asking the query (BusinessQuery object) and
	 * the measures are obtained from getMeasureNames().
	 * @return A HashMap in which each result item is associated with the boolean value false if the item is a measure
	 * and true otherwise.
	 */
	public Map getResultItemMap() {
		
		Map riMap = new HashMap();
		Map measureMap = this.getMeasureNames();
        // Each result item is classed by two tests in turn. If its result set ID is a key of
        // getMeasureNames(), it maps to false, a measure, whatever its declared structure.
        // Otherwise it maps to true unless its structure is STRUCTURE_MEASURE. So an item counts
        // as a measure when either test holds.
        for (Iterator dataItemIterator = ((BusinessQuery) this.getModel()).getResultItems().iterator(); dataItemIterator.hasNext();) {
            DataItem element = (DataItem) dataItemIterator.next();
			if (measureMap.containsKey(element.getResultSetID())){
				riMap.put(element,Boolean.valueOf(false));
			}
			else {
				// Boolean.valueOf returns the shared Boolean instances, so callers may compare
				// values with equals and get consistent results.
				riMap.put(element, Boolean.valueOf(!element.getStructure().equals(StructureOfDataItem.STRUCTURE_MEASURE)));
			}
        }
		return riMap;
	}	
}
