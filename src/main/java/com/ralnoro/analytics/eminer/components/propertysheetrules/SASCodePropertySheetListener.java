/*
 * Controls which detail fields are editable for four location properties: the main code, the
 * generated code, the score code and the report. Each location picks INTERNAL, FILE or CATALOG.
 * INTERNAL disables both its external-file field and its catalog field, FILE enables only the
 * external field, and CATALOG enables only the catalog field, so these rules never leave both
 * enabled. The constructor makes no propertyUpdated calls.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SASCodePropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "Location", "GenCodeLocation", "ScoreLocation", "ReportLocation" };
        
    public SASCodePropertySheetListener( PropertySheetModel propertySheetModel )
    {        
        super( propertySheetModel, DEAFULT_PROPERTIES );
    }
	
    public void propertyUpdated( String propertyName , Object propertyValue )
    {
        String value = propertyValue.toString();
        // Each location name is compared exactly, and each branch writes both of its fields, so
        // the previous choice's state never lingers.
        if( propertyName.equals( "Location" ) )
        {
            // Values outside the listed choices, including lowercase spellings, leave both fields
            // as they were.
            if( value.equals("INTERNAL") )
            {
              psModel.setPropertyEnable( "External", false );
              psModel.setPropertyEnable( "Catalog", false );
            }
            else if( value.equals("FILE") )
            {                                                 
               // For example, switching Location from CATALOG to FILE enables External and
               // disables Catalog in one step.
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
            // The same three-way switch as Location, applied to the generated-code pair
            // GenCodeExternal and GenCodeCatalog.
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
            // ScoreLocation is the only property here with a fourth choice, NONE, which disables
            // both score fields just as INTERNAL does.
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
            // The report fields follow the Location rule. Unlike ScoreLocation there is no NONE
            // branch, so any other value leaves both report fields unchanged.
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
}
