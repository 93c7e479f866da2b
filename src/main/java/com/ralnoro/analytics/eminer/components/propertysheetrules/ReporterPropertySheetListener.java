/*
 * Ties the summary report options to the Nodes choice. When Nodes is SUMMARY, the eight option
 * fields are editable, and for any other value they are all disabled. propertyUpdated acts only on
 * Nodes; calls for any other name do nothing.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ReporterPropertySheetListener extends DefaultPropertySheetListener
{
    private static final String [] DEAFULT_PROPERTIES = { "Nodes",
                                                          "Summarization",
                                                          "VarRanking",
                                                          "Classification",
                                                          "CrossTabs",
                                                          "LiftChart", 
                                                          "FitStat",
                                                          "CompareMdl",
                                                          };
      
    public ReporterPropertySheetListener(PropertySheetModel propertySheetModel)
    {
    	super(propertySheetModel, DEAFULT_PROPERTIES );
    }
    
    public void propertyUpdated( String propertyName , Object propertyValue )
    {
    	String value = propertyValue.toString();
    	if( propertyName.equals("Nodes") )
    	{
    		// The match is exact and case-sensitive, so "summary" counts as another value and
    		// disables the options.
    		if( value.equals("SUMMARY") )
            {
            	enableSummaryReportOptions( true );
            }
            else
            {
            	enableSummaryReportOptions( false );
            }
        }
    }
	
	/**
	 * Sets one shared flag on every option. basicoutput is toggled here even though it is not
	 * listed in DEAFULT_PROPERTIES, so it still follows the Nodes choice.
	 */
	private void enableSummaryReportOptions( boolean enable )
    {
   	    this.psModel.setPropertyEnable( "Summarization", enable );
        this.psModel.setPropertyEnable( "VarRanking", enable );
        this.psModel.setPropertyEnable( "Classification", enable );
        this.psModel.setPropertyEnable( "CrossTabs", enable );
        this.psModel.setPropertyEnable( "LiftChart", enable );
        this.psModel.setPropertyEnable( "FitStat", enable );
        this.psModel.setPropertyEnable( "CompareMdl", enable );
        this.psModel.setPropertyEnable( "basicoutput", enable );
    }
}
