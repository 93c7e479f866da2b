/*
 * Enables or disables groups of fields as ModelSelection, SelectionDefault and reportAdverse
 * change. Three private helpers each set one fixed group of fields to a single state, and
 * propertyUpdated combines them. ModelSelection gates SelectionCriterion and SelectionDefault, and
 * SelectionDefault in turn gates a group of seven selection fields.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class ScorecardPropertySheetListener extends DefaultPropertySheetListener
{

	private static final String PROPERTY_SELECTION_DEFAULT = "SelectionDefault";
	
	// The default properties
	private static final String[] DEAFULT_PROPERTIES =
		new String[] { "ModelSelection", PROPERTY_SELECTION_DEFAULT, "reportAdverse" };

	/**
	 * Constructor for ScorecardPropertySheetListener.
	 */
	public ScorecardPropertySheetListener(PropertySheetModel propertySheetModel)
	{
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue)
	{
		String value = propertyValue.toString();

		if (propertyName.equals("ModelSelection"))
		{
			// NONE turns off both groups at once, so the seven selection fields are disabled
			// regardless of the stored SelectionDefault.
			if (value.equals("NONE"))
			{
				enableSelectionCriterionAndDefault(false);
				enableSelectionProperties(false);
			}
			else
			{
				enableSelectionCriterionAndDefault(true);
				// The stored SelectionDefault must equal exactly "false" for the selection fields
				// to be enabled, so a stored "N" keeps them off here. The SelectionDefault branch
				// below treats "N" as off and enables them.
				if (psModel.getPropertyValue(ScorecardPropertySheetListener.PROPERTY_SELECTION_DEFAULT).equals("false"))
					enableSelectionProperties(true);
				else
					enableSelectionProperties(false);
			}

		}
		else if (propertyName.equals(ScorecardPropertySheetListener.PROPERTY_SELECTION_DEFAULT))
		{
			if (value.equals("true") || value.equals("Y"))
			{
				enableSelectionProperties(false);
			}
			else
			{
				enableSelectionProperties(true);
			}
		}
		else if (propertyName.equals("reportAdverse"))
		{
			// Only "true" or "Y", compared case-sensitively, enables numAdverse and
			// AdverseVarTableEditor; any other value disables both.
			if (value.equals("true") || value.equals("Y"))
			{
				enableReportAdverseRelatedProperties(true);
			}
			else
			{
				enableReportAdverseRelatedProperties(false);
			}
		}
	}

	private void enableSelectionCriterionAndDefault(boolean enable)
	{
		psModel.setPropertyEnable("SelectionCriterion", enable);
		psModel.setPropertyEnable(ScorecardPropertySheetListener.PROPERTY_SELECTION_DEFAULT, enable);
	}

	private void enableSelectionProperties(boolean enable)
	{
		psModel.setPropertyEnable("SlEntry", enable);
		psModel.setPropertyEnable("SlStay", enable);
		psModel.setPropertyEnable("MaxStep", enable);
		psModel.setPropertyEnable("Force", enable);
		psModel.setPropertyEnable("Start", enable);
		psModel.setPropertyEnable("Stop", enable);
		psModel.setPropertyEnable("ModelOrdering", enable);
	}
	
	private void enableReportAdverseRelatedProperties(boolean enable)
	{
		psModel.setPropertyEnable("numAdverse", enable);
		psModel.setPropertyEnable("AdverseVarTableEditor", enable);
	}
}
