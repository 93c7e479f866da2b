/*
 * Runs a multi-page wizard that gathers project settings and creates a mining project through
 * Main.em. Pages are registered by name in initialize and built on demand by createNamedPage. Each
 * page receives this wizard and can store its choice through the setters, as SASServerPage does
 * with setServerWIP. finish calls createProject, which sends an options map built from those
 * fields. A failure returns the user to a page chosen by the exception type; success closes the
 * window, sets m_status to FINISH and fires a "finish" property change.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.exception.WorkspaceServerAccessException;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.StatusPanelWIP;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProjectWizard extends Wizard {
  
  private static final long      serialVersionUID    = 1230696196039344776L;
  /**
   * Stays null until createProject succeeds; getProject and the "finish" event expose it.
   */
  private MiningProject          _project;
  /**
   * Property name fired by finish; ProjectWizardDialog matches the same literal "finish".
   */
  public static final String     STR_FINISH          = "finish";
  /**
   * These page names are the keys shared by addPage, createNamedPage, showPage and help.
   */
  public static final String     PROJECT_NAME        = "ProjectName";
  public static final String     PROJECT_LOCATION    = "ProjectLocation";
  public static final String     SAS_SERVER          = "SASServer";
  public static final String     SERVER_DIRECTORY    = "ServerDirectory";
  public static final String     PROJECT_INFO        = "NewProjectInfo";

  private Map                    m_properties;
  private String                 _projectName;
  private String                 _projectPath;
  private String                 _metadataServerPath;
  private String                 _metadataServerPathId;
  /**
   * Sent to the server as the string "true" or "false" under the "LocalOnly" option.
   */
  private boolean                _isLocalOnly        = false;
  private String                 _separator;
  /**
   * When non-null, createProject copies its three SASServer* entries into m_properties.
   */
  private Map<String, String>    _userCredentialOptions = null;

  /**
   * Set by the servers constructor and overwritten by every getWorkspaceServersWIP call.
   */
  private LogicalWorkspaceServerDTO[] _serversWIP;
  /**
   * Must be set before finish unless Main.WIP_SCALEDOWN is true, because createProject then reads
   * its name and id.
   */
  private LogicalWorkspaceServerDTO   _serverWIP;

  /**
   * Values returned by getStatus; m_status starts at CANCEL and changes only on a successful
   * finish.
   */
  public static final int        FINISH              = 1;
  public static final int        CANCEL              = -1;
  
  public Map<String, String> getUserCredentialOptions() { return _userCredentialOptions; }
  public void setUserCredentialOptions(Map<String, String> userCredentialOptions) { _userCredentialOptions = userCredentialOptions; }
  
  
  public ProjectWizard() {
    super(RB.getString("title.txt"), 1);
    initialize();
  }
  
  public ProjectWizard(LogicalWorkspaceServerDTO[] servers) {
	    super(RB.getString("title.txt"), 1);
	    this._serversWIP = servers;
	    initialize();
  }
  
  /**
   * Page order depends on Main.WIP_SCALEDOWN: the scaled-down flow has only server directory and
   * project info, while the full flow is SAS server, server directory, location and info. Any
   * error while adding pages is reported by its message only.
   */
  private void initialize() {
	m_properties = new HashMap();
	
    // cancel() closes the window itself, and only after the user confirms.
    setCloseWindowOnCancel(false);
    setPromptOnClose(false);
    
    // The Help button is hidden even though help() maps pages to topics.
    buttonPanel.getButton("Help").setVisible(false);

    try {
    	if (Main.WIP_SCALEDOWN) {
    		addPage(SERVER_DIRECTORY);
    		addPage(PROJECT_INFO);
    	}
    	else {
    		addPage(SAS_SERVER);
    		addPage(SERVER_DIRECTORY);
    		addPage(PROJECT_LOCATION);
    		addPage(PROJECT_INFO);
    	}
    } catch (Throwable e) {
      ExceptionHandler.handle(e.getMessage());
    }
  }

  /**
   * Returns null for any name other than the four page constants.
   */
  public WizardPageInterface createNamedPage(String pageName) {
    if (pageName.equals(SAS_SERVER)) {
        return new SASServerPage(this, RB.getString("titles.page1.txt"));
    } else if (pageName.equals(SERVER_DIRECTORY)) {
        return new ServerDirectoryPage(this, RB.getString("titles.page2.txt"));
    } else if (pageName.equals(PROJECT_LOCATION)) {
        return new ProjectLocationPage(this, RB.getString("titles.page3.txt"));
    } else if (pageName.equals(PROJECT_INFO)) {
    	return new NewProjectInfoPage(this, RB.getString("titles.page4.txt"));
    }
    
    return null;
  }
  
  /**
   * Keeps the width the image view would choose, but pins the preferred height at 305 pixels.
   */
  protected ImageView createWizardImageView() {
      imageView = new ImageView() {
          private static final long serialVersionUID = 2088934458916201738L;

        public Dimension getPreferredSize() {
              Dimension size = super.getPreferredSize();
              size.height = 305;
              
              return size;
          }
      };

      imageView.setOpaque(false);
      imageView.setBackground(Color.black);
      
      return imageView;
  }
  
  public void setImage(String imageSource) {
	  // Sources ending in "WizardImage.gif" are ignored, and the current panel contents are left
	  // unchanged.
	  if (imageSource != null && imageSource.endsWith("WizardImage.gif")) {
		  return;
	  }
	  
    try {
      JPanel statusImagePanel     = getStatusImagePanel();
      
      statusImagePanel.removeAll();
      
      if (imageSource != null) {
        // Strings are compared by reference, so an equal but distinct string sets the source
        // again. A null source leaves the panel empty.
        if(currentImageSource != imageSource) {
        	imageView.setRelativeSourceClass(getClass());
            currentImageSource  = imageSource;
            imageView.setSource(currentImageSource);
        }

        statusImagePanel.setLayout(new BorderLayout());
        statusImagePanel.add(imageView, BorderLayout.NORTH);
      }

      // Needed after removeAll/add so Swing lays out and redraws the changed panel. Errors are
      // only printed.
      statusImagePanel.revalidate();
      statusImagePanel.repaint();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  
  public MiningProject getProject() {
    return _project;
  }

  @Override
  public void finish() {
    // Each exception type maps to a page. PlatformException (project already exists) goes to the
    // location page, and ApplicationException (context not found, access denied, server error)
    // goes to the server directory page. Anything else goes to project info. In each case the
    // wizard stays open.
    try {
      createProject();
    } catch (PlatformException e) {
    	showPage(ProjectWizard.PROJECT_LOCATION);
    	return;
    } catch (ApplicationException e) {
      showPage(ProjectWizard.SERVER_DIRECTORY);
      return;
    } catch (Throwable t) {
      showPage(ProjectWizard.PROJECT_INFO);
      return;
    }

    try {
      cleanup();
      closeWindow();
      // m_status is set before the event fires, so listeners that call getStatus see FINISH. The
      // event's old value is the new project.
      m_status = FINISH;
      firePropertyChange(STR_FINISH, _project, getFinishAction());
    } catch (Throwable t) {
      ExceptionHandler.handle(t, this);
    }
  }

  public void setMetadataServerPath(String metadataServerPath)    { _metadataServerPath = metadataServerPath; }
  public String getMetadataServerPath()                           { return _metadataServerPath; }

  public void setMetadataServerPathId(String metadataServerPathId) { _metadataServerPathId = metadataServerPathId; }
  public String getMetadataServerPathId()                           { return _metadataServerPathId; }

  public void setProjectPath(String projectPath)  { _projectPath = projectPath; }
  protected String getProjectPath()               { return _projectPath; }

  public void setProjectName(String projectName){ _projectName = projectName; }
  public String getProjectName()                 { return _projectName; }

  
  public void setServerWIP(LogicalWorkspaceServerDTO server){ _serverWIP = server;}
  public LogicalWorkspaceServerDTO getServerWIP(){ return _serverWIP; }

  public void setLocalOnly(boolean isLocalOnly){ _isLocalOnly = isLocalOnly; }
  
  /**
   * Returns null if the lookup throws ApplicationException or PlatformException; other exceptions
   * propagate.
   */
  public LogicalWorkspaceServerDTO getWorkspaceServerWIP(String serverName){
	  LogicalWorkspaceServerDTO server = null;
	  try {
		server = Main.em.getLogicalWorkspaceServer(serverName);
	} catch (ApplicationException e) {
		e.printStackTrace();
	} catch (PlatformException e) {
		e.printStackTrace();
	}
	  return server;
  }

  /**
   * Queries the server on each call and replaces the cached array.
   */
  public LogicalWorkspaceServerDTO[] getWorkspaceServersWIP() throws Exception { 
	  _serversWIP = Main.em.getLogicalWorkspaceServer();
	  return _serversWIP; 
  }

/**
 * Builds the create request from the fields set by the pages. A ResourceNotFoundException is
 * reported and rethrown as an ApplicationException, so finish() returns to the server directory page.
 */
protected void createProject() throws PlatformException, ApplicationException {
    m_properties.put("Name",               _projectName);
    m_properties.put("Path",               _projectPath);
    m_properties.put("LocalOnly",          _isLocalOnly? Boolean.TRUE: Boolean.FALSE);
    m_properties.put("MetadataServerPath", _metadataServerPath);

    // The wait cursor and status animation are reset in the finally block, so both are restored on
    // success and on every exception path.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    
    StatusPanelWIP.getInstance().startAnimation(RB.getString("titles.project.creating.txt"));

    if(_userCredentialOptions != null) {
      m_properties.put("SASServerUserId", _userCredentialOptions.get("SASServerUserId"));
      m_properties.put("SASServerPassword", _userCredentialOptions.get("SASServerPassword"));
      m_properties.put("SASServerAuthDomain", _userCredentialOptions.get("SASServerAuthDomain"));
    }

    try {
    	String webServiceUrl = Main.getWipEMUrl();
    	System.out.println("web service Url : " + webServiceUrl);
    	Map<String, String> options = new HashMap<String, String>();

    	// The request sent to the server is this options map, with all values as strings or null.
    	options.put("Name",		 _projectName);
    	options.put("Path",		 _projectPath);
    	options.put("MetadataServerPath", _metadataServerPath);
    	options.put("Id", _metadataServerPathId);
    	
    	// In the scaled-down flow no server is chosen, so ServerName and ServerId are sent as
    	// null.
    	if (Main.WIP_SCALEDOWN) {
    		options.put("ServerName",		  null);
    		options.put("ServerId", 	  null);
    	}
    	else {
	    	options.put("ServerName",		  _serverWIP.getName() );
	    	options.put("ServerId", 	  _serverWIP.getId() );
    	}

    	// Boolean.toString unboxes the Boolean, giving "true" or "false".
    	options.put("LocalOnly", 	  Boolean.toString(_isLocalOnly? Boolean.TRUE: Boolean.FALSE));
    	options.put("SEPARATOR", 	  getSeparator());
    	
    	_project = Main.em.createProject(options);
    } catch (ResourceAlreadyExistsException e){
      ExceptionHandler.handle(RB.getString("project.already.exists.txt"));
      throw new PlatformException(e.getMessage());
	} catch (ResourceNotFoundException e){
	  ExceptionHandler.handle(RB.getString("project.context.notfound.txt"));
	  throw new ApplicationException(e.getMessage());
	}catch (WorkspaceServerAccessException e){
	  ExceptionHandler.handle(RB.getString("notAuthorizedToCreateFolder.txt")); 
	  throw new ApplicationException(e.getMessage());
	} catch (MiningServerException e){
	  ExceptionHandler.handle(e);
	  throw new ApplicationException(e.getMessage());      	
    } finally {
    	setCursor(Cursor.getDefaultCursor());
    	StatusPanelWIP.getInstance().stopAnimation();
    }
  }

  /**
   * True only for Yes; No or dismissing the dialog returns false.
   */
  private boolean cancelConfirmed() {
    int rc = JOptionPane.showConfirmDialog(this, RB.getString("messages.project.confirmcancel.txt"),
                                           RB. getString("titles.confirm.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

    return rc == JOptionPane.YES_OPTION;
  }

  /**
   * Declining keeps the wizard open. Confirming closes it with m_status still CANCEL.
   */
  public void cancel() {
    if (!cancelConfirmed()) return;

    cleanup();
    closeWindow();
    super.cancel();
  }

  @Override
  public void help() {
    String page = getCurrentPageName();
    // Project info and any unlisted page use this default topic.
    String helpPage = "createnewproj_1";

    if (page.equals(PROJECT_LOCATION)) {
      helpPage = "prjlocation_1";
    } else if(page.equals(SAS_SERVER)) {
      helpPage = "sasserver_2";
    }  else if(page.equals(SERVER_DIRECTORY)) {
      helpPage = "prjserverdir_1";
    }

    try {
      HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);
      EMDialog.showDialog(hdlog);
    } catch (Throwable t) {
        ExceptionHandler.handle(t,this);
    }
  }
  
  protected int m_status = CANCEL;  
  public int getStatus(){
    return m_status;
  }
  /**
   * Sent to the server as the "SEPARATOR" option.
   */
  public String getSeparator() { return _separator; }
  public void setSeparator(String separator) { _separator = separator; }

}
