/*
 * Builds a bottom-tabbed panel showing a macros property sheet and a macro-variables property
 * sheet, both backed by the models passed to the constructor. A variables perspective tab can be
 * added afterwards with insertVariableTab. dispose empties the tabs, cleans up both models and
 * disposes the variables perspective.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CodeNodeDataInputComponentPanel extends JPanel
{
	private static final long serialVersionUID = -2017546074919556025L;
	
    JTabbedPane tabPane;

    CodeNodePropertySheetPanel macroPanel;

    CodeNodePropertySheetPanel macroVariablePanel;

    PropertySheetModel macroModel;

    PropertySheetModel macroVariableModel;
    
    private final static String VARIABLESPERSPECTIVE = "VARIABLES";
    
    private CodeNodeVariablesPerspective variablesPerspective;

    public CodeNodeDataInputComponentPanel(PropertySheetModel model, PropertySheetModel variableModel)
    {
        macroModel = model;
        macroVariableModel = variableModel;
        initComponents();
    }

    protected void initComponents()
    {
        setLayout(new BorderLayout());
        tabPane = new JTabbedPane();
        tabPane.setTabPlacement(JTabbedPane.BOTTOM);
        // The two sheets differ only in the prefix of the pattern passed to them, % for macros and
        // & for macro variables.
        macroPanel = new CodeNodePropertySheetPanel(macroModel, "%{0}");
        // Removes the third column from the macros sheet's view only; the macro-variables sheet
        // keeps all its columns.
        macroPanel.getPropertySheet().removeColumn(
                macroPanel.getPropertySheet().getColumnModel().getColumn(2));
        tabPane.addTab(RB.getString("data.input.macros.txt"), macroPanel);
        macroVariablePanel = new CodeNodePropertySheetPanel(macroVariableModel, "&{0}");
        tabPane.addTab(RB.getString("data.input.macrovariables.txt"), macroVariablePanel);
        add(tabPane, BorderLayout.CENTER);
    }

    protected CodeNodePropertySheetPanel getMacroPanel()
    {
        return macroPanel;
    }

    protected CodeNodePropertySheetPanel getMacroVariablesPanel()
    {
        return macroVariablePanel;
    }
    
    /**
     * The perspective is initialized before it is added, becoming the tab after the two property
     * sheets. Calling this again adds another tab and replaces the stored reference.
     */
    public void insertVariableTab(CodeNodeFrame parent, VariablesModel variablesModel, MiningWorkspace miningWorkspace, String node)
    {
    	variablesPerspective = new CodeNodeVariablesPerspective(parent, VARIABLESPERSPECTIVE, RB.getString("variables.title.txt"), variablesModel, miningWorkspace, node);
    	variablesPerspective.init();
		tabPane.addTab(RB.getString("variables.title.txt"), variablesPerspective);
    }
    
    public CodeNodeVariablesPerspective getVariablesPerspective()
    {
    	return variablesPerspective;
    }
    
    public void dispose()
    {
    	if(tabPane != null)
    	{
    		tabPane.removeAll();
    	}
    	tabPane = null;
    	macroPanel = null;
    	macroVariablePanel = null;
    	// The models are cleaned up only if still present and then nulled, so repeated calls skip
    	// them.
    	if(macroModel != null)
    	{
    		macroModel.cleanup(); 
    		macroModel = null;
    	}
    	if(macroVariableModel != null)
    	{
    		macroVariableModel.cleanup();
    		macroVariableModel = null;
    	}
    	if(variablesPerspective != null)
    	{
    		variablesPerspective.dispose();
    	}
    	variablesPerspective = null;
    }
}
