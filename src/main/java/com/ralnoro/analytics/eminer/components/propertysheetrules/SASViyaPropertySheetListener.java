/*
 * Applies enable rules to a selection property sheet. The SelectionTable field stays editable
 * unless both the interval and the class criteria are set to DEFAULT. The SelectionDepth field is
 * editable only when the class criterion is one of five listed values. Each criteria change reads
 * the other criterion's current value from the model, so the two are judged together. The same
 * location rules that SASCodePropertySheetListener applies switch the external-file and catalog
 * fields for four location properties, and static accessors expose the three key property names.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Arrays;
import java.util.List;

public class SASViyaPropertySheetListener extends DefaultPropertySheetListener
{
	private static final String PROPERTY_SELECTIONTABLE = "SelectionTable";
    private static final String PROPERTY_INTERVALCRITERIA = "intervalCriteria";
    private static final String PROPERTY_CLASSCRITERIA = "classCriteria";
    
    /**
     * The sentinel value that disables the selection table when both criteria hold it at once.
     */
    private static final String PROPERTY_VALUE_DEFAULT = "DEFAULT";
    
    /**
     * Only these four names are listed; the location properties handled further down are not among
     * them.
     */
    private static final String [] DEFAULT_PROPERTIES = { PROPERTY_SELECTIONTABLE, 
    													  PROPERTY_INTERVALCRITERIA, 
    													  PROPERTY_CLASSCRITERIA,
                                                          "SelectionDepth"
                                                         };
    
    /**
     * Class criteria values that enable SelectionDepth. Matching is exact and case-sensitive
     * through List.contains, and the list from Arrays.asList is fixed-size.
     */
    private static final List<String> SELECTIONCLASSCRITERIAVALUES_FOR_SELECTIONDEPTH 
    					  = Arrays.asList(new String[] { "_RESP_",
                                                           "_CUMRESP_",
                                                           "_GAIN_",
                                                           "_LIFT_",
                                                           "_CUMLIFT_" 
                                                          });

    
    public SASViyaPropertySheetListener( PropertySheetModel propertySheetModel )
    {
        super( propertySheetModel, DEFAULT_PROPERTIES );
    }
    
    public void propertyUpdated( String propertyName , Object propertyValue )
    {
        String value = propertyValue.toString();
        if( propertyName.equals( PROPERTY_INTERVALCRITERIA ) )
        {
            // The other criterion is fetched from the model, so this rule relies on the model
            // already holding a value for classCriteria.
            String classCriteriaValue = psModel.getPropertyValue( PROPERTY_CLASSCRITERIA );
            setSelectionTableEnabled( value, classCriteriaValue );
        }
        else if( propertyName.equals( PROPERTY_CLASSCRITERIA ) )
        {
            String intervalCriteriaValue = psModel.getPropertyValue( PROPERTY_INTERVALCRITERIA );
            setSelectionTableEnabled( value, intervalCriteriaValue );
		    // Only a class criteria change updates SelectionDepth; interval criteria changes never
		    // touch it. For example, classCriteria "_LIFT_" enables it and "DEFAULT" disables it.
		    setSelectionDepthEnabled( value );
        }
        else if( propertyName.equals( "Location" ) )
        {
            // The same three-way rule as the code-location sheet: INTERNAL disables both fields,
            // FILE enables only External, CATALOG enables only Catalog, and other values change
            // nothing.
            if( value.equals("INTERNAL") )
            {
              psModel.setPropertyEnable( "External", false );
              psModel.setPropertyEnable( "Catalog", false );
            }
            else if( value.equals("FILE") )
            {                                                 
               psModel.setPropertyEnable( "External", true );
               psModel.setPropertyEnable( "Catalog", false );
            }
            else if( value.equals("CATALOG") )
            {
               psModel.setPropertyEnable( "External", false );
               psModel.setPropertyEnable( "Catalog", true );
            }                
        }
        else if( propertyName.equals( "GenCodeLocation" ) )
        {
            if( value.equals("INTERNAL") )
            {
              psModel.setPropertyEnable( "GenCodeExternal", false );
              psModel.setPropertyEnable( "GenCodeCatalog", false );
            }
            else if( value.equals("FILE") )
            {                                                 
               psModel.setPropertyEnable( "GenCodeExternal", true );
               psModel.setPropertyEnable( "GenCodeCatalog", false );
            }
            else if( value.equals("CATALOG") )
            {
               psModel.setPropertyEnable( "GenCodeExternal", false );
               psModel.setPropertyEnable( "GenCodeCatalog", true );
            }
        }
        else if( propertyName.equals( "ScoreLocation" ) )
        {
            // NONE is accepted only for ScoreLocation, where it disables both score fields.
            if( value.equals("INTERNAL") )
            {
              psModel.setPropertyEnable( "ScoreExternal", false );
              psModel.setPropertyEnable( "ScoreCatalog", false );
            }
            else if( value.equals("FILE") )
            {                                                 
               psModel.setPropertyEnable( "ScoreExternal", true );
               psModel.setPropertyEnable( "ScoreCatalog", false );
            }
            else if( value.equals("CATALOG") )
            {
               psModel.setPropertyEnable( "ScoreExternal", false );
               psModel.setPropertyEnable( "ScoreCatalog", true );
            }
            else if( value.equals("NONE") )
            {
               psModel.setPropertyEnable( "ScoreExternal", false );
               psModel.setPropertyEnable( "ScoreCatalog", false );
            }
        }
        else if( propertyName.equals( "ReportLocation" ) )
        {
            if( value.equals("INTERNAL") )
            {
              psModel.setPropertyEnable( "ReportExternal", false );
              psModel.setPropertyEnable( "ReportCatalog", false );
            }
            else if( value.equals("FILE") )
            {                                                 
               psModel.setPropertyEnable( "ReportExternal", true );
               psModel.setPropertyEnable( "ReportCatalog", false );
            }
            else if( value.equals("CATALOG") )
            {
               psModel.setPropertyEnable( "ReportExternal", false );
               psModel.setPropertyEnable( "ReportCatalog", true );
            }
        }

    }

    /**
     * Sets SelectionDepth from one class criteria value; anything outside the five listed values,
     * including DEFAULT or null, disables it.
     */
    private void setSelectionDepthEnabled( String criteriaValue )
    {
        boolean enabledSelectionDepth = false;
    
        if( SELECTIONCLASSCRITERIAVALUES_FOR_SELECTIONDEPTH.contains( criteriaValue ) )
        {
        	enabledSelectionDepth = true;
        }

        psModel.setPropertyEnable( "SelectionDepth", enabledSelectionDepth );
    }
    
    /**
     * Disables SelectionTable only when both values equal DEFAULT. The two arguments are compared
     * the same way, so their order does not matter. For example, DEFAULT and DEFAULT give false,
     * while DEFAULT and _GAIN_ give true. The second value is read only when the first is DEFAULT.
     */
    private void setSelectionTableEnabled( String defaultPropertyValue, String adjacentPropertyValue )
    {    	
    	boolean enableSelectionTable = true;
    	
        if( defaultPropertyValue.equals(PROPERTY_VALUE_DEFAULT) && adjacentPropertyValue.equals(PROPERTY_VALUE_DEFAULT) )
        {
            enableSelectionTable = false;
        }
        
        psModel.setPropertyEnable( PROPERTY_SELECTIONTABLE, enableSelectionTable );
    }
    
    /**
     * These accessors expose the key property names to subclasses and to classes in this package,
     * so those callers use the same strings as this listener.
     */
    protected static String getSelectionTablePropertyName()
    {
        return PROPERTY_SELECTIONTABLE;
    }
    
    protected static String getIntervalCriteriaPropertyName()
    {
        return PROPERTY_INTERVALCRITERIA;
    }
    
    protected static String getClassCriteriaPropertyName()
    {
        return PROPERTY_CLASSCRITERIA;
    }
}
