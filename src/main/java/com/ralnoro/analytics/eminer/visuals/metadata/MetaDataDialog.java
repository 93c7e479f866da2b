package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * 
 * Dialog showing the metadata panel, used to view metadata or to open a model package.
 * 
 */

public class MetaDataDialog extends EMDialog implements ActionListener{

    private static final long serialVersionUID = -8511068030713953599L;
    
    // RemoteFileSelectorPanel panel
    private MetaDataPanel metaPanel;
    
    /**
     * Chooses between open-model-package mode and view-metadata mode. It is fixed at construction
     * and read in init and onOK.
     */
    private boolean isOpenModelPackageAction = false;
    
    
    public MetaDataDialog(){
  	  this(false);
    }
    
    public MetaDataDialog(boolean isOpenModelPackageAction){
  	  super();
  	  this.isOpenModelPackageAction = isOpenModelPackageAction;
    }
    
    /**
	 * Method to initialise the dialog
	 */
    public boolean init(){
        // Any Throwable during setup is reported through ExceptionHandler and turned into a false
        // return instead of propagating.
        try{
        	
        	setSize(new Dimension(480, 320));
     
            // Set properties of the dialog
    		setResizable(true);
            	
			//Add the metadata panel
			metaPanel = new MetaDataPanel(this);
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(metaPanel, BorderLayout.CENTER);
			
            //Layout the button panel
			setResizable(true);
            setModal(false);
            layoutButtonPanel();

            // The result of the mode-specific panel initialisation becomes the return value of
            // init.
            boolean b = false;
            if(isOpenModelPackageAction){
          	  //set metadataPanel into open model package mode
          	  setTitle(RB.getString("menus.rfs.openmodel.txt"));
          	  // In open-model mode OK stays disabled after initialisation until something else
          	  // enables it.
          	  b = initilizationForOpenModelPackageAction();
          	  //disable the OK button.
          	  btnOk.setEnabled(false);
            }else{
          	  setTitle(RB.getString("titles.dialog.viewmetadata.txt"));
          	  b = initilizationForOtherThanOpenModelPackageAction();
            }
        
            //Return a success or fail value
    		return b;
        }
        catch (Throwable t){
            ExceptionHandler.handle(t.getMessage());
            return false;
        }
    }

    /** 
     * Back to main page
     */
    protected void onCancel() {
    	super.onCancel();
        Main.window.toFront();
    }

    protected List<JButton> getButtons() {
    	List<JButton> list = new ArrayList<JButton>();
    	//we don't have any special actions except OK
    	list.add(btnOk);
    	// The OK button is relabelled here, so in both modes it shows the open label.
    	btnOk.setText(RB.getString("labels.metadata.open"));
    	list.add(btnCancel);
    	return list;
    }
    
    @Override
    protected void updateButtonPanel() {
	}
    
    
	public void actionPerformed(ActionEvent evnet) {
	}
	
	// overridden
	protected void onOK() {
		// openAction runs in both modes, but the dialog closes itself only in open-model mode, and
		// only when openAction returns true.
		boolean shouldDispose = metaPanel.openAction();		
		if(isOpenModelPackageAction) {
			if (shouldDispose) // close in the open model mode, after load model
				dispose();
		}
	}
	
	/**
	 * Initialise the panel for opening a model package
	 */
	private boolean initilizationForOpenModelPackageAction() throws Exception{
		return metaPanel.initForOpenModelPackage();
	}
	
	/**
	 * Initialise the panel in other than open model package case 
	 */
	private boolean initilizationForOtherThanOpenModelPackageAction() throws Exception{
		return metaPanel.init();
	}

}
