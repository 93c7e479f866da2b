/*
 * Builds a side panel that shows the original and new Gini values of a binning result. It also
 * offers a choice between fine and coarse detail and a role to apply to the current variable. The
 * constructor lays out the components, attaches the button handlers and fills the role chooser.
 * The caller must then call setResultsModel before initModelListener; after that, each UPDATE from
 * the model refreshes the fields through updateStatLabels. Clicking either detail button fires
 * DetailLevelChanged, and Apply fires DefaultRoleChanged carrying the chooser's displayed text;
 * both go to listeners held in the panel's inherited listener list.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class VariableStatisticsViewer extends JPanel
{
	private static final long serialVersionUID = -8061360495564318559L;
		
	/**
	 * Source of the Gini values and current row; null until setResultsModel, and both
	 * initModelListener and updateStatLabels need it set.
	 */
	private BinningResultsModel resultsModel;
	
	private JScrollPane valuesPanelscrollPane;
	private JPanel valuesPanel;

	private JComponent valueTitleSeparator;
	private JLabel giniLabel;
	private JTextField originalGini;
	private JLabel newGiniLabel;
	private JTextField newGini;
	private JComponent detailsSeparator;
	private JRadioButton fineButton;
	private JRadioButton coarseButton;
	private JComponent separator1;
	private JComboBox defaultRoleChooser;
	private JButton applyButton;

	/**
	 * Order matters: initListeners and initLocalModels use the buttons and chooser that
	 * initComponents creates, so they would throw if run first.
	 */
	public VariableStatisticsViewer()
	{
		initComponents();
		initListeners();
		initLocalModels();
		return;
	}
	
	
	protected void initListeners()
	{
		// Both radio buttons share one handler and one event type. Listeners tell fine from coarse
		// by the event source or by calling getFineButtonSelected. A click on the button that is
		// already selected also fires.
		coarseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				detailLevelChanged(e);
				return;
			}
		});

		fineButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				detailLevelChanged(e);
				return;
			}
		});

		// Changing the chooser alone fires nothing; a role is only announced when Apply is
		// pressed.
		applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				defaultRoleChanged(e);
				return;
			}
		});
		return;
	}

	
	/**
	 * Not called by the constructor; resultsModel must already be set here, or the call throws a
	 * NullPointerException.
	 */
	public void initModelListener()
	{
		resultsModel.addTableModelListener(new TableModelListener()
			{
				public void tableChanged(TableModelEvent e)
				{
					// Only UPDATE events refresh the fields; inserts, deletes and any other event
					// types are ignored.
					switch (e.getType())
					{
						case TableModelEvent.UPDATE:
							updateStatLabels();
							break;
						
						default:
							break;
					}
					
					return;
				}
			});
	}


	protected void initLocalModels()
	{
		// Items are the localized labels in the order rejected, input, default.
		// DefaultComboBoxModel selects the first item, so the chooser shows the rejected label
		// until updateStatLabels sets it.
		DefaultComboBoxModel roleModel = new DefaultComboBoxModel(new String[] { RB.getString("Common.text.rejected.txt"), RB.getString("Common.text.input.txt"), RB.getString("Common.text.default.txt") });
		defaultRoleChooser.setModel(roleModel);
		return;
	}


	protected void detailLevelChanged(ActionEvent e)
	{
		// The event's source is the radio button that was clicked, not this panel.
		DetailLevelChanged event = new DetailLevelChanged(e.getSource());
		fireDetailLevelChanged(event);
		return;
	}


	protected void defaultRoleChanged(ActionEvent e)
	{
		DefaultRoleChanged event = new DefaultRoleChanged(e.getSource());
		// The selected item's text is the localized label, not the plain word Input, Rejected or
		// Default that updateStatLabels reads from the model, so listeners receive display text.
		fireDefaultRoleChanged(event, defaultRoleChooser.getSelectedItem().toString());
		return;
	}
	
	
	protected void initComponents()
	{
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

		valuesPanelscrollPane = new JScrollPane();
		valuesPanel = new JPanel();

		valueTitleSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.varstatistics.text.txt"));
		giniLabel = new JLabel();
		originalGini = new JTextField();
		newGiniLabel = compFactory.createLabel("");
		newGini = new JTextField();
		detailsSeparator = compFactory.createSeparator(RB.getString("VariableStatsViewer.detaillevel.text.txt"));
		fineButton = new JRadioButton();
		coarseButton = new JRadioButton();
		separator1 = compFactory.createSeparator(RB.getString("VariableStatsViewer.variablerole.text.txt"));
		defaultRoleChooser = new JComboBox();
		applyButton = new JButton();

		// The outer form has a single column; the scroll pane takes row 1, row 2 is a gap and row
		// 3 holds nothing.
		setLayout(new FormLayout("default", "top:default, $lgap, fill:default"));

		valuesPanelscrollPane.setBorder(null);

		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		valuesPanel.setLayout(new FormLayout(
			"right:[60dlu,pref]:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]",
			"[20dlu,min], $rgap, default, $lgap, default, $ugap, default, $rgap, 3*(default, $lgap), default"));
		// Columns: labels in 1 and fields in 3, with gaps at 2 and 4 and a narrow spare column at
		// 5. Counting gaps, content rows fall on odd numbers: 1 title, 3 original Gini, 5 new
		// Gini, 7 detail separator. The repeated group then gives 9 fine, 11 coarse and 13 role
		// separator, and the final row 15 holds the chooser and Apply. Each separator spans
		// columns 1 to 3.
		valuesPanel.add(valueTitleSeparator, CC.xywh(1, 1, 3, 1));

		//---- giniLabel ----
		giniLabel.setText(RB.getString("Model.column.originalgini.txt"));
		valuesPanel.add(giniLabel, CC.xy(1, 3));

		//---- originalGini ----
		originalGini.setEditable(false);
		// Both Gini fields are read-only and right-aligned; only updateStatLabels writes them.
		originalGini.setHorizontalAlignment(SwingConstants.RIGHT);
		valuesPanel.add(originalGini, CC.xy(3, 3));

		//---- newGiniLabel ----
		newGiniLabel.setText(RB.getString("Common.text.newgini.txt"));
		valuesPanel.add(newGiniLabel, CC.xy(1, 5));

		//---- newGini ----
		newGini.setEditable(false);
		newGini.setHorizontalAlignment(SwingConstants.RIGHT);
		valuesPanel.add(newGini, CC.xy(3, 5));
		valuesPanel.add(detailsSeparator, CC.xywh(1, 7, 3, 1));

		//---- fineButton ----
		fineButton.setText(RB.getString("Common.text.fine.txt"));
		// Fine starts selected, and the ButtonGroup below keeps exactly one of the two selected
		// after a click.
		fineButton.setSelected(true);
		valuesPanel.add(fineButton, CC.xy(3, 9));

		//---- coarseButton ----
		coarseButton.setText(RB.getString("Common.text.coarse.txt"));
		valuesPanel.add(coarseButton, CC.xy(3, 11));
		valuesPanel.add(separator1, CC.xywh(1, 13, 3, 1));
		// The chooser sits in the label column, to the left of Apply on the same row.
		valuesPanel.add(defaultRoleChooser, CC.xy(1, 15));

		//---- applyButton ----
		applyButton.setText(RB.getString("Common.text.apply.txt"));
		valuesPanel.add(applyButton, CC.xy(3, 15));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		valuesPanelscrollPane.setViewportView(valuesPanel);

		add(valuesPanelscrollPane, CC.xy(1, 1));

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(fineButton);
		buttonGroup1.add(coarseButton);
		return;
	}

	
	public void updateStatLabels()
	{
		// The Gini strings are shown exactly as the model returns them, with no formatting here.
		originalGini.setText(resultsModel.getOriginalGini());
		newGini.setText(resultsModel.getNewGini());
		
		// The role shown comes from the model row at its current selection, so this should run
		// after that selection is set.
		NodeResultDTO resultDTO = resultsModel.getRowValue(resultsModel.getCurrentSelection());
		
		// The comparison is exact and case-sensitive on the unlocalized role word. Any other
		// value, including Default, selects the default label; for example, a row whose new role
		// is Rejected selects the rejected label.
		if (resultDTO.getNewRole().equals("Input"))
		{
			defaultRoleChooser.setSelectedItem(RB.getString("Common.text.input.txt"));
		}
		else if (resultDTO.getNewRole().equals("Rejected"))
		{
			defaultRoleChooser.setSelectedItem(RB.getString("Common.text.rejected.txt"));
		}
		else
		{
			defaultRoleChooser.setSelectedItem(RB.getString("Common.text.default.txt"));
		}

		return;
	}

	
	public void setResultsModel(BinningResultsModel resultsModel)
	{
		this.resultsModel = resultsModel;
		return;
	}


	public BinningResultsModel getResultsModel()
	{
		return resultsModel;
	}
	
	
	public boolean getFineButtonSelected()
	{
		return fineButton.isSelected();
	}
	
	
	public boolean getCoarseButtonSelected()
	{
		return coarseButton.isSelected();
	}

	
    //--------------------------------------------------------------------------------
	// Event Handling for Detail Level Change
	//--------------------------------------------------------------------------------
   
	/**
	 * The event generated when a detail button is pressed
	 */
    public class DetailLevelChanged extends EventObject
    {
		private static final long serialVersionUID = 1L;

    	public DetailLevelChanged(Object source)
    	{
    		super(source);
    	}
    }

    
     /**
     * Defines an interface for classes to implement if they wish
     * to be informed of events by the detail level buttons
     */
    public interface DetailLevelChangedListener extends EventListener
    {
         public void detailLevelChangedOccurred(DetailLevelChanged evt);
    }

    
    /**
     * Adds an DetailLevelChangedListener to the container
     * 
     * @param listener A DetailLevelChangedListener to add.
     */
    public void addDetailLevelChangedListener(DetailLevelChangedListener listener)
    {
		// The inherited list keeps duplicates, so a listener added twice gets each detail change
		// twice.
		listenerList.add(DetailLevelChangedListener.class, listener);
		return;
    }

    
	/**
	 * Removes a specified DetailLevelChangedListener
	 * 
	 * @param listener A DetailLevelChangedListener to remove.
	 */
    public void removeDetailLevelChangedListener(DetailLevelChangedListener listener)
    {
		listenerList.remove(DetailLevelChangedListener.class, listener);
		return;
    }

    
	/**
	 * Fires a DetailLevelChanged event to the listeners
	 * 
	 * @param evt A DetailLevelChanged event
	 */
    protected void fireDetailLevelChanged(DetailLevelChanged evt)
    {
		Object[] listeners = listenerList.getListenerList();

		// Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
		for (int i = 0; i < listeners.length; i+=2)
		{
			// The class test skips the DefaultRoleChangedListener entries held in this same list.
			if (listeners[i] == DetailLevelChangedListener.class)
			{
			    ((DetailLevelChangedListener) listeners[i + 1]).detailLevelChangedOccurred(evt);
			}
		}
		return;
    }
	
    
    //--------------------------------------------------------------------------------
	// Event Handling for Default Role Change
	//--------------------------------------------------------------------------------
   
	/**
	 * The event generated when a default role change occurs
	 */
    public class DefaultRoleChanged extends EventObject
    {
		private static final long serialVersionUID = 2L;
				
		/**
		 * Null until fireDefaultRoleChanged sets it just before dispatch.
		 */
		private String selectedRole;
		
		
		public DefaultRoleChanged(Object source)
		{
			super(source);
			return;
		}


		/**
		 * @return the selectedRole
		 */
		public String getSelectedRole()
		{
			return selectedRole;
		}


		/**
		 * @param selectedRole the selectedRole to set
		 */
		public void setSelectedRole(String selectedRole)
		{
			this.selectedRole = selectedRole;
			return;
		}

    }

    
     /**
     * Defines an interface for classes to implement if they wish
     * to be informed of default role changes
     */
    public interface DefaultRoleChangedListener extends EventListener
    {
         public void defaultRoleChangedOccurred(DefaultRoleChanged evt);
    }

    
    /**
     * Adds an DefaultRoleChangedListener to the container
     * 
     * @param listener A DefaultRoleChangedListener to add.
     */
    public void addDefaultRoleChangedListener(DefaultRoleChangedListener listener)
    {
		listenerList.add(DefaultRoleChangedListener.class, listener);
		return;
    }

    
	/**
	 * Removes a specified DefaultRoleChangedListener
	 * 
	 * @param listener A DefaultRoleChangedListener to remove.
	 */
    public void removeDefaultRoleChangedListener(DefaultRoleChangedListener listener)
    {
		listenerList.remove(DefaultRoleChangedListener.class, listener);
		return;
    }

    
	/**
	 * Fires a DefaultRoleChanged event to the listeners
	 * 
	 * @param evt A DefaultRoleChanged event
	 */
    protected void fireDefaultRoleChanged(DefaultRoleChanged evt, String selectedRole)
    {
    	// The role is stored on the event before the loop, so every listener sees the same value
    	// and shares the same event object.
    	evt.setSelectedRole(selectedRole);
		Object[] listeners = listenerList.getListenerList();

		// Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
		for (int i = 0; i < listeners.length; i+=2)
		{
			// Listeners run in the order they were added, and each one receives the same event
			// instance.
			if (listeners[i] == DefaultRoleChangedListener.class)
			{
			    ((DefaultRoleChangedListener) listeners[i + 1]).defaultRoleChangedOccurred(evt);
			}
		}
		return;
    }
}
