/*
 * Builds a dialog that registers a mining result into a metadata folder: init lays out the result
 * name, the target folder with a Browse button, and a description, and showDialog returns 1 after
 * OK or -1 after Cancel or closing the window. Browse opens a remote file selector, and the name
 * and folder chosen there update resultName, fileDirectory and their labels. OK runs
 * createModelPackage, which refuses a name already present in the folder. Otherwise it registers
 * the result and publishes its report inside a Process given to ProcessRunner, and reports the
 * outcome in message boxes. Main.WIP_SCALEDOWN picks the scale-down variant at every step that has
 * one.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.ModelGroup;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.UserDefinedRegAttribute;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RegisterDialog extends EMDialog {
	
	private static final long serialVersionUID = -3766154372176382717L;

	/**
	 * Renders each list entry by its group name, so non-null values must be ModelGroup instances;
	 * a null value shows as empty text. Selected rows get a light blue background and others
	 * white, which only shows because the constructor makes the label opaque.
	 */
	static class ModelGroupCellRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = -6115052791839139942L;

		public ModelGroupCellRenderer () {
			super();
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, 
				Object value,            
				int index,               
				boolean isSelected,
				boolean cellHasFocus) {
			if (value != null) {
				String s = value.toString();
				s = ((ModelGroup)value).getGroupName();
				setText(s);
			}
			else {
				setText("");
			}
			Color bluish = (new Color( 204, 204, 255 ));
			setBackground(isSelected ? bluish : Color.white);
			return this;
		}

	};

	/**
	 * Wraps one user-defined attribute in an input. Type "String", in any case, gives a text field
	 * seeded with the default value; any other type gives a combo box of the attribute's choices,
	 * and editability follows the attribute. Exactly one of textField and comboBox is non-null,
	 * and getComponent and getValue test textField first to pick it.
	 */
	static class UserAttributeField {

		private JComboBox comboBox;

		private JTextField textField;

		private UserDefinedRegAttribute usrAttr;

		public UserAttributeField (UserDefinedRegAttribute usrAttr) {
			super();
			this.usrAttr = usrAttr;
			String type = usrAttr.getType();
			if (type.equalsIgnoreCase("String")) {
				String defaultValue = usrAttr.getDefaultValue();
				textField = new JTextField(defaultValue);
				textField.setEditable(usrAttr.isEditable());
			}
			else {
				comboBox = new JComboBox(usrAttr.getChoices());
				comboBox.setEditable(usrAttr.isEditable());
			}
		}

		public JComponent getComponent() {
			if (textField != null) {
				return textField;
			}
			return comboBox;
		}

		public String getName () {
			return usrAttr.getName();
		}

		public String getValue () {
			if (textField != null) {
				return textField.getText();
			}
			// Returns null when nothing is selected in the combo box.
			return (String)comboBox.getSelectedItem();
		}

	};

	/**
	 * Starts at -1, is set to 1 by onOK and back to -1 by onCancel or closing the window;
	 * showDialog returns it.
	 */
	int buttonClicked = -1;

	private JTextArea description;

	private ModelRepository[] modelRepos;

	private JComboBox mrGroups;

	private JComboBox rating;

	private Map ratings;

	private MiningResults results;

	private JComboBox subject;

	private UserAttributeField[] userFields;
	private JLabel _nameLabel;

	private JButton btnBrowse1;

	private JLabel _pathLabel;

	private String fileDirectory;


	private String fileDirId;
	private String resultName;

	/**
	 * Parent of the message boxes and cursor changes in createModelPackage; it is read from
	 * Main.window once, when the class is initialised.
	 */
	public static Component guiParent = Main.window;

	public RegisterDialog () {
		super();
	}

	/**
	 * repos is copied, so later changes to the caller's array do not reach this dialog; init runs
	 * last because it reads the name from results.
	 */
	public RegisterDialog (Frame parent, ModelRepository[] repos, MiningResults results) {
		super(parent);
		if (repos != null) {
			modelRepos = Arrays.copyOf(repos, repos.length);
		}
		this.results = results;
		init();
	}

	public String getDescription () {
		return description.getText();
	}

	/**
	 * Needs a non-empty array passed to the constructor; with null repos, modelRepos stays null.
	 */
	public ModelRepository getModelRepository () {
		return modelRepos[0];
	}

	/**
	 * Maps the displayed rating choice to its stored value through ratings; a choice missing from
	 * the map yields null.
	 */
	public String getRating () {
		return (String)ratings.get(rating.getSelectedItem());
	}

	public ModelGroup getSelectedModelGroup () {
		return (ModelGroup)mrGroups.getSelectedItem();
	}

	public String getSubject () {
		return (String)subject.getSelectedItem();
	}

	/**
	 * Maps each user field's name to its current value, so with no fields the map is empty and
	 * with duplicate names the last field wins.
	 */
	public Map getUserAttributes () {
		HashMap attrs = new HashMap();
		if (userFields != null) {
			for (int i = 0; i < userFields.length; i++) {
				attrs.put(userFields[i].getName(), userFields[i].getValue());
			}
		}
		return attrs;
	}
	
	public String getFileDirectory () {
		return fileDirectory;
	}

	public String getFileDirId() {
		return fileDirId;
	}

	public String getFileName() {
		return resultName;
	}

	/**
	 * Resolves the current user's home folder, using the scale-down logon name and lookup when
	 * Main.WIP_SCALEDOWN is set; init shows it as the starting location.
	 */
	private String getDefaultMetadataPath() {
		String username="";
		String metadataPath="";
		if(Main.WIP_SCALEDOWN) {
			username=Main._wipLogonUserNameScaledown;
			metadataPath=Main.em.getUserHomeSASFolderSD(username);

		}else {

			username=Main._wipLogonUserName;
			metadataPath=Main.em.getUserHomeSASFolder(username);
		}


		return metadataPath;

	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#init()
	 */
	public boolean init() {

		// Closing the window counts as Cancel, so buttonClicked becomes -1.
		this.addWindowListener(new WindowAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
			 */
			public void windowClosing(WindowEvent we) {
				onCancel();
			}
		});

		// The result's own name is the registration name until Browse returns another.
		resultName = results.getName();

		setTitle(RB.getString("register.title.txt"));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("register.miningresult.txt")));


		JPanel namePanel = new JPanel();
		namePanel.setLayout(new BorderLayout());
		namePanel.setBorder(BorderFactory.createTitledBorder(RB.getString("register.miningresults.name.txt")));		
		_nameLabel = new JLabel(resultName);
		namePanel.add(_nameLabel);
		mainPanel.add(namePanel,BorderLayout.NORTH);

		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new BorderLayout());
		pathPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("register.location.txt")));

		//Default location for Metadata
		fileDirectory=getDefaultMetadataPath();

		_pathLabel=new JLabel(fileDirectory);
		pathPanel.add(_pathLabel,BorderLayout.WEST);

		JPanel browsePanel = new JPanel();
		browsePanel.setLayout(new BorderLayout());
		btnBrowse1=new JButton(RB.getString("register.miningresults.browse.txt"));
		browsePanel.add(btnBrowse1,BorderLayout.SOUTH);
		pathPanel.add(browsePanel,BorderLayout.EAST);
		// Browse uses the scale-down selector when Main.WIP_SCALEDOWN is set; both routes end in
		// showRegisterInternal.
		btnBrowse1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {

				if (Main.WIP_SCALEDOWN){
					showRegisterMRPanelSD();
				}
				else{
					showRegisterMRPanel();
				}


			}
		});



		mainPanel.add(pathPanel,BorderLayout.CENTER);

		JPanel descriptionPanel = new JPanel();
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("register.description.txt")));		
		description = new JTextArea();
		description.setEditable(true);
		description.setLineWrap(true);
		description.setBorder(new EmptyBorder(1,1,1,1));
		// Caps the description at 200 characters by accepting or rejecting each insert whole, with
		// a beep on rejection. With 195 characters present, pasting 10 more is refused entirely
		// rather than cut to 5.
		description.setDocument(new PlainDocument() {
			/* For 200 characters max */      
			private static final long serialVersionUID = -8999803349677721818L;

			@Override
			public void insertString(int offset, String s, AttributeSet attributeSet)
			throws BadLocationException {
				char[] array = s.toCharArray();
				if(array.length+this.getLength()<=200)
					super.insertString(offset, s, attributeSet);
				else
					getToolkit().beep();
			}
		});
		JScrollPane  scrollPane = new JScrollPane(description);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(360,  50));
		descriptionPanel.add(scrollPane);
		mainPanel.add(descriptionPanel,BorderLayout.SOUTH);
		return true;
	}
	
	private void showRegisterMRPanel(){
		
		// Starts the selector at the folder shown in the path label, so browsing again resumes at
		// the last choice.
		String initPath = _pathLabel.getText();

		NavigationServiceFileSelectorPanel panel = EMRFSHelper.displayNavigationMiningResultDialog(initPath);
		String currentResultName = _nameLabel.getText();

		showRegisterInternal(panel, currentResultName);		
	}
	
	
	/**
	 * Shared by both browse routes: it preselects currentResultName and shows the selector with a
	 * new JFrame as owner. A non-empty file name from the panel replaces resultName and the name
	 * label, and a non-empty returned list sets fileDirectory and the path label to the selector
	 * model's location. Cancelling returns before either is touched. An exception from showDialog
	 * is only printed, and the panel's state is still read afterwards.
	 */
	public void showRegisterInternal(NavigationServiceFileSelectorPanel panel, String currentResultName) {
		String title = RB.getString("register.title.txt");

		panel.setFileSelections(new String[]{
				currentResultName 
		});

		try {
			NavigationServiceFileSelectorPanel.showDialog(new JFrame(), title, true, 2, panel);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		List fileNames=null;
		/*
		 * Cancelled.
		 */
		if(panel.isCancelled()) {
			return;
		}

		fileNames = panel.getReturnedInformation(true);

		

		if(!panel.isRootFolderSelectable() && fileNames!=null && fileNames.size() > 0) {
			String filePath = panel.getModel().getLocation(); 
			String name = panel.filePanel.getFileName();
			if(filePath.endsWith(name)){
				filePath = filePath.substring(0,filePath.indexOf(name));
			}
			
		}
		
		String name = panel.filePanel.getFileName(); 
		if(!VisualUtilities.isNullOrEmptyString(name)){
			resultName = name;
			_nameLabel.setText(resultName);
		}
		
		if(fileNames!=null && fileNames.size()>0){
			String filePath = panel.getModel().getLocation(); 
			fileDirectory=filePath;
			_pathLabel.setText(fileDirectory);
		}
		
	}

	/**
	 * Any of the caught exceptions while building the scale-down selector ends browsing without a
	 * message, leaving name and folder unchanged.
	 */
	private void showRegisterMRPanelSD(){
		NavigationServiceFileSelectorPanel panel = null;
		try {
			
			String initPath = _pathLabel.getText();

			panel = EMRFSHelper.displayNavigationDialogSD(initPath, EMRFSHelper.getEMMiningResultFileType(), NavigationServiceFileSelectorPanel.FILES_ONLY);
			EMRFSHelper.addRenameDeleteAction(panel);
			EMRFSHelper.setDetailView(panel);
		} catch (EMrfsCancelException e1) {
			return;
		} catch (SecurityException e) {			
			return;
		} catch (IllegalArgumentException e) {
			return;
		} catch (NoSuchFieldException e) {
			return;
		} catch (IllegalAccessException e) {
			return;
		}

		String currentResultName = _nameLabel.getText();
		showRegisterInternal(panel, currentResultName);

	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#onCancel()
	 */
	protected void onCancel() {

		// -1 tells the caller of showDialog that nothing is to be registered.
		buttonClicked = -1;
		term();
	}

	protected String getHelpFile() {
		return "register_result_1";
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#onOK()
	 */
	protected void onOK() {

		// buttonClicked is set before term, so the value is ready when showDialog returns.
		// Registration then starts, and its application and platform errors go to ExceptionHandler
		// instead of the caller.
		buttonClicked = 1;
		term();		

		try {
			createModelPackage();
		}
		catch (ApplicationException e) {
			ExceptionHandler.handle(e);
		}
		catch (PlatformException e) {
			ExceptionHandler.handle(e);
		}
	}
	
	public int showDialog () {
		show();
		// Returns whatever code buttonClicked holds when show() returns.
		return buttonClicked;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.EMDialog#getButtons()
	 */
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * @throws PlatformException 
	 * @throws ApplicationException 
	 */
	void createModelPackage () throws ApplicationException, PlatformException {

		// Reads the dialog's values before anything else. The Process below captures name,
		// description, folderPath and currentName as finals, so later edits to the dialog do not
		// affect a registration already started.
		String description = getDescription();
		Map userAttrs = getUserAttributes();

		final String currentName;
		final String name;
		final String folderPath;

		HashMap userAttributes = new HashMap(userAttrs);
		if (description != null && description.length() > 0) {
			userAttributes.put("description", description);
		}		    

		name = getFileName();
		folderPath = getFileDirectory();

		//Check to see if Metadata folder already contains mining result with same name				
		boolean existMR=false;
		if (Main.WIP_SCALEDOWN){
			existMR=Main.em.isExistMiningResultSD(name, folderPath);
		}else {
			existMR=Main.em.isExistMiningResult(name, folderPath);
		}


		// currentName comes from the label, which showRegisterInternal updates together with
		// resultName, and is used only in messages.
		currentName=_nameLabel.getText();


		// A result with the same name in the target folder stops registration here after an
		// information box naming currentName and folderPath; nothing is sent to the server.
		if(existMR) {			    	
			String template = RB.getString("messages.report.registered.fmt.txt");
			String msg = MessageFormat.format(template, currentName, folderPath);
			JOptionPane.showMessageDialog(guiParent, msg);
			return;
		}


		// Shows a status animation and wait cursor, registers the result, publishes its report and
		// reports the outcome; the finally block restores the default cursor and stops the
		// animation on success and on failure.
		Process regProcess = new Process() {



			@Override
			public void run() {
				StatusPanelWIP status = StatusPanelWIP.getInstance();
				String Msg = MessageFormat.format(RB.getString("messages.modelrepository.registering.fmt.txt"),
						currentName);
				status.startAnimation(Msg);

				try {	


					guiParent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					String webdav = ""; 

					// Scale-down mode takes the WebDAV root from a system property, which may be
					// null; otherwise it comes from the workspace server's attributes.
					if(Main.WIP_SCALEDOWN){

						webdav=getWebDavUrlSD();	
					}
					else{

						webdav=getWebDavUrl();
					}

					String registerMessage=null;	
					MiningResultServiceInterface mrServiceNew = null;		


					// The service is fetched only in scale-down mode; in the other mode
					// registerMiningResult receives null.
					if (Main.WIP_SCALEDOWN){
						mrServiceNew = Main.em.getMiningResultsServiceSD();
					}

					Map<String, String> userAttrs = new HashMap();
					userAttrs.put("NAME", name);
					userAttrs.put("DESCRIPTION", description);
					userAttrs.put("PARENT_FOLDER_ID", "SBIP://METASERVER" + folderPath + "(Folder)");

					// In scale-down mode the package file is uploaded here and no URL is sent, but
					// only when a WebDAV root is set. Otherwise the URL goes to the server as
					// WEBDAVURL and nothing is uploaded here. With a root W and result ID "R7", a
					// successful upload records W + "R7_miningresult.spk".
					if(Main.WIP_SCALEDOWN){
						if(!VisualUtilities.isNullOrEmptyString(webdav)){

							//Add webDav item
							String loc = results.getSpkFileName();

							File spkFile = new File(loc);
							boolean added = VisualUtilities.addSpkFileToWebDav(spkFile, loc, webdav,results.getID());
							//If added, record the WebDAV file name on the results

							if(added){
								String webDavFileName = webdav + results.getID() + "_" + "miningresult.spk";
								results.setWebDavFileName(webDavFileName);
							}
						} 

					}else{

						userAttrs.put("WEBDAVURL", webdav);
					}


					registerMessage=results.registerMiningResult(Main.getActiveProject().getProjectPath(), mrServiceNew, userAttrs);	

					// Publish the report
					Main.getActiveProject().publishReport(results.getMRMetadataId(), results.getID());
					

					// A null or empty reply means success. A reply starting with WEBDAV means
					// registration worked but the WebDAV step did not: substring(6) drops that
					// six-letter prefix, so "WEBDAVdenied" shows "denied". Any other reply is
					// shown unchanged.
					if(registerMessage==null || registerMessage.length()==0){
						String template = RB.getString("messages.report.register.success.fmt.txt");
						String successMsg = MessageFormat.format(template, currentName);
						registerMessage=successMsg;
					}
					else{

						if(registerMessage.startsWith("WEBDAV")){
							String template = RB.getString("messages.report.register.success.webdav.failed.fmt.txt");
							String successMsg = MessageFormat.format(template, currentName, registerMessage.substring(6));
							registerMessage=successMsg;

						}

					}
					final String displayMessage=registerMessage;	

					status.stopAnimation();
					// The result box is queued on the Swing event thread with invokeLater.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {

							JOptionPane.showMessageDialog(guiParent, displayMessage);	
						}

					});


				} catch (final MiningResultExceptionHolder e) {
					// A MiningResultExceptionHolder shows its nested exception's message, and any
					// other exception shows its localized message; either way the error box is
					// queued with invokeLater.
					final String errMsg = e.getMiningResultException().getExceptionMessage();
					showErrorMessage(errMsg);
					return;
				}

				catch (Exception e) {
					final String errMsg = e.getLocalizedMessage();
					showErrorMessage(errMsg);
					return;
				}
				finally {
					guiParent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					status.stopAnimation();

				}

			}

			private void showErrorMessage(final String errMsg) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(guiParent, errMsg, RB.getString("titles.exceptions.general.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
			}
		};	

		// ProcessRunner is given the same registering text that the status panel shows.
		ProcessRunner.run(regProcess, MessageFormat.format(RB.getString("messages.modelrepository.registering.fmt.txt"),
				currentName), guiParent);
	}

	/**
	 * Returns the value of the first extended attribute named EM_MODEL_ROOT_URL, ignoring case, on
	 * the active project's workspace server. Returns "" when no attribute matches or the lookup
	 * throws an application or platform exception, which is only printed.
	 */
	private String getWebDavUrl() {
		String url = "";
		String workspaceName = Main.getActiveProject().getProjectPath().getWorkspaceName();

		try{

			LogicalWorkspaceServerDTO lws = Main.em.getLogicalWorkspaceServer(workspaceName);

			List<NameValuePair> extAttrs = lws.getExtendedAttributes();

			for(NameValuePair attr : extAttrs){
				if("EM_MODEL_ROOT_URL".equalsIgnoreCase(attr.getName())) {
					url = attr.getValue();
					break;
				}
			}



		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}

		return url;
	}



	/**
	 * Returns the EM_MODEL_ROOT_URL system property, or null when it is unset.
	 */
	private String getWebDavUrlSD() {

		String url = System.getProperty("EM_MODEL_ROOT_URL");
		return url;
	}

}
