package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetFactoryWIP;
import com.ralnoro.analytics.eminer.TargetProfileWIP;
import com.ralnoro.analytics.eminer.TargetWIP;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Main enclosing container. Creates the tab children and contains the tree.
 */
public class TargetProfileEditorWIP extends JPanel implements ItemListener  {
	private static final long serialVersionUID = 3258688810446305592L;
	
	private TargetFactoryWIP m_targetFactory;
 
	
	public static boolean isResetDefault = false;
	
	/*
	 * Tab panel that contains panels for all the tabs.
	 */
	public ProfileTabbedPaneWIP m_jtbp;		
	
	/**
	 * Inner class so the editor can be registered as listener and passed to the panes. Tab order
	 * sets the indexes: 0 targets, 1 prior probabilities, 2 decisions (cost pane), 3 weights (dec
	 * pane).
	 */
	class ProfileTabbedPaneWIP extends JTabbedPane implements ChangeListener { 
		
		private static final long serialVersionUID = 3257003263432864817L;
		/*
		 * Tab panels.
		 */
		private TargetProfileCostPaneWIP m_costPanel;
		private TargetProfileDecPaneWIP m_decPanel;
		private TargetProfilePriorPaneWIP m_priorPanel;
		private TargetPaneWIP m_targetPanel;
		
		/*
		 * The current index. Used to see when/if the tab index
		 * changes so we can validate the current pane.
		 */
		private int m_currentIndex;
		/*
		 * Targets that the tab needs to know about.
		 */
		private TargetWIP m_target;	
		private TargetProfileTreeWIP m_tptree;
		private TargetProfileWIP m_targetProfile;
		/*
		 * Constructor. Setup the tabbed pane and tabs.
		 */
		public ProfileTabbedPaneWIP( 
			TargetProfileTreeWIP tptree, 
			String[] costVariables,
			SASWorkspaceWIP sas ) {
			
			super();
			m_tptree = tptree;
			setMinimumSize(new Dimension(1,1));
			
			// --------------------------
			// create the tree panel
			// --------------------------
			JPanel treePanel = new JPanel();
			// setup registers the editor on this tree too, so selection events may arrive twice
			// unless the tree ignores duplicate listeners.
			m_tptree.addItemListener(TargetProfileEditorWIP.this);
			treePanel.setLayout( new BorderLayout() );
			treePanel.add( new JScrollPane(tptree), BorderLayout.CENTER );
			
			// --------------------------
			// create all the tab panels
			// --------------------------
			m_targetPanel = new TargetPaneWIP(sas);
			m_priorPanel = new TargetProfilePriorPaneWIP();
			m_decPanel = new TargetProfileDecPaneWIP();
			m_costPanel = new TargetProfileCostPaneWIP( costVariables );
			// The prior pane gets no back reference to this editor.
			m_decPanel.currentTargetProfileEditor = TargetProfileEditorWIP.this;
			m_costPanel.currentTargetProfileEditor = TargetProfileEditorWIP.this;
			m_targetPanel.currentTargetProfileEditor = TargetProfileEditorWIP.this;

			// --------------------------
			// create a splitter to hold the two together
			// --------------------------
			JSplitPane splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(treePanel);
			splitPane.setRightComponent(m_targetPanel);			
			splitPane.setDividerLocation(100);
				
			
			// --------------------------
			// create all the tabs
			// --------------------------
			String s;
			int index;
			String text;
			
			s = RB.getString("tabs.targetprofile.targets.txt");
			text = Util.getLabelWithoutMnemonic(s);
			addTab(text, splitPane);
			index = Util.getDisplayedMnemonicIndex(s);
			if (index>-1) {
				// These tab indexes follow the addTab order; reordering the tabs requires changing
				// them here and in stateChanged and validateSettings.
				setMnemonicAt(0, Util.getDisplayedMnemonic(s));
				setDisplayedMnemonicIndexAt(0, index);
			}

			
			s = RB.getString("tabs.targetprofile.priorprob.txt");
			text = Util.getLabelWithoutMnemonic(s);			
			addTab(text, m_priorPanel);
			index = Util.getDisplayedMnemonicIndex(s);
			if (index>-1) {
				setMnemonicAt(1, Util.getDisplayedMnemonic(s));
				setDisplayedMnemonicIndexAt(1, index);
			}
			
			s = RB.getString("tabs.targetprofile.decisions.txt");
			text = Util.getLabelWithoutMnemonic(s);			
			addTab(text, m_costPanel);
			index = Util.getDisplayedMnemonicIndex(s);
			if (index>-1) {
				setMnemonicAt(2, Util.getDisplayedMnemonic(s));
				setDisplayedMnemonicIndexAt(2, index);
			}
			
			
			s = RB.getString("tabs.targetprofile.weights.txt");
			text = Util.getLabelWithoutMnemonic(s);
			addTab(text, m_decPanel);
			index = Util.getDisplayedMnemonicIndex(s);
			if (index>-1) {
				setMnemonicAt(3, Util.getDisplayedMnemonic(s));
				setDisplayedMnemonicIndexAt(3, index);
			}
			
			// set the current index and add a listener
			m_currentIndex = getSelectedIndex();
			// The listener is attached only after all tabs are added, so construction causes no
			// validation. The first addTab already selected tab 0.
			addChangeListener(this);
					
		}
		
		/*
		 * Sets the target profile for all the tabs, setting their visual properties accordingly.
		 */
		public void setTargetProfile( TargetProfileWIP tp ) {
			m_targetProfile = tp;
			// tp must be non-null; itemStateChanged checks for that.
			m_target = tp.getTarget();
			m_targetPanel.setTarget( m_target );
			m_priorPanel.setTargetProfile(tp);
			m_costPanel.setTargetProfile(tp);
			m_decPanel.setTargetProfile(tp);
			
		} 
		
