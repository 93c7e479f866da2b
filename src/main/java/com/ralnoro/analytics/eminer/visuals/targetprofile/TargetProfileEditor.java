package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.TargetProfile;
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
public class TargetProfileEditor extends JPanel implements ItemListener  {
	private static final long serialVersionUID = 3258688810446305592L;

	private TargetFactory m_targetFactory;
 
	
	public static boolean isResetDefault = false;
	
	private SASService sas;
	
	/*
	 * Tab panel that contains panels for all the tabs.
	 */
	public ProfileTabbedPane m_jtbp;		
	
	/**
	 * Inner (non-static) class so it can register the enclosing editor as listener and hand it to
	 * the tab panels. Tab positions are fixed by the addTab order below: 0 targets, 1 prior
	 * probabilities, 2 decisions (cost pane), 3 weights (dec pane).
	 */
	class ProfileTabbedPane extends JTabbedPane implements ChangeListener { 
		
		private static final long serialVersionUID = 3257003263432864817L;
		/*
		 * Tab panels.
		 */
		private TargetProfileCostPane m_costPanel;
		private TargetProfileDecPane m_decPanel;
		private TargetProfilePriorPane m_priorPanel;
		private TargetPane m_targetPanel;
		
		/*
		 * The current index. Used to see when/if the tab index
		 * changes so we can validate the current pane.
		 */
		private int m_currentIndex;
		/*
		 * Targets that the tab needs to know about.
		 */
		private Target m_target;	
		private TargetProfileTree m_tptree;
		private TargetProfile m_targetProfile;
		/*
		 * Constructor. Setup the tabbed pane and tabs.
		 */
		public ProfileTabbedPane( 
			TargetProfileTree tptree, 
			String[] costVariables,
			SASService sas ) {
			
			super();
			m_tptree = tptree;
			setMinimumSize(new Dimension(1,1));
			
			// --------------------------
			// create the tree panel
			// --------------------------
			JPanel treePanel = new JPanel();
			// The tree is wired to the editor here and again in setup, so each selection reaches
			// itemStateChanged twice unless the tree drops duplicate listeners.
			m_tptree.addItemListener(TargetProfileEditor.this);
			treePanel.setLayout( new BorderLayout() );
			treePanel.add( new JScrollPane(tptree), BorderLayout.CENTER );
			
			// --------------------------
			// create all the tab panels
			// --------------------------
			m_targetPanel = new TargetPane(sas);
			m_priorPanel = new TargetProfilePriorPane();
			m_decPanel = new TargetProfileDecPane();
			m_costPanel = new TargetProfileCostPane( costVariables );
			// The panes get a back reference to this editor; the prior pane gets none.
			m_decPanel.currentTargetProfileEditor = TargetProfileEditor.this;
			m_costPanel.currentTargetProfileEditor = TargetProfileEditor.this;
			m_targetPanel.currentTargetProfileEditor = TargetProfileEditor.this;

			// --------------------------
			// create a splitter to hold the two together
			// --------------------------
			JSplitPane splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(treePanel);
			splitPane.setRightComponent(m_targetPanel);			
			// The left (tree) side starts 100 pixels wide.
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
				// Index 0 must match the order of addTab calls; moving a tab means renumbering
				// every setMnemonicAt and setDisplayedMnemonicIndexAt, and the index checks in
				// stateChanged and validateSettings.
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
			// The listener is added after all tabs exist, so building the tabs never triggers
			// validation. m_currentIndex is 0 here, since the first addTab selects tab 0.
			addChangeListener(this);
					
		}
		
		/*
		 * Sets the target profile for all the tabs, setting their visual properties accordingly.
		 */
		public void setTargetProfile( TargetProfile tp ) {
			m_targetProfile = tp;
			// tp must not be null; the caller checks that before calling.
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
			
			// The change event fires after the selection has already moved, so the old tab is
			// known only from m_currentIndex.
			int newIndex = getSelectedIndex();
			// we obviously haven't changed so bail out
			if( newIndex == m_currentIndex )
				return;
			
			// if we just switched from the decision tab
			// to the decision weights tab update
			// the weights display
			if( (m_currentIndex == 2) && (newIndex == 3) )
				m_decPanel.setTargetProfile(m_targetProfile);
			
			// A failed check reselects the old tab; that nested change event returns early because
			// the index then equals m_currentIndex.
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

				// This checks the tab being left, not the newly selected one. Tab 0 and -1 (no
				// selection) need no check.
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
			// Only 1 blocks the change; -2, -1, 0 and any other code let it proceed.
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
	public TargetProfileEditor( TargetFactory m_factory, SASService sas ) {
		m_targetFactory = m_factory;
		this.sas = sas;
		// The two-argument setup always clears the cost pane's reset-default flag.
		setup( m_factory.getValidTargets(), m_factory.getCostVariables());
	}
	
	public TargetProfileEditor( TargetFactory m_factory, boolean isResetDefault, SASService sas) {
		m_targetFactory = m_factory;
		this.sas = sas;
		setup( m_factory.getValidTargets(), m_factory.getCostVariables(), isResetDefault);
	}

	public void setup( Target[] targets, String[] costVariables, boolean isResetDefault ) {
		TargetProfileTree tptree = new TargetProfileTree( targets );
		tptree.addItemListener(this);
		setLayout( new BorderLayout() );
		m_jtbp = new ProfileTabbedPane( tptree, costVariables, sas );
		m_jtbp.setMinimumSize(new Dimension(1,1));
		// This sets a static flag on the cost pane class, so it affects every cost pane, not just
		// this editor's.
		TargetProfileCostPane.setIsResetDefault(isResetDefault);
		// Selecting row 0 fires the tree's item event, so the first target's profile is loaded
		// before the panel is shown. m_jtbp must already be assigned at this point.
		tptree.setSelectionRow(0);
		add( m_jtbp, BorderLayout.CENTER );
	}
	
	public void setup( Target[] targets, String[] costVariables ) {
		TargetProfileTree tptree = new TargetProfileTree( targets );
		tptree.addItemListener(this);
		setLayout( new BorderLayout() );
		m_jtbp = new ProfileTabbedPane( tptree, costVariables, sas );
		TargetProfileCostPane.setIsResetDefault(false);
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
		if( treeSelectedObject instanceof Target) {
			Target currentTarget = (Target)treeSelectedObject;
			// Only the first profile of a target is edited. An empty profile array throws here.
			TargetProfile currentTargetProfile = currentTarget.getProfiles()[0];
			if (currentTargetProfile != null) {
				m_jtbp.setTargetProfile(currentTargetProfile);
				if (!currentTargetProfile.isValid()) {
					// An invalid profile is still loaded but disables the whole tabbed pane. A
					// null profile leaves the previous profile and enabled state as they were.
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

	public TargetFactory getTargetFactory() {
		return m_targetFactory;
	}
	
}
