package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.TargetFactoryWIP;
import com.ralnoro.analytics.eminer.TargetWIP;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.impl.SASWorkspaceWIPDataSource;
import com.ralnoro.analytics.eminer.visuals.targetprofile.TargetProfileEditorWIP;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * <CODE>DSDecisionMatrixPage</CODE> is a page of the Data Source WIP
 * Creation Wizard. This page shows the target profile editor for the
 * valid targets of the data source.
 */
public class DSDecisionMatrixPage extends BaseWizardPage {

	/** Serial ID. */
	private static final long serialVersionUID = -8394918290846688700L;

	/** hold the valid targets */
	private TargetWIP[] targetsWIP;


	TargetProfileEditorWIP editorWIP;

	/**
	 * Constructor.
	 * @param wizard owner object
	 */
	public DSDecisionMatrixPage(Wizard wizard) {
		super(wizard);
		this.initialize();
	}

	/**
	 * Constructor.
	 * @param wizard owner object
	 * @param name name of the page
	 */
	public DSDecisionMatrixPage(Wizard wizard, String name) {
		super(wizard, name);
		this.initialize();
	}

	public boolean hidePage(int forwardorbackward) {

		// Moving forward (bit 2) keeps the editor and blocks the step if its settings fail
		// validation. Any other move drops the editor so it is rebuilt on the next visit.
		if (((forwardorbackward & 2) != 0) && (this.editorWIP != null))  {
	        return this.editorWIP.validateSettings();
	    }

		if (this.editorWIP != null)
		{
			this.remove(this.editorWIP);
		}

		this.editorWIP = null;
		return true;
	}

	@Override
	public void showPage(int forwardorbackward) {
	    // Bit 4 of the direction skips the rebuild. Every other entry without an editor adds a fresh
	    // editor bound to the current data source creation.
	    if (((forwardorbackward & 4) == 0) && (this.editorWIP == null)) {
	      SASWorkspaceWIP sas = new SASWorkspaceWIPDataSource(((DSWizard)this.wizard).getDSCreation());
	      addTargetProfileEditorWIP(sas);
	    }
	}

	public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/images/TargetProfilePage.gif";
	}
	private void initialize() {
	    setLayout(new BorderLayout());
	    SASWorkspaceWIP sas = new SASWorkspaceWIPDataSource(((DSWizard)this.wizard).getDSCreation());
	    addTargetProfileEditorWIP(sas);
	}
	/**
	 * The factory's valid targets decide the content. With none, a message label goes in the
	 * center and editorWIP stays null, so hidePage skips validation.
	 */
	private void addTargetProfileEditorWIP(SASWorkspaceWIP sas){
		TargetFactoryWIP factory=((DSWizard) this.wizard).targetFactoryWIP;
		this.targetsWIP=factory.getValidTargets();
		//if valid targets do exists only then add the Target Profile Editor
	    if(this.targetsWIP.length>0){
	    	this.editorWIP = new TargetProfileEditorWIP(factory, sas, true);
	        add(this.editorWIP, BorderLayout.CENTER);
	    }
	    else{
	    	add(new JLabel(RB.getString("label.decision.invalidtarget.txt")),BorderLayout.CENTER );
	    }
	}
}