		/*
		 * Validates the tab being left when the selected tab changes.
		 */
		public void stateChanged(ChangeEvent e) {			
			
			// The selection has already moved when this runs; m_currentIndex still holds the tab
			// being left.
			int newIndex = getSelectedIndex();
			// we obviously haven't changed so bail out
			if( newIndex == m_currentIndex )
				return;
			
			// if we just switched from the decision tab
			// to the decision weights tab update
			// the weights display
			if( (m_currentIndex == 2) && (newIndex == 3) )
				m_decPanel.setTargetProfile(m_targetProfile);
			
			// Reselecting the old tab fires another change event, which exits early because the
			// indexes are equal.
			if( validateSettings() )
				m_currentIndex = newIndex;
			else
				setSelectedIndex(m_currentIndex);
		}
		
		/*
		 * Validate settings
		 */
		public boolean validateSettings() {			
			
			SettingsValidator validator = null;

				// Validation covers the tab being left. Index 0 or -1 returns true with no check.
				switch( m_currentIndex ) {
				case 1:
					validator = m_priorPanel;
					break;
				case 2:
					validator = m_costPanel;
					break;
				case 3:
					validator = m_decPanel;
					break;
				default:
					return true; // no need to validate this
				}

			/*
			 * execute a validate on the current tab.
			 */
			int rc = validator.validateSettings();
			// Only rc 1 vetoes the change; other values, including unlisted ones, return true.
			switch( rc ) {
			/*
			 * rc -2 indicates validate with an informational message.
			 * Return true always.
			 */
			case -2:
				JOptionPane.showMessageDialog( this, validator.getValidationMessage(), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE );
			break;
			/*
			 * rc -1 indicates validate with a warning message.
			 * Return true always.
			 */
			case -1:
				JOptionPane.showMessageDialog( this, validator.getValidationMessage(), RB.getString("titles.warning.txt"), JOptionPane.WARNING_MESSAGE );			
				break;
			/*
			 * rc 0 indicates validate with no message. Return proper rc.
			 */
			case 0:
				break;
			/*
			 * rc 1 indicates validate with error message. Return proper rc.
			 */
			case 1:
				JOptionPane.showMessageDialog( this, validator.getValidationMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE );
				return false;
			}
			
			return true;				
		}		
	}	
	
	/*
	 * Sets up the editor.
	 */	
	public TargetProfileEditorWIP( TargetFactoryWIP m_factory, SASWorkspaceWIP sas ) {
		m_targetFactory = m_factory;
		// sas is not stored in this class, only passed on to the target pane.
		setup( m_factory.getValidTargets(), m_factory.getCostVariables(), sas);
	}
	
	public TargetProfileEditorWIP( TargetFactoryWIP m_factory, SASWorkspaceWIP sas, boolean isResetDefault) {
		m_targetFactory = m_factory;
		setup( m_factory.getValidTargets(), m_factory.getCostVariables(), sas, isResetDefault);
	}

	public void setup( TargetWIP[] targets, String[] costVariables, SASWorkspaceWIP sas, boolean isResetDefault ) {
		TargetProfileTreeWIP tptree = new TargetProfileTreeWIP( targets );
		tptree.addItemListener(this);
		setLayout( new BorderLayout() );
		m_jtbp = new ProfileTabbedPaneWIP( tptree, costVariables, sas );
		m_jtbp.setMinimumSize(new Dimension(1,1));
		// This static field is shared by all cost panes, so the last editor built sets it for all
		// of them.
		TargetProfileCostPaneWIP.isResetDefault = isResetDefault;
		// Selecting row 0 triggers itemStateChanged and loads the first target's profile; m_jtbp
		// must be created before this line.
		tptree.setSelectionRow(0);
		add( m_jtbp, BorderLayout.CENTER );
	}
	
	public void setup( TargetWIP[] targets, String[] costVariables, SASWorkspaceWIP sas) {
		TargetProfileTreeWIP tptree = new TargetProfileTreeWIP( targets );
		tptree.addItemListener(this);
		setLayout( new BorderLayout() );
		m_jtbp = new ProfileTabbedPaneWIP( tptree, costVariables, sas );
		// The constructor without the flag always resets it to false.
		TargetProfileCostPaneWIP.isResetDefault = false;
		m_jtbp.setMinimumSize(new Dimension(1,1));
		tptree.setSelectionRow(0);
		add( m_jtbp, BorderLayout.CENTER );
	}
	/*
	 * Is called from the selection handlers. Used to change the current target (tree node).
	 * Also used to set whether the tabs are enabled or not.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object treeSelectedObject = e.getItem();
		if( treeSelectedObject instanceof TargetWIP) {
			TargetWIP currentTarget = (TargetWIP)treeSelectedObject;
			// Only profile 0 is used; an empty array throws ArrayIndexOutOfBoundsException.
			TargetProfileWIP currentTargetProfile = currentTarget.getProfiles()[0];
			if (currentTargetProfile != null) {
				m_jtbp.setTargetProfile(currentTargetProfile);
				// An invalid profile is shown but all tabs are disabled; a null profile leaves the
				// previous state in place.
				if (!currentTargetProfile.isValid()) {
					m_jtbp.setEnabled(false);
				} else {
					m_jtbp.setEnabled(true);
				}
			}
		}		
	}	
	
	/*
	 * Validates the settings on the currently selected tab.
	 */
	public boolean validateSettings() {
		return m_jtbp.validateSettings();
	}

	public TargetFactoryWIP getTargetFactory() {
		return m_targetFactory;
	}
	
}
