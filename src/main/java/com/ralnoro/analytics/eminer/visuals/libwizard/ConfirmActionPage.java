/*
 * Shows the outcome of the library action the wizard just ran: a read-only property sheet of the
 * selected library and a status box below it. The sheet's five rows come from an XML component
 * description built at construction. Its property names (Action, Name, Engine, Path, Options) are
 * the same keys that updatePropertyValues fills from the wizard. updateStatusMessage picks the
 * action word and the success or failure text from the wizard's action type and error flag.
 * showPage hides the Cancel button and, when bit 1 or bit 4 of its flags is set, refreshes both
 * parts from the wizard's current state.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ConfirmActionPage extends BaseWizardPage
{

	/**
	 * Template for one string property: {0} is the property name, which is also the model key, and
	 * {1} is the display name.
	 */
	String XML_PROPERTY = "<Property  name=\"{0}\" displayName=\"{1}\" type=\"String\" />";
	/**
	 * Slots {0} to {4} take the five property entries in the order Action, Name, Engine, Path,
	 * Options, so the sheet rows come out in that order.
	 */
	String XML_COMP_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+ "<Component type=\"JAVA\" serverclass=\"\" name=\"ConfirmActionPage\" resource=\"com.ralnoro.analytics.eminer.visuals.libwizard.PropertyBundle\" group=\"dummy\" icon=\"dummy\" displayName=\"dummy\" description=\"dummy\">"
			+ "<PropertyDescriptors>{0}{1}{2}{3}{4}</PropertyDescriptors>" + "</Component>";

	/**
	 * {0} is the heading colour and {1} the bold status text.
	 */
	private static final String ACTION_STATUS_LEBEL = "<HTML><h4 style=\"color:{0}\"><b>{1}</b></h4></HTML>";

	PropertySheetModel _propertyModel;
	PropertySheet _propertySheet;
	JPanel _statusPanel;

	
	JLabel messageTypeLable;
	JLabel messageBodyLable;
	    
	LibraryWizard librarywiz;
	Window parent;
	  
	public ConfirmActionPage(Wizard wizard)
	{
		super(wizard);
		// The page reads wizard state through LibraryWizard methods, so a Wizard of any other type
		// fails here with a ClassCastException.
		librarywiz = (LibraryWizard)wizard;
		initialize();
	}

	public ConfirmActionPage(Wizard wizard, String name)
	{
		super(wizard, name);
		librarywiz = (LibraryWizard)wizard;
		initialize();
	}

	private void initialize()
	{
		initComponents();
	}

	private void initComponents()
	{
		// parent stays null when the top-level ancestor is neither a Frame nor a Dialog, for
		// example before the wizard is placed in a window.
		Container c=librarywiz.getTopLevelAncestor();  	
		if(c instanceof Frame)
		{  
		    Frame f = (Frame)c;  
		    parent=f;
		}
		else if(c instanceof Dialog)
		{  
			Dialog d=(Dialog)c;  
		    parent=d;
		}		
			
		// display names are resource keys, resolved by applyResource()
		String actionProperty=MessageFormat.format(XML_PROPERTY, "Action", "confirmaction.actiontype.txt");	
		String libnameProperty=MessageFormat.format(XML_PROPERTY, "Name", "label.libnameselec.table.column.name.txt");			
		String libengineProperty=MessageFormat.format(XML_PROPERTY, "Engine", "label.libnameselec.table.column.engine.txt");	
		String libpathProperty=MessageFormat.format(XML_PROPERTY, "Path", "label.libnameselec.table.column.path.txt");	
		String liboptionsProperty=MessageFormat.format(XML_PROPERTY, "Options", "label.libnameselec.table.column.options.txt");	
		
		String xml_compInfo = MessageFormat.format(XML_COMP_INFO, actionProperty, libnameProperty, libengineProperty, libpathProperty, liboptionsProperty);
				
		try
		{
			ComponentInfo cinfo = ComponentInfo.makeComponent(xml_compInfo);
			cinfo.applyResource();
			PropertyDescriptor[] pds = cinfo.getPropertyDescriptors();

			_propertyModel = new PropertySheetModel();
			_propertyModel.setPropertyDescriptors(pds);
			// The model is protected, so the sheet shows the values without letting the user edit
			// them.
			_propertyModel.setProtected(true);
			_propertySheet = new PropertySheet(_propertyModel);

			setLayout(new BorderLayout());

			_statusPanel = new JPanel();
			_statusPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), 
					                                                RB.getString("title.confirmaction.status.border.txt")));

			add(new JScrollPane(_propertySheet), BorderLayout.CENTER);
			_statusPanel.setPreferredSize(new Dimension(200, 125));
			add(_statusPanel, BorderLayout.SOUTH);
			
			messageTypeLable = new JLabel();
			messageBodyLable = new JLabel();
			messageTypeLable.setHorizontalAlignment(SwingConstants.LEFT);
			messageTypeLable.setHorizontalTextPosition(SwingConstants.LEFT);
			
			messageBodyLable.setHorizontalAlignment(SwingConstants.LEFT);
			messageBodyLable.setHorizontalTextPosition(SwingConstants.LEFT);
			
			// The labels get their text before they are added to the panel; if no library is
			// selected yet, they stay empty until showPage refreshes them.
			updateStatusMessage();
				
			_statusPanel.setLayout(new BoxLayout(_statusPanel,BoxLayout.Y_AXIS));
			_statusPanel.add(messageTypeLable);
			_statusPanel.add(messageBodyLable);

			// This needs a selected library; with none, the lookup throws and the catch below only
			// prints the trace.
			updatePropertyValues();
		}
		catch(Throwable th)
		{
			// Any failure while building the description or the layout is only printed, so the
			// page can appear with some of its fields still null.
			th.printStackTrace();
		}
	}
	
	private void updateStatusMessage()
	{
		String messageLabel = "";
		String messageBody = "";
		String actionType = "";
		
		LibraryTableCell  selectedLibrary=librarywiz.getSelectedLibrary();
		// With no selection, the labels keep whatever text they had before.
		if (selectedLibrary == null)
			return;
		
		String libraryName = selectedLibrary.getName();
		
		// Type 0 reports the updated or the created text, depending on whether an existing library
		// is being modified. Type 1 reports updated and names the library by its old name. Type 2
		// reports deleted. Any other type leaves the action word empty.
		if (librarywiz.getLibActionType() == 0)
		{
			if (librarywiz.isModifyExistingLibary()) {
			   actionType = RB.getString("label.confirmaction.status.action.type.updated.txt");	
			}
			else {
			   actionType = RB.getString("label.confirmaction.status.action.type.created.txt");
			}
		}	
		else if (librarywiz.getLibActionType() == 1) {
			actionType = RB.getString("label.confirmaction.status.action.type.updated.txt");	
			libraryName = selectedLibrary.getOldName();
		}
		else if (librarywiz.getLibActionType() == 2) {
			actionType = RB.getString("label.confirmaction.status.action.type.deleted.txt");			
		}

		// The wizard's error flag from the last run chooses between the red failed heading and the
		// green succeeded one. In both cases the body pattern takes the library name as {0} and
		// the action word as {1}.
		if (librarywiz.isErrorInExecuteLibnameCode()) 
		{
			messageLabel = MessageFormat.format(ACTION_STATUS_LEBEL, "red", RB.getString("message.confirmaction.status.action.failed.txt"));
			messageBody = MessageFormat.format(RB.getString("message.confirmaction.status.action.failed.desc.txt"), libraryName, actionType);	
		}
		else
		{
			messageLabel = MessageFormat.format(ACTION_STATUS_LEBEL, "green", RB.getString("message.confirmaction.status.action.succeeded.txt"));
			messageLabel = RB.getString("message.confirmaction.status.action.succeeded.txt");
			messageBody = MessageFormat.format(RB.getString("message.confirmaction.status.action.succeeded.desc.txt"), libraryName, actionType);				
		}
		
		messageTypeLable.setText(messageLabel);
		messageBodyLable.setFont(	new Font("Dialog", Font.PLAIN, 12));
		messageBodyLable.setText(messageBody);	
		messageBodyLable.validate();
	}
	
	private void updatePropertyValues()
	{
		// Keys must match the property names in the component XML, otherwise the sheet has no row
		// for the value.
		Map properties = new HashMap();

		properties.put("Action", librarywiz.getLibAction());
				
		LibraryTableCell  selectedLibrary=librarywiz.getSelectedLibrary();
				
		// Assumes a selected library; a null selection throws here.
		properties.put("Name", selectedLibrary.getName());
		properties.put("Engine", selectedLibrary.getEngine());
		properties.put("Path", selectedLibrary.getPath());
		properties.put("Options", selectedLibrary.getOptions());

		_propertyModel.setProperties(properties);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(400, 300);
	}

	public void showPage(int flags)
	{
		ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel();
		JButton cancelButton = librarywiz.getButtonPanel().getButton("Cancel");
		cancelButton.setVisible(false);
		
		// Cancel is hidden on every call, but the refresh happens only when bit 1 or bit 4 is set.
		// For example, flags 2 returns here, while flags 5 refreshes property values first and
		// then the status text.
		if ((flags & 1) < 1 && (flags & 4) < 1 )
			return;

		updatePropertyValues();
		updateStatusMessage();		
	}

	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif";
	}
}
