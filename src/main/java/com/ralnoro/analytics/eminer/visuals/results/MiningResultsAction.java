/*
 * Provides five shared Swing actions over mining results: open, delete, register, save-as and
 * create-diagram. Callers store the current selection in the static result array, and the SPK
 * viewer's results in resultSPK, through the setters. Each action reads those statics when it runs
 * and dispatches on the type fixed at construction. Open loads a result's SPK file into a viewer
 * on a worker thread and records the viewer in a map keyed by result id. Delete and project
 * deactivation dispose viewers from that map, and window events remove its entries. Create-diagram
 * writes diagram XML to a temporary file and imports it as a new workspace in the active project.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.Process;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.ProjectActivationListener;
import com.ralnoro.analytics.eminer.visuals.RegisterDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.EMAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.EMFileFilter;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The five singletons share the static selection, viewer map and flags, so they always act on the
 * same data. The class listens to viewer windows to keep the map in step with open viewers, and to
 * project activation so those viewers can be disposed when the project goes away.
 */
public class MiningResultsAction extends EMAction
          implements WindowListener, ProjectActivationListener, com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction {
	
    /**
     * Current selection shared by every action. Most branches read only element 0, while delete
     * and register walk all elements. Null disables every action. A non-null array must hold at
     * least one result, since isEnabled reads result[0] for the open action.
     */
    public static MiningResults result[];
    /**
     * SPK viewer results, used as the diagram source only while createFromSPKViewer is true;
     * otherwise result[0] is used.
     */
    public static com.ralnoro.analytics.spkviewer.MiningResults resultSPK; 
    
    public static ModelRepository modelRepo = null;
    public static Component guiParent;
    
    // this is the hash keyed by <mining results id> containing created DefaultResultsViewers.
    private static Map<String,DefaultResultsViewer> resultsWindows =
          new HashMap<String,DefaultResultsViewer>();
    
    public static JFrame window; 
    
    public static JFrame viewerFrame;

    /**
     * Type codes that select the branch in the constructor, actionPerformed, execute and
     * getDescription; each singleton below gets one of them.
     */
    private static final int ID_OPEN = 0x00;
    private static final int ID_DELETE = 0x01;
    private static final int ID_REGISTER = 0x02;
    private static final int ID_SAVEAS = 0x03;
    private static final int ID_CREATEDIAGRAM = 0x04;

    /**
     * These are built during class initialization, and the constructor of OPEN registers it with
     * Main for project activation events at that moment.
     */
    public static final MiningResultsAction OPEN = new MiningResultsAction(ID_OPEN);
    public static final MiningResultsAction DELETE = new MiningResultsAction(ID_DELETE);
    public static final MiningResultsAction REGISTER = new MiningResultsAction(ID_REGISTER);
    public static final MiningResultsAction SAVEAS = new MiningResultsAction(ID_SAVEAS);
    public static final MiningResultsAction CREATEDIAGRAM = new MiningResultsAction(ID_CREATEDIAGRAM);
    
    /**
     * True only around the call in execute(Object, String), which makes
     * createDiagramWithoutResults read resultSPK instead of result[0].
     */
    public static boolean createFromSPKViewer = false;

    private int m_type;
    
    /**
     * Labels the action from the resource bundle according to its type; an unknown type gets
     * "Undefined -- " plus the number, e.g. "Undefined -- 7".
     */
    private MiningResultsAction(int type)
    {
        m_type = type;
        String name = null;
        
        // The stored enabled flag starts false, but isEnabled below computes its answer from
        // result rather than reading that flag.
        setEnabled(false);
        switch(m_type)
        {
            case(ID_OPEN):
                name = RB.getString("actions.common.open.txt");
                // Only the open instance subscribes, so projectDeactivated runs through this
                // single instance for the shared viewer map.
                Main.addProjectActivationListener(this);
                break;
            case(ID_DELETE):
                name = RB.getString("actions.common.delete.txt");
                break;
            case(ID_REGISTER):
            	name = RB.getString("actions.common.register.txt");
            	break;
            case(ID_SAVEAS):
            	name = RB.getString("actions.common.saveas.txt");
            	break;
            case(ID_CREATEDIAGRAM):
            	name = RB.getString("actions.common.creatediagram.txt");
            	break;
            default:
                name = "Undefined -- " + type;
        }
        putValue(NAME, name);
    }
    
     /**
      * Decides enablement from the shared selection. The open action recognises itself by
      * comparing its label with the bundle string, and it also needs the first result to have an
      * SPK file. Every other action needs only a non-null selection. Example: with one result and
      * no SPK file, open is disabled while delete, register, save-as and create-diagram are
      * enabled.
      */
     public boolean isEnabled() {
        String name = (String)getValue(NAME);
        
        if (name.equals(RB.getString("actions.common.open.txt"))) {
        	if (result != null && result[0].hasSpk()) {
        		return true;
        	} else
        		return false;
        } else { 
	        if (result != null)
	            return  true;
	        else
	            return false;
        }
    }

    /**
     * Synchronized on the singleton, so repeated triggers of the same action run one at a time,
     * while different actions do not block each other. The dialogs of the other branches run on
     * the calling thread; open only queues a task and returns.
     */
    public synchronized void actionPerformed(ActionEvent ae) {
        try {
            switch(m_type)
            {
                case(ID_OPEN):
                {
                    // Runs off the calling thread. It refreshes the first result, builds a viewer
                    // under ProcessRunner when none is mapped for its id, and then raises the
                    // mapped viewer. result is read when the task runs, not when the action was
                    // triggered.
                    Runnable task =
                            new Runnable() {
                        public void run() {
                            // update the mining result before fetching its spk file
                        	updateMiningResult(result[0]);
                            String key = result[0].getID();
                            if (!resultsWindows.containsKey(key)) {
                                
                                String msg = MessageFormat.format(RB.getString("messages.modelrepository.open.fmt.txt"),
                                        result[0].getName());
    
                                // Copies the SPK file locally, opens it as viewer results and
                                // shows a viewer titled with the result name; the map entry is
                                // added only after display succeeds.
                                Process process = new Process() {
                                    
                                    public void run() throws Throwable
                                    {
                                    	try{
                                    		File file = result[0].getMiningResultSPKToLocal();
                                    		String filePathName = file.getAbsolutePath();
                                    		String title = MessageFormat.format(RB.getString("names.common.spkviewer.txt"), result[0].getName());
                                    		com.ralnoro.analytics.spkviewer.MiningResults results = new MiningResultsImpl(filePathName);
                                            ResultsContentProvider provider = new MiningResultsContentProvider(results);
                                            // The create-diagram singleton is offered to the
                                            // viewer's content provider as an additional action.
                                            provider.addAction(CREATEDIAGRAM);
                                            EMDefaultResultsViewer viewer = new EMDefaultResultsViewer(title, results.getName());
                                            viewer.display(provider, key);
                                            // Lets cleanup drop the map entry when this viewer
                                            // closes. Without it, the id would stay mapped and
                                            // later opens would only call toFront on the closed
                                            // viewer instead of building a new one.
                                            viewer.addWindowListener(MiningResultsAction.this);
                                            // add the viewer to our hash table using the mining results key
                                            resultsWindows.put(key, viewer);
                                    	}
                                    	catch(Throwable t)
                                    	{
                                    		// Printed and rethrown so ProcessRunner still sees the
                                    		// failure; the map is then left unchanged.
                                    		t.printStackTrace();
                                    		throw t;
                                    	}

                                    }
                                };
    
                                // run process and if it was unsuccessful then don't
                                // do anything.
                                if (!ProcessRunner.run(process, msg, Main.window)) {
                                    return;
                                }
                            }
                                                
                            // Reached after a successful build or when a viewer was already
                            // mapped; in both cases the existing window is raised instead of a
                            // duplicate being opened for the same id.
                            if(resultsWindows.containsKey(key))
                            {
                                DefaultResultsViewer existingViewer = resultsWindows.get(key);
                                existingViewer.toFront();
                            }
                        } 
                    }; 


                    // The worker pool runs the task, so this handler returns at once while the SPK
                    // file is fetched and the viewer is built.
                    WorkerThreadPool.getInstance().execute(task);  //open in a separate thread the viewer 		
                    break; 
                }
                // Confirms once, with a generic message for several results or a named one for a
                // single result, then walks the selection. A failing or null name lookup stops
                // silently. A result with an open viewer needs a second confirmation before that
                // viewer is disposed and unmapped. All ids are deleted in a background process
                // only after the loop. Any refusal returns before the server delete, though
                // viewers disposed in earlier iterations stay closed.
                case(ID_DELETE):
                {
                    // make sure the user really wants to delete the mining result
                    boolean deleteForSure = false;
                    if(result.length > 1)
                    {
                        // confirm delete more than one report
                        Object[] options = {RB.getString("buttons.prompt.yes.txt"), RB.getString("buttons.prompt.no.txt")};
                        // showOptionDialog returns the index of the chosen button, so yes (index
                        // 0) equals YES_OPTION, no gives 1 and closing the dialog gives -1; no is
                        // the default button.
                        deleteForSure = JOptionPane.showOptionDialog(Main.window,
                            RB.getString("messages.report.deleteConfirm.txt"),
                            RB.getString("titles.confirmDialog.delete.txt"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1])
                         == JOptionPane.YES_OPTION;
                        if(deleteForSure == false)
                            return;

                    }
                    else if(result.length == 1)
                    {
                        // confirm delete a report
                        Object[] options = {RB.getString("buttons.prompt.yes.txt"), RB.getString("buttons.prompt.no.txt")};
                        deleteForSure = JOptionPane.showOptionDialog(Main.window,
                            MessageFormat.format(RB.getString("messages.report.deleteConfirm.fmt.txt"), result[0].getName()),
                            RB.getString("titles.confirmDialog.delete.txt"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1])
                         == JOptionPane.YES_OPTION;
                        if(deleteForSure == false)
                            return;
                    }

                    
                    // delete the mining result for selected nodes (at least one)
                    String resultIds[] = new String[result.length];
                    // Fills resultIds in selection order. The array reference is never reassigned,
                    // which lets the anonymous Process below capture it.
                    for(int i = 0;i < result.length; i++)
                    {
                        // get the mining result's name
                        String name = null;
                        String id = null;
                        try
                        {
                            name = result[i].getName();
                            id = result[i].getID();
                            resultIds[i] = id;
                        } catch (Exception e)
                        {
                            ExceptionHandler.handle(e);
                            return;
                        }
    
                        if(name == null)
                            return;
                        
                        // check if there's a results viewer open with this result and ask the user whether he wants to delete it knowing that he'll lose any work he's done in the viewer
                        String key = result[i].getID();
                        
                        // An open viewer for this id would lose the user's in-viewer work, so
                        // deleting that result asks again. On yes, the viewer is disposed and
                        // removed from the map before anything is deleted on the server.
                        if(resultsWindows.containsKey(key))
                        {
                            Object[] options = {RB.getString("buttons.prompt.yes.txt"), RB.getString("buttons.prompt.no.txt")};
                            if(JOptionPane.showOptionDialog(Main.window,
                                MessageFormat.format(RB.getString("messages.report.deleteConfirm2.fmt.txt"), name),
                                RB.getString("titles.confirmDialog.delete.txt"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[1])
                             != JOptionPane.YES_OPTION)
                            {        
                                return;
                            } 
                           
                            DefaultResultsViewer tempViewer = resultsWindows.get(key);
                            if (tempViewer != null) {
                                tempViewer.dispose();
                                resultsWindows.remove(key);
                            }
                        }

                        
                        
                    }
                    
                    // delete the mining results in a background process
                    ProcessRunner.run(new Process() {
        
                        public void run() throws Throwable  {

                            // Deletes the collected results first, then the project's report when
                            // the selection was non-empty.
                            Main.getActiveProject().deleteMiningResultsWIP(resultIds);
                            
                            // delete the report as well
                            if(result.length > 0 && Main.getActiveProject()!= null) {
                            	Main.getActiveProject().deleteReport();
                            }
                        }
                    }, RB.getString("actions.common.delete.txt"), Main.window);


                    break;
                }
                // When Main.WIP_SCALEDOWN is set and no scaledown mining results service exists,
                // one is initialized; the branch stops without any dialog if that fails. Each
                // selected result is then refreshed and shown in its own registration dialog, one
                // after another, with a null repository array.
                case(ID_REGISTER):
                {
	                // open and configure the interface
                	ModelRepository [] repository = null;
            		
                	// get a scaledown server
                	MiningResultServiceInterface mrServiceSD = Main.em.getMiningResultsServiceSD();
                	if (mrServiceSD == null &&  Main.WIP_SCALEDOWN) {
                		// init scaledown services
                		boolean initSuccess = VisualUtilities.initEnterpriseMinerServicesScaledown();
                		if (!initSuccess) return;
                    	// get new scaledown server
                		mrServiceSD = Main.em.getMiningResultsServiceSD();
                	}
                	
                	// Each iteration has its own try, so an exception for one result is reported
                	// through ExceptionHandler and the remaining results still get their dialogs.
                	for(int i = 0;i < result.length; i++)                        
                    {
	                	try {
	                	    // update the mining result before registering it
	                        updateMiningResult(result[i]);
	                        RegisterDialog registerDlg = new RegisterDialog(Main.window, repository, result[i]);
	                        registerDlg.showDialog();
	                	} catch(Exception e){
	                		ExceptionHandler.handle(e);
	                	}
                    }
                    break;
                }
                // Asks for a target file with an spk filter. It then checks the directory and any
                // existing file before copying the first result's SPK file inside a SAS session.
                case(ID_SAVEAS):
                {
                	com.ralnoro.analytics.spkviewer.visuals.EMFileFilter filter =  new EMFileFilter();
                	filter.addExtension("spk");
                	filter.setDescription(RB.getString("names.common.spkfile.txt"));
                	
            		JFileChooser chooser = new JFileChooser();
            		chooser.setFileFilter(filter);
            		// Null means the chooser was not approved; otherwise the name already ends in
            		// .spk.
            		File chosenFile = saveFile(chooser);
            		
            		if( chosenFile == null) return; 
            		
            		String parent = chosenFile.getParent();
            	    File parentDir = new File(parent);
            	    String msg ="";
            	    // A target whose parent directory does not exist only produces a warning; no
            	    // directory is created.
            	    if( !parentDir.isDirectory() ){
            	            Object args[] = new Object[1];
            	            args[0] = parent;
            	            msg = MessageFormat.format(RB.getString("message.modelPackage.directoryNotExist.fmt.txt"), args);
            	            JOptionPane.showMessageDialog( Main.window, msg, RB.getString("message.modelPackage.warning.title.txt"), JOptionPane.WARNING_MESSAGE);
            	            return;
            	    }
            	    // verify that the file name is not used by something else
            	    Object args[] = new Object[1];
            	    args[0] = chosenFile.getName();
            	    // An existing read-only file is refused outright; a writable one needs
            	    // confirmation before it is overwritten.
            	    if (chosenFile.exists()){
            	    	if (!chosenFile.canWrite()) {
            	            // The file exists && is not writable
            	            msg = MessageFormat.format(RB.getString("message.modelPackage.fileNotWritten.fmt.txt"), args);
            	            JOptionPane.showMessageDialog( Main.window, msg, RB.getString("message.modelPackage.warning.title.txt"), JOptionPane.WARNING_MESSAGE);
            	            return;
            	    	} 
            	        msg = MessageFormat.format(RB.getString("message.modelPackage.fileExistOverwrite.fmt.txt"), args);
            	        int rc = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("message.modelPackage.confirmation.title.txt"), JOptionPane.YES_NO_OPTION);
            	    	    // Only YES_OPTION overwrites. NO_OPTION or a closed dialog (-1) stops
            	    	    // the save.
            	    	    if (rc != JOptionPane.YES_OPTION) return;
            	     }
            	    MiningProject p = Main.getActiveProject();
            	    try {
            	    	 // update the mining result before copying its spk file
                         updateMiningResult(result[0]);
                         // The result is refreshed first, then copied by its SPK file name within
                         // a session opened on the active project.
                         SASService sas = p.beginSASSession();
                         sas.copyBinaryFile( result[0].getSpkFileName() , chosenFile.getAbsolutePath());
             			 p.endSASSession();
            	    } catch (Exception e){
            	    	 // Any exception reaching here is shown as a save failure naming the
            	    	 // target path, instead of being passed to ExceptionHandler.
            	    	 msg = MessageFormat.format(RB.getString("messages.report.save.failed.fmt.txt"), chosenFile.getAbsolutePath());
            	    	JOptionPane.showMessageDialog( Main.window, msg, RB.getString("message.modelPackage.error.title.txt"), JOptionPane.ERROR_MESSAGE);
            	    }
            	       
                	return;  
                }
                case(ID_CREATEDIAGRAM):
                {
                	// Minimize the GUI window
            		if (window != null) {
            			window.setState(JFrame.ICONIFIED);
            		}
            		
            		MiningProject prj = Main.getActiveProject();
            		
            		// Without an active project only a message is shown and the branch breaks;
            		// with one, createDiagram does all the work.
            		if (prj == null) {
            			String noProjectMsg = RB.getString("messages.project.noproject.txt");
            			JOptionPane.showMessageDialog(Main.window, noProjectMsg);
            		} else {
            			createDiagram();
                    	return;
            		}
                    break;
                }
            }
        }catch(Exception e)
        {
            // Reports exceptions from the branches that run on this thread. Failures inside the
            // open task occur on a worker thread and never reach this handler.
            ExceptionHandler.handle(e);
        }
    }
    
	/**
	 * Refreshes a result through the active project only when it has no diagram XML yet, so once a
	 * refresh has supplied the XML, later calls do nothing. A PlatformException is printed and
	 * swallowed, and callers continue with the result as it was. The refresh needs an active
	 * project whenever it runs.
	 */
	protected void updateMiningResult(MiningResults miningResults)
	{
		// refresh the mining result when it has no diagram xml yet
        if(!miningResults.hasDiagramXml())
        {
	    	   MiningProject project = Main.getActiveProject();
	        try {
	        	project.updateNewMiningResults(miningResults);
			} catch (PlatformException e) {
				e.printStackTrace();
			}
        }
	}
	

	/**
	 * Asks for confirmation and a diagram name. Cancelling the name dialog returns null and stops;
	 * an empty name is passed on and later replaced by the source name. The import runs under
	 * ProcessRunner, and the user is offered the new workspace only when the import succeeded.
	 */
	private void createDiagram()
	{
		String confirmMsg     = RB.getString("messages.project.creatediagram.txt");

		if(JOptionPane.showConfirmDialog(Main.window, confirmMsg, RB.getString("titles.messageDialog.confirm.txt"),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			String newDiagramName = JOptionPane.showInputDialog(Main.window, RB.getString("messages.project.newDiagramName.txt"));
			
			if(newDiagramName != null)
			{
				// A one-element array serves as the result holder, since the anonymous Process
				// cannot assign a local variable; it stays false if the import fails or never
				// runs.
				final boolean[] open = new boolean[1];
				ProcessRunner.run(new Process()
				{
					public void run() throws Throwable
					{
						open[0] = createDiagramWithoutResults(newDiagramName);
					}
				}, RB.getString("messages.project.importingws.txt"), Main.window);

				if(open[0])
				{
					String msg1 = RB.getString("messages.project.import.success.txt");
					int rc = JOptionPane.showConfirmDialog(Main.window,msg1, RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION );
					// 0 is JOptionPane.YES_OPTION.
					if (rc == 0 ){
						 // open the imported workspace
						WorkspaceAction.OPEN.execute();
					}  

				}
			}
		}		
	}
			
	/**
	 * Takes the diagram XML and default name from resultSPK when called through the SPK viewer,
	 * otherwise from the refreshed first result. A non-blank user name wins; for example "  "
	 * trims to length 0, so the source name is kept. The name is then checked against the
	 * project's workspaces, and if that check fails the error is printed and the name kept. The
	 * XML goes to a temporary file that is imported. Import failures are reported and return
	 * false, while file I/O errors propagate.
	 */
	private boolean createDiagramWithoutResults( String newDiagramName) throws HeadlessException, IOException {

        String diagramXml;    
		if(resultSPK != null && isCreateFromSPKViewer())   		
		{
			diagramXml = resultSPK.getDiagramXml();
		}
		else
		{
	        // update the mining result so we can get the diagramXML
	        updateMiningResult(result[0]);
			diagramXml = result[0].getDiagramXml();
		}
	
    	// pick the name of the new diagram
        String newName; 
		if(resultSPK != null && isCreateFromSPKViewer()) {
			newName = resultSPK.getName();
		} else {   
			newName = result[0].getName();
		}
		
		if (newDiagramName != null && newDiagramName.trim().length() > 0) {
               newName = newDiagramName;
        }

   		// if the newName is a duplicate - build a new one
   		try {
   			MiningWorkspace workspaces[] = Main.getActiveProject().getWorkspaces(true);
   			newName = handleDuplicatesInNewName(workspaces, newName);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   		

       	// save in temp file
        File file = File.createTempFile("mrLayout", "xml");
        // The temporary file is removed only when the JVM exits, so it is still on disk while the
        // import reads it by path.
        file.deleteOnExit();
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        // diagramXml must be non-null here, because writing a null string throws.
        out.write(diagramXml);
        out.close();


        try {
        	creatingWorkspace(newName, file);
        } catch(Throwable t) {
             ExceptionHandler.handle(t);
             return false;
        }

		return true;
	}

	private void creatingWorkspace( String newName, File file) throws PlatformException, ApplicationException 
	{
        creatingWorkspace(Main.getActiveProject(), newName, file);
	}

	/**
	 * Imports the XML file as a named workspace, marks it as an imported diagram and hands it to
	 * WorkspaceAction.setWorkspace before createDiagram offers WorkspaceAction.OPEN.
	 */
	private void creatingWorkspace( MiningProject project, String newName, File file) throws PlatformException, ApplicationException 
	{
        MiningWorkspace ws = project.importWorkspace(newName, file.getAbsolutePath());
        ws.setImportDiagram(true);
		WorkspaceAction.setWorkspace(ws); 		
	}
	
    /**
     * Returns null when the save dialog is not approved. Otherwise it appends .spk unless the path
     * already ends with it, ignoring case, and paths shorter than five characters always get the
     * suffix. Examples: "out" becomes "out.spk", "a.spk" (length 5) and "model.SPK" are kept, and
     * "results" becomes "results.spk".
     */
    private File saveFile(JFileChooser chooser) {

        int rc = chooser.showSaveDialog(Main.window);

        if (rc != JFileChooser.APPROVE_OPTION)
            return null;
        
        File[] f = new File[1];
        f[0] = chooser.getSelectedFile();
       
        File retFile = f[0];
        
        String path = f[0].getPath();
        int length = path.length();
        if ( length < 5) {
            File tempfile = new File(path + ".spk");
            retFile = tempfile;
        } else {
            String extension = path.substring(length-4, length);                        
            if (!extension.equalsIgnoreCase(".spk")) {
                File tempfile = new File(path + ".spk");
                retFile = tempfile;
            }
        }
        return retFile;
    }

		/**
		 * Closing and closed both lead to cleanup; repeating it only removes an absent key again.
		 */
		public void windowClosed(WindowEvent we) {
			cleanup(we);		
		}

		public void windowClosing(WindowEvent we) {
			cleanup(we);
		}
		
		/**
		 * Removes the map entry under the closing viewer's node. It then detaches this listener
		 * from any remaining mapped viewer with the same node, and finally from the closing viewer
		 * itself. Events whose source is not a DefaultResultsViewer are ignored.
		 */
		private void cleanup( WindowEvent we) {

			Object sourceObject = we.getSource();
			if (sourceObject instanceof DefaultResultsViewer) {
				DefaultResultsViewer viewer = (DefaultResultsViewer) sourceObject;
				resultsWindows.remove(viewer.getNode());
				Collection collector = resultsWindows.values();
				Iterator iter = collector.iterator();
				while (iter.hasNext()){
					DefaultResultsViewer tViewer = (DefaultResultsViewer) iter.next();
					if ( viewer.getNode().equals(tViewer.getNode())){
						tViewer.removeWindowListener(this);					
						break;
					}
				}
				viewer.removeWindowListener(this);

			}
		}

	public void projectActivated(MiningProject p) {
    		
	}
    	
	/**
	 * Disposes each viewer still in the map when the active project goes away.
	 */
	public void projectDeactivated() {
		Collection<DefaultResultsViewer> viewers = resultsWindows.values();
		Iterator<DefaultResultsViewer> iterator = viewers.iterator();
		while (iterator.hasNext()) {
			DefaultResultsViewer tempViewer = iterator.next();
			if (tempViewer != null) {
				tempViewer.dispose();
			}
		}
	}
    
    public void setup(String[] args)
    {
        
    }

    /**
     * Entry point as the SPK viewer's tool action; ws and nodeid are unused, and only the
     * create-diagram instance acts. The flag is set around the call so createDiagramWithoutResults
     * takes its XML and name from resultSPK. It is then cleared so that menu-driven create-diagram
     * uses result[0] again.
     */
    public void execute(Object ws, String nodeid) {

		if (m_type == ID_CREATEDIAGRAM) {
			// create the diagram from the spk viewer's results
			setCreateFromSPKViewer(true);
			CREATEDIAGRAM.execute();
			setCreateFromSPKViewer(false);
		}
    }
    
    /**
     * Only the create-diagram instance has a description, its menu label; the other types return
     * an empty string.
     */
    public String getDescription() {
		
		String menuName = "";
		if (m_type == ID_CREATEDIAGRAM) {
			menuName = RB.getString("actions.common.creatediagram.txt");
		}
		return menuName;
	}
    
    public static boolean isCreateFromSPKViewer() {
		return createFromSPKViewer;
	}

	public static void setCreateFromSPKViewer(boolean createFromSPKViewer) {
		MiningResultsAction.createFromSPKViewer = createFromSPKViewer;
	}

	public static void setGuiParent( Component newGuiParent) {
		guiParent = newGuiParent;
	}
	/**
	 * Stores the selection every action reads; null disables all five actions through isEnabled.
	 */
	public static void setResult(MiningResults[] newResult) {
		result = newResult;
	}

	
	/**
	 * Sets the source that create-diagram uses when triggered through execute(Object, String).
	 */
	public static void setResultSPK(com.ralnoro.analytics.spkviewer.MiningResults newResultSPK) {
		resultSPK = newResultSPK;
	}
	
	public static void setWindow(JFrame newWindow) {
		window = newWindow;
	}

}
