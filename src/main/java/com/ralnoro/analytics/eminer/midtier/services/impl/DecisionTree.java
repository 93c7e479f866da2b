/*
 * Drives one interactive decision-tree session on a remote workspace server and turns the tree
 * engine's result tables into DTOs for a client. init opens a workspace, runs setup code through
 * its language service, gets a direct handle on the same workspace and narrows the "SASARBOR"
 * application to both IArboretum and IArbor2004. loadTree restarts the engine, loads a tree data
 * set and reads model, variable, target and tree properties into the TreeModelDTO held in
 * _treeModel. Editing calls such as train, split, paste, prune and subtree sequence wrap engine
 * commands between BEGIN and END interactive-training calls, whose state is tracked by
 * isInteractiveTraining. Some edits also run ASSESS and save to the model data set, and every edit
 * then rebuilds the DTO with processTree. init must run before loadTree, loadTree before any edit,
 * and close releases the workspace.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.ClassificationMatrixDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DecisionDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DecisionsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.EventDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.NodeStatisticsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleValueDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.SubtreeAssessmentDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetPropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetValueDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TargetValuesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeNodeDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeStatisticsDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariableDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariableImportanceDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.VariablesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.services.helper.DecisionTreeHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningSessionHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DecisionTreeLaunchNewTreeParser;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASArbor.IArbor2004;
import com.ralnoro.iom.SASArbor.IArbor2004Helper;
import com.ralnoro.iom.SASArbor.IArbor2004Package.ImportNotCompute;
import com.ralnoro.iom.SASArbor.IArbor2004Package.MethodBad;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadOther;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropBadVar;
import com.ralnoro.iom.SASArbor.IArbor2004Package.PropNotKnown;
import com.ralnoro.iom.SASArbor.IArbor2004Package.TrainNotAllowed;
import com.ralnoro.iom.SASArbor.IArboretum;
import com.ralnoro.iom.SASArbor.IArboretumHelper;
import com.ralnoro.iom.SASArbor.InvalidLibname;
import com.ralnoro.iom.SASArbor.InvalidMemberType;
import com.ralnoro.iom.SASArbor.InvalidVersion;
import com.ralnoro.iom.SASArbor.NonExistent;
import com.ralnoro.iom.SASArbor.WouldOverwrite;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.DoubleSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;
import com.ralnoro.iom.orb.SASURI;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.saslog.client.types.CarriageControlEnum;
import com.ralnoro.svcs.saslog.client.types.CarriageControlsType;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypesType;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.saslog.impl.CarriageControlUtil;
import com.ralnoro.svcs.saslog.impl.LineTypeUtil;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.impl.ServerWorkspaceServiceInterface;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

/**
 * Each instance holds one session's service handles, engine handles and tree model in instance
 * fields, so its methods depend on being called in order: initService, init, loadTree, then edits,
 * then dispose and close.
 */
public class DecisionTree extends MiningService implements DecisionTreeInterface 
{


    /**
     * Shared by every instance; the level checked here is read only once per instance, by the
     * field below.
     */
    public static Logger logger = Logger.getLogger(DecisionTree.class);
    /**
     * Captured when the instance is built, so a logger level changed later does not switch the
     * timing and argument logging on or off for an existing session.
     */
    private boolean  debugEnabled = logger.isDebugEnabled();

    /**
     * Set by initService and passed to the factory when init opens the workspace.
     */
    private String    _workspaceName;
        
    /**
     * Injected before init runs; init passes it along with _workspaceName to open the workspace.
     */
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;    

    
    /**
     * Web-service view of the workspace, used to get the language and data services; close sets it
     * to null.
     */
    private WorkspaceServiceInterface  _workspace = null;
    /**
     * Receives the setup code submitted by init; its log is read right after the submits, and
     * close destroys it.
     */
    private LanguageServiceInterface _languageService = null;
    
    /**
     * Handle used for Version, SetCurrentVer, Load and Save; it and _arbor2004 are narrowed from
     * the same application object.
     */
    private IArboretum               _arbor = null;
    /**
     * Extended handle used for every other engine call (Run, GetProperties, result tables,
     * interactive training, clade operations).
     */
    private IArbor2004               _arbor2004 = null;

    private UserContextInterface _userContext;
    
    /**
     * Only set in the branch of init where the workspace is disconnected and reached again through
     * this URI.
     */
    private String _reconnectURI;
    /**
     * Direct workspace handle from which the tree application, the log and the listing are
     * fetched; close calls Close on it and then clears it.
     */
    private IWorkspace              _recoWorkspace = null;
    
    /**
     * Replaced on each loadTree; processTree fills it in and returns the same instance, and
     * findNodeByID searches its root.
     */
    private TreeModelDTO            _treeModel;
    /**
     * Column positions in each row of the TOPOLOGY result table read by getTopology.
     */
    private static final int NODEIDCOLUMN = 0;
    private static final int PARENTIDCOLUMN = 1;
    private static final int BRANCHNUMBERCOLUMN = 2;
    private static final int LEAFIDCOLUMN = 3;
    private static final int CHILDCOUNTCOLUMN = 4;

    /**
     * Library part of the model data set name from getModelMetaData; the edit operations save the
     * tree back to modelLibref.modelDataset.
     */
    private String modelLibref;
    private String modelDataset;
    
    /**
     * True between a successful BEGIN and a successful END interactive-training call; the begin
     * and end helpers check it so BEGIN and END are never sent twice in a row.
     */
    private boolean isInteractiveTraining = false;
    /**
     * Property codes passed to GetProperties for each variable; getVariableProperties reads the
     * first returned value as the role and the second as the measurement level.
     */
    private short[]         role = new short[]{212, 17};
    
    
    /**
     * Used only in init's reconnect branch to open the new connection as this user.
     */
    public void setUserContext(UserContextInterface emUser){
        _userContext = emUser;
    }
    
    public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
        return _workspaceFactoryService;
    }
    
    public void setWorkspaceFactoryService( WorkspaceFactoryServiceInterface workspaceFactoryService) {
        _workspaceFactoryService = workspaceFactoryService;
    }
    

    /**
     * Only records the name; no server work happens until init.
     */
    @Override
    public void initService( String workspaceName ) {
        
        if (this.debugEnabled) logger.debug("workspace name: "+workspaceName);            
        
        _workspaceName = workspaceName;
       
    }

    
    // Initialize Decision Tree
    @Override
    public DecisionTreeStatus init(DecisionTreePath dtreePath)
            throws DecisionTreeExceptionHolder {
        
        // Opens the session in a fixed order: workspace, language service, three setup submits,
        // reading the browse-tree data set name, capturing the log, getting a direct workspace
        // handle, then the tree application and its version. The DecisionTreeStatus returned
        // carries the data set name for loadTree and the log of the setup submits.
        long beginTime = 0;
        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        
        // Filled with the data set name and log; returned only if every step succeeds, since every
        // failure is rethrown as DecisionTreeExceptionHolder.
        DecisionTreeStatus status = new DecisionTreeStatus();

        try {
            
            long begin = 0;
            long end = 0;

            // Start the workspace session
          if(this.debugEnabled){begin = System.currentTimeMillis();}
            // Opened through the injected factory under the name set by initService; the language,
            // utilities and data services all come from this object.
            _workspace = getWorkspaceService(_workspaceFactoryService,_workspaceName);            
          if(this.debugEnabled){
            end = System.currentTimeMillis();
            logger.debug("getWorkspaceService(): Time: " + (end - begin) + " milliseconds.");
          }

          // Get the language service interface
          if(this.debugEnabled){begin = System.currentTimeMillis();}
            _languageService = _workspace.getLanguageService(MiningProjectHelper.getLanguageServiceEventsProfileType());
          if(this.debugEnabled){
            end = System.currentTimeMillis();
            logger.debug("_workspace.getLanguageService(): Time: " + (end - begin) + " milliseconds.");
          }
              
           // Initialize EMCLASSES macro
            SubmitLinesType submitLines = new SubmitLinesType();
            // Each submit is checked by languageServerSubmitLines, which throws when the server
            // leaves a non-blank EMExceptionString, so a failed setup step stops init before the
            // next one runs.
            MiningSessionHelper.prepareSubmitInitEM(submitLines,
                    dtreePath.getProjectPath(), dtreePath.getProjectName());
            languageServerSubmitLines(submitLines, "prepareSubmitInitEM");

             // Initialize Decision Tree session
            submitLines = new SubmitLinesType();
            // Needs the project setup from the submit above, so the order of these three submits
            // matters.
            DecisionTreeHelper.prepareSubmitInitSession(submitLines, dtreePath);
            languageServerSubmitLines(submitLines, "prepareSubmitInitSession");

             // Launch the new tree viewer
            submitLines = new SubmitLinesType();
            DecisionTreeHelper.prepareSubmitLaunchNewTreeViewer(submitLines, dtreePath);
            languageServerSubmitLines(submitLines, "prepareSubmitLaunchNewTreeViewer");


            // The tree data set name comes either from the XML work file written by the viewer
            // launch or from the diagram and node ids.
            StringBuffer sb;
            String treeds = null;
            // If the launchNewTreeViewer has been called, read the Work File
            if (submitLines.toString().contains("launchNewTreeViewer")) {
					// Read only when the string form of the last submit request contains
					// "launchNewTreeViewer"; the parser returns the data set name from the file's
					// contents.
					sb = readWorkFile("dtreeoutput.xml", dtreePath.getSeparator(),
									"UTF-8", _workspace);					
					DecisionTreeLaunchNewTreeParser newTreeParser = new DecisionTreeLaunchNewTreeParser();
					treeds = newTreeParser.parse(sb);
                    if(this.debugEnabled) logger.debug("Tree node: " + treeds);
				}else{
                    // Example: diagram "EMWS1" and node id "Tree" give "EMWS1.Tree_browsetree".
                    treeds = dtreePath.getDiagramName() + "." + dtreePath.getNodeId() + "_browsetree";
                    if(this.debugEnabled) logger.debug("TreeEXT node: " + treeds);
				}
            // Set the browseTree dataset name
            status.setDtreeDataSet(treeds);

            // Get the SAS Log result of launchNewTreeViewer submit
            status.setSasLog(this.getSASLog(_languageService));
            
            // Clear contents of SAS Log and Listing
            _languageService.reset();
            

          // The utilities service is fetched only to log the host name and is destroyed right
          // after.
          if(this.debugEnabled){
            UtilitiesServiceInterface utilitiesService = _workspace.getUtilitiesService();
            String serverName = "";
            if(utilitiesService != null) {
              serverName = utilitiesService.getHostDNSName();
              utilitiesService.destroy();
            }
            logger.debug("Server name is '" + serverName + "'");
            logger.debug("Server ID is '" + _workspace.getInfo().getID() + "'");
          }
            
            
            // If the workspace server is running in "scale down" mode
            if(_workspace instanceof ServerWorkspaceServiceInterface) {
              // When the workspace object is server-side, its IWorkspace is taken directly and no
              // disconnect is needed.
              if(this.debugEnabled){logger.debug("Get Workspace Server in scaledown mode.");}

              // Get the IDL workspace server
              if(this.debugEnabled){begin = System.currentTimeMillis();}              
              // The begin time set here and in the other branch feeds the single timing log after
              // the if/else.
              _recoWorkspace = ((ServerWorkspaceServiceInterface)_workspace).getIWorkspace();
            } else {
              if(this.debugEnabled){logger.debug("Get Workspace Server in scaleup mode.");}
              // Disconnect from the workspace session but keep the
              // workspace object running
              if(this.debugEnabled){begin = System.currentTimeMillis();}
              // The returned URI identifies the still-running workspace; the next lines turn it
              // into a server definition and connect to it again as _userContext.
              _reconnectURI = _workspace.disconnect(null);

              // Get the server definition from the reconnect URI
              SASURI recoURI = SASURI.create(_reconnectURI);
              Server recoServer = Server.fromURI(recoURI);

              // Create a connection factory with the server definition
              ConnectionFactoryConfiguration config = new ManualConnectionFactoryConfiguration(recoServer);
              PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);

              // Reconnect to the workspace session
              ConnectionInterface reco = factory.getConnection(_userContext);

              // Get the IDL workspace server
              org.omg.CORBA.Object recoObj = reco.getObject();
              // The same workspace is now reached as an IWorkspace, which exposes GetApplication,
              // LanguageService and Close.
              _recoWorkspace = IWorkspaceHelper.narrow(recoObj);
            }
          if(this.debugEnabled){
            end = System.currentTimeMillis();
            logger.debug("Time: " + (end - begin) + " milliseconds.");
          }
                       
            // Get Arboretum Interface
          if(this.debugEnabled){begin = System.currentTimeMillis();}
            // This single object is narrowed twice: here to IArboretum, and after the version
            // check to IArbor2004.
            org.omg.CORBA.Object arborObj = _recoWorkspace.GetApplication("SASARBOR");
            _arbor = IArboretumHelper.narrow(arborObj);

             // Reads the available and current versions, sets the current version to the available
             // one and reads them again; a remaining mismatch is only logged as a warning. After
             // this block the same object is narrowed to IArbor2004, which all later engine calls
             // use.
             try {
                ShortHolder availableVersion = new ShortHolder();
                ShortHolder currentVersion = new ShortHolder();

              if(this.debugEnabled){logger.debug("_arbor.Version(internalCapability, internalCurrent)");}
                _arbor.Version(availableVersion, currentVersion);
              if(this.debugEnabled){
                logger.debug(" internalCapability: " + availableVersion.value);
                logger.debug(" internalCurrent   : " + currentVersion.value);
              }

              if(this.debugEnabled){logger.debug("_arbor.SetCurrentVer(internalCapability.value)");}
                _arbor.SetCurrentVer(availableVersion.value);
              if(this.debugEnabled){logger.debug(" internalCapability.value: " + availableVersion.value);}

              if(this.debugEnabled){logger.debug("_arbor.Version(internalCapability, internalCurrent)");}
                _arbor.Version(availableVersion, currentVersion);
              if(this.debugEnabled){
                logger.debug(" internalCapability: " + availableVersion.value);
                logger.debug(" internalCurrent: "    + currentVersion.value);                
              }

                // Compares the values from the second Version call, so it reflects whether
                // SetCurrentVer took effect.
                if (availableVersion.value != currentVersion.value) {
                    logger.warn("The current version of arbor being used is "
                            + currentVersion.value + " but it should be "
                            + availableVersion.value + ".");
                }
            } catch (InvalidVersion e) {
                printErrorMessage("IArborem version is invalid.", e);
                throw EMExceptionHelper.getDecisionTreeException(
                        e.getMessage(), "InvalidVersion");
            } catch (GenericError e) {
                printErrorMessage("Generic Error.", e);
                throw EMExceptionHelper.getDecisionTreeException(
                        e.getMessage(), "GenericError");
            }
            
          // Get Extended Arboretem Interface
            _arbor2004 = IArbor2004Helper.narrow(arborObj);
            
        } catch (GeneralServiceExceptionHolder e) {
            // Each service, connection and identity failure becomes a DecisionTreeExceptionHolder
            // with code "DecisionTreeAppException"; only engine GenericError keeps its own code.
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "DecisionTreeAppException");
        } catch (IllegalArgumentExceptionHolder e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "DecisionTreeAppException");
            
        } catch (MissingIdentityForDomainException e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "DecisionTreeAppException");
            
        } catch (ConnectionExceptionHolder e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "DecisionTreeAppException");
            
        } catch (ConnectionFactoryException e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "DecisionTreeAppException");
        } catch (GenericError e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        } catch (DecisionTreeExceptionHolder e) {
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            // Rethrown unchanged, so errors from the setup submits keep their "EMEXCEPTIONSTRING"
            // code.
            throw e;
        }catch(Exception e){
            // Any other exception, including failures reading or parsing the work file, is
            // reported with code "SAXException".
            printErrorMessage("Unable to open Interactive Decision Tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "SAXException");
            
        }
        finally {
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Time: " + (end - beginTime) + " milliseconds.");
            }
        }

        return status;
    }

    // Submit Lines and verify the results
    private void languageServerSubmitLines(
            com.ralnoro.svcs.workspace.client.types.SubmitLinesType submitLines,
            String theCall) throws GeneralServiceExceptionHolder,
            DecisionTreeExceptionHolder {

        // Submits the code and then reads the EMExceptionString macro variable through the data
        // service; a non-blank value is thrown as a DecisionTreeExceptionHolder with code
        // "EMEXCEPTIONSTRING". The name in theCall is only used in debug logging.
        long beginTime = 0;        
        if (this.debugEnabled){
            StringBuilder builder = new StringBuilder(1024);
            builder.append("Entering: ").append(theCall).append("\n");
            for(String line : submitLines.getSourceLine()) {
                builder.append(line).append("\n");
            }
            logger.debug(builder.toString());
            beginTime = System.currentTimeMillis();
        }
        try {
            _languageService.submitLines(submitLines);
            // getEMExceptionString returns null when reading the variable fails, which is treated
            // like a blank value and passes.
            String errorMessage = this
                    .getEMExceptionString("EMExceptionString");
            if ((errorMessage != null) && (errorMessage.trim().length() > 0)) {
                throw EMExceptionHelper.getDecisionTreeException(errorMessage,
                        "EMEXCEPTIONSTRING");
            }

        } finally{
            // In debug mode the language service log is printed here whether the submit worked or
            // not.
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Time: " + (end - beginTime) + " milliseconds.");
                MiningLogHelper.printLog(_languageService);
            }
        }
        
    }

    // Restart Arboretum
    @Override
    public void restart() throws DecisionTreeExceptionHolder {
        // Sends RESTART to the engine; engine errors become DecisionTreeExceptionHolder with codes
        // "TrainNotAllowed" or "GenericError".
        long beginTime = 0;        

        if (this.debugEnabled) {
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        try {
          if(this.debugEnabled){logger.debug("_arbor2004.Run(\"RESTART\")");}
            _arbor2004.Run("RESTART");
        } catch (TrainNotAllowed e) {
            printErrorMessage("Restarting IArborem failed.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "TrainNotAllowed");
        } catch (GenericError e) {
            printErrorMessage("Restarting IArborem failed.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Time: " + (end - beginTime) + " milliseconds.");
            }
        }

    }

    // Save Tree
    @Override
    public void saveTree(String dtreeLibrary, String dtreeDataset)
            throws DecisionTreeExceptionHolder {
        // Get dataset name to save to
        String ds = dtreeLibrary + "." + dtreeDataset;

        // Example: library "WORK" and data set "TREE1" are saved as "WORK.TREE1".
        this.saveTree(ds);
    }

    /**
     * Saves the current tree to the output data set recorded by getModelMetaData and returns the
     * rebuilt model; _treeModel must already exist from loadTree.
     */
    @Override
    public TreeModelDTO saveSubtree() throws DecisionTreeExceptionHolder {

        String ds = _treeModel.getTreeProperties().getOutputDataSet();
        this.saveTree(ds);
        return this.processTree();
    }
    
    /**
     * Checks the first character of the member name, ends any open interactive training, then
     * calls Save with the second argument true. The format exceptions raised here are caught by
     * the outer handlers and turned into DecisionTreeExceptionHolder with the matching code.
     */
    private void saveTree(String ds)
            throws DecisionTreeExceptionHolder {
        
        long beginTime = 0;        
        if (this.debugEnabled) {
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try {
            
            
            // Validate the dataset name first
            try{
            	// Example: "LIB.TREE" has its dot at 3, so index 4 selects "T" and passes; with no
            	// dot the first character of the whole name is checked.
            	int index = ds.indexOf(".");
                index = index == -1 ? 0 : index + 1;
                // "LIB." has length 4, so substring(4, 5) throws IndexOutOfBoundsException,
                // reported below as InvalidLibname.
                String leadChar = ds.substring(index, index + 1);
                // Example: "LIB.1TREE" fails here because "1" is not a letter or underscore,
                // giving InvalidMemberType.
                if (!leadChar.matches("[a-zA-Z_]")) {
                    String msg = "The lead character of the dataset name '" + ds + "' is not an upper or lower case character or an underscore.";
                    logger.debug("ERROR: " + msg);
                    throw new InvalidMemberType(msg);
                }
            }catch (IndexOutOfBoundsException e) {  
            	String msg = "The passed in libname.datasetname '" + ds + "' appears to be formatted incorrectly.";
            	logger.debug("ERROR: " + msg);
                throw new InvalidLibname(msg);
            }

            // Make sure we are not in interactive training mode.
            // There should already be an END interactive training issued but just in case there isn't, force one.
            if(isInteractiveTraining) {
                logger.debug("ERROR: When we entered saveTree() we were in interactive mode but we should not have been. Look into this.");
                // Save runs only outside interactive training, so an open session is closed first.
                endInteractiveTraining();
            }
            
            if(this.debugEnabled){
              logger.debug("_arbor.Save(ds, true)");
              logger.debug(" ds: "+ds);
            }
            _arbor.Save(ds, true);

        } catch (InvalidLibname e) {
            printErrorMessage("Unable to save tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "InvalidLibname");
        } catch (InvalidMemberType e) {
            printErrorMessage("Unable to save tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "InvalidMemberType");
        } catch (WouldOverwrite e) {
            printErrorMessage("Unable to save tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "WouldOverwrite");
        } catch (GenericError e) {
            printErrorMessage("Unable to save tree.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");            
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }

    }

    // Train Node
    @Override
     public TreeModelDTO train(int nodeID)
            throws DecisionTreeExceptionHolder {
        
        // Trains the given node inside an interactive-training bracket, then assesses, saves to
        // the model data set and rebuilds the model. The node argument to BEGIN is the current
        // subtree's leaf count, not nodeID.
        long beginTime = 0;        
        if (this.debugEnabled) {
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        try {
            
            // A no-op when training is already active, so no second BEGIN is sent.
            beginInteractiveTraining();
            try {
                // Run TRAIN
                runInteractiveTraining("TRAIN", nodeID);
            } finally {
                // END runs even when TRAIN fails, so the engine is not left in interactive mode;
                // ASSESS and the save run only after a successful TRAIN.
                endInteractiveTraining();
            }            
       
            // Run ASSESS
            runAssess();
            // Uses the libref and data set recorded by getModelMetaData, so loadTree must have
            // run.
            this.saveTree(modelLibref, modelDataset);                
   
            // process the tree now that it has been modified
            return this.processTree();
        } finally {
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }

        }

    }

    /**
     * Both engine exceptions are turned into DecisionTreeExceptionHolder; TrainNotAllowed keeps
     * its own code.
     */
    private void runAssess() throws DecisionTreeExceptionHolder {
        // Run ASSESS
        try {
          if(this.debugEnabled){logger.debug("_arbor2004.Run(\"ASSESS\")");}
            _arbor2004.Run("ASSESS");
       } catch (TrainNotAllowed e) {
            printErrorMessage("Training node is not allowed.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "TrainNotAllowed");
        } catch (GenericError e) {
            printErrorMessage("Failed to train node.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }
    }

    // Load Tree
    @Override
    public TreeModelDTO loadTree(String treeDataset)
            throws DecisionTreeExceptionHolder {
        
        // Builds a fresh TreeModelDTO from the named tree data set. The steps must run in this
        // order: loading the data set; model metadata, which sets the save target; variable
        // metadata, which sets the target list and initial target; target properties, which give
        // the split criterion; and tree properties, which need that criterion.
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        try {
                
            if (this.debugEnabled)
                logger.debug("Loading tree:" + treeDataset);

            // Create container for the tree properties
            TreePropertiesDTO properties = new TreePropertiesDTO();

            // Initialize the _treeModel property
            _treeModel = new TreeModelDTO();
            // _treeModel is replaced before loading, so after a failure later in this method it
            // holds a partly filled model.
            _treeModel.setTreeProperties(properties);

            // Create container for the variables
            VariablesDTO treeVariables = properties.getVariables();
            // Guards against a TreePropertiesDTO that does not create its variables container on
            // construction.
            if (treeVariables == null) {
                treeVariables = new VariablesDTO();
                properties.setVariables(treeVariables);
            }

            // Load the Tree
            this
                    .loadBrowseTreeDataset(treeDataset);          
            
            // Save Model Meta Data
            getModelMetaData(properties);

            // Process and save the variable metadata
            this.getVariableMetadata(properties);
            
            // Save the target properties
            getTargetProperties(properties);

            // Get Tree/Model Properties
            this.getTreeProperties(properties);
        
            // processTree fills in the nodes, statistics, matrices and rules and sets the root on
            // the same _treeModel.
            return this.processTree();
        } finally {
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }

        }
        
    }

    // Get Tree Properties
    private void getTreeProperties(TreePropertiesDTO properties)
            throws DecisionTreeExceptionHolder {
        // Asks the engine for the tree-wide property list built for the initial target and copies
        // each value into properties by key.
        try {
            
            // Set by getVariableMetadata only when a target name matches the engine's default
            // target; buildTreePropertiesArray reads its measurement level.
            VariableDTO initialTarget = properties.getVariables().getInitialTargetVariable();
           
            short[] props = this.buildTreePropertiesArray(properties, initialTarget);
            DoubleSeqHolder values = new DoubleSeqHolder();
            BooleanSeqHolder isdefs = new BooleanSeqHolder();
          if(this.debugEnabled){            
            logger.debug("_arbor2004.GetProperties(props, \"\", values, isdefs)");
            logger.debug(" props : "+shortArrayToString(props));
          }
            // The empty variable name asks for tree-wide values; values come back in the same
            // order as props.
            _arbor2004.GetProperties(props, "", values, isdefs);
          if(this.debugEnabled){
            logger.debug(" values: "+doubleArrayToString(values.value));
            logger.debug(" isdefs: "+booleanArrayToString(isdefs.value));
          }
            
            // Pairs each requested code with the value at the same position.
            Map<Integer,Double> propMap = buildPropertiesMap(props, values.value);
            processTreeProperties(propMap, properties);
        } catch (GenericError e) {
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        } catch (PropNotKnown e) {
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropNotKnown");
        } catch (PropBadVar e) {
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadVar");
        } catch (PropBadOther e) {
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadOther");
        }
    }
    
    
    /**
     * Builds a debug string of the form "(count):[v1,v2]"; for example {3, 7} gives "(2):[3,7]"
     * and an empty array gives "(0):[]". The last comma is removed after the loop.
     */
    private String intArrayToString(int[] array) {
      StringBuilder b = new StringBuilder();
      b.append("(").append(array.length).append("):[");
      for(int val : array) {
        b.append(val).append(",");
      }
      
      int lastComma = b.lastIndexOf(",");
      if (lastComma != -1){
          b.delete(lastComma, b.length());
      }            
      
      b.append("]");
        
      return b.toString();
    }
    
    /**
     * Same "(count):[...]" format as intArrayToString, for short arrays.
     */
    private String shortArrayToString(short[] array) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(array.length).append("):[");
        for(short val : array) {
          b.append(val).append(",");
        }
        
        int lastComma = b.lastIndexOf(",");
        if (lastComma != -1){
            b.delete(lastComma, b.length());
        }            
        
        b.append("]");
          
        return b.toString();
      }
    
    /**
     * Same format for doubles; for example {1.5} gives "(1):[1.5]".
     */
    private String doubleArrayToString(double[] array) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(array.length).append("):[");
        for(double val : array) {
          b.append(val).append(",");
        }
        
        int lastComma = b.lastIndexOf(",");
        if (lastComma != -1){
            b.delete(lastComma, b.length());
        }            
          
        b.append("]");
          
        return b.toString();
      }
    
    /**
     * Same format for booleans.
     */
    private String booleanArrayToString(boolean[] array) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(array.length).append("):[");
        for(boolean val : array) {
          b.append(val).append(",");
        }
        
        int lastComma = b.lastIndexOf(",");
        if (lastComma != -1){
            b.delete(lastComma, b.length());
        }            
          
        b.append("]");
          
        return b.toString();
      } 
    
    /**
     * Same format; each element is trimmed first, so padded names log without their trailing
     * blanks.
     */
    private String stringArrayToString(String[] array) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(array.length).append("):[");
        for(String val : array) {
          b.append(val.trim()).append(",");
        }
        
        int lastComma = b.lastIndexOf(",");
        if (lastComma != -1){
            b.delete(lastComma, b.length());
        }            
          
        b.append("]");
          
        return b.toString();
      } 
    
    /**
     * Nests the inner format; for example {{1.0},{2.0,3.0}} gives "(2):[(1):[1.0],(2):[2.0,3.0]]".
     */
    private String doubleArrayArrayToString(double[][] array) {
        StringBuilder b = new StringBuilder();
        b.append("(").append(array.length).append("):[");
        for(double[] val : array) {
          b.append(doubleArrayToString(val)).append(",");
        }
        
        int lastComma = b.lastIndexOf(",");
        if (lastComma != -1){
            b.delete(lastComma, b.length());
        }            
          
        b.append("]");
          
        return b.toString();
      }

    /**
     * Copies each engine property value into the matching TreePropertiesDTO setter, keyed by code,
     * then works out the CHAID adjustment flags. Unknown codes are only logged.
     */
    private void processTreeProperties(Map<Integer, Double> propertiesMap,
            TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

        // The map is a TreeMap, so keys are visited in ascending numeric order.
        Iterator<Integer> iter = propertiesMap.keySet().iterator();

        // Both stay 1000 unless the engine returned codes 85 and 86, which are requested only for
        // split criteria 8 and 9.
        int padJustAfter = 1000;   // Adjust F-value Partition Size %: default 1000 - false
        int padJustBefore = 1000;  // Adjust F-Probability For Merging Categories default 1000 - false 
        
        while (iter.hasNext()) {
            
            // Round-trips the key through its string form; the value is the double stored for it.
            int key = Integer.valueOf(iter.next().toString());
            double value = Double.valueOf(propertiesMap.get(key)
                    .toString());
            
            switch (key) {
                case 74:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_ALPHA: key/value: "+key+"/"+value);}
                    properties.setAlpha(value);
                    break;
                }                  
                case 201:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_ASSESSMEASURE: key/value: "+key+"/"+value);}
                    properties.setAssessmentMeasure((int) value);
                    break;
                }
                case 18:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_ASSESS_LIFTDEPTH: key/value: "+key+"/"+value);}
                    properties.setLiftDepthPercentage(value);
                    break;
                }
                case 217:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_CV_NITER: key/value: "+key+"/"+value);}
                    properties.setNumberSubsetsCrossValid((int) value);
                    break;
                }
                case 218:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_CV_REPEAT: key/value: "+key+"/"+value);}
                    properties.setNumberRepeatsCrossValid((int) value);
                    break;
                }
                case 213:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_DECISIONTYPE: key/value: "+key+"/"+value);}
                    properties.setSelectedDecisionMatrix((int) value);
                    break;
                }
                case 9:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_EXHAUSTIVE: key/value: "+key+"/"+value);}
                    properties.setMaxTriesExhaustiveSplitSearch((int) value);
                    break;
                }
                case 16:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_LEAFSIZE: key/value: "+key+"/"+value);}
                    properties.setMinObservationsLeaf( (int) value);
                    break;
                }
                case 20: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MAXBRANCHES: key/value: "+key+"/"+value);}
                    properties.setMaxBranchesFromNode((int) value);
                    break;
                }
                case 21: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MAXDEPTH: key/value: "+key+"/"+value);}
                    properties.setMaxDepthTree((int) value);
                    break;
                }
                case 30: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MAXRULES: key/value: "+key+"/"+value);}
                    properties.setNumCompetingRulesSaveNode((int) value);
                    break;
                }
                case 31: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MAXSURROGATES: key/value: "+key+"/"+value);}
                    properties.setNumSurrogateRulesSaveNode((int) value);
                    break;
                }
                case 6: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MEMSIZE: key/value: "+key+"/"+value);}
                    properties.setAmountRAM((int) value);
                    break;
                }
                case 24: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MINCATSIZE: key/value: "+key+"/"+value);}
                    properties.setMinObsCategoricalValue((int) value);
                    break;
                }
                case 25: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_MISSING: key/value: "+key+"/"+value);}
                    properties.setDefMissingValuePolicy((int) value);
                    break;
                }
                case 27: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_NODESIZE: key/value: "+key+"/"+value);}
                    properties.setSplitSearchObservationCount((int) value);
                    break;
                }
                case 85: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PADJUSTAFTER: key/value: "+key+"/"+value);}
                    // Kept in a local because these two values only feed the CHAID decision after
                    // the loop, not a setter.
                    padJustAfter = (int)value;
                    break;
                }
                case 86: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PADJUSTBEFORE: key/value: "+key+"/"+value);}
                    padJustBefore = (int)value;
                    break;
                }
                case 55: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PADJUSTVARS: key/value: "+key+"/"+value);}
                    properties.setAdjustmentEffectiveNumberInputVariables((int)value);
                    break;
                }
                case 87: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PADJUSTDEPTH: key/value: "+key+"/"+value);}
                    // Logged only; no property is set for this key.
                    break;
                }
                case 208: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PRIORS: key/value: "+key+"/"+value);}
                    // Only the value 3 sets prior probabilities to true; any other value,
                    // including a missing one, sets false.
                    if((int)value == 3){
                        properties.setUsePriorProbabilities(Boolean.TRUE);
                    }
                    else{
                        properties.setUsePriorProbabilities(Boolean.FALSE);
                    }
                    break;
                }
                case 209:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_PRIORSSEARCH: key/value: "+key+"/"+value);}
                    // Only the value 1001 turns on priors in split search.
                    if((int)value == 1001){
                        properties.setUsePriorsInSplitSearch(Boolean.TRUE);
                    }
                    else{
                        properties.setUsePriorsInSplitSearch(Boolean.FALSE);
                    }
                    break;
                }
                case 215: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_QUERY_VALID: key/value: "+key+"/"+value);}
                    properties.setCrossValid((int) value);
                    break;
                }
                case 61: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_SPLITSIZE: key/value: "+key+"/"+value);}
                    properties.setObsRequiredSplitSearch((int) value);
                    break;
                }
                case 64: {
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_SUBTREE: key/value: "+key+"/"+value);}
                    properties.setInitialSubtreeSelectionMethod((int) value);
                    break;
                }
                case 221:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_LEAVES_BEST: key/value: "+key+"/"+value);}
                    properties.setLeafNumberBestSubtree( (int) value);
                    break;
                }                
                case 220:{
                    if(this.debugEnabled){logger.debug("ARBOR_PROPERTY_LEAVES: key/value: "+key+"/"+value);}
                    properties.setLeafNumberCurrentSubtree( (int) value);
                    break;
                }
                default: {

                    if(this.debugEnabled){
                        logger.debug("Unknown ARBOR key.");
                        logger.debug("key/value: " + key + "/" + value);
                    }
                }

            }// end switch
        }
        
        
        // Determine the CHAID adjustment for p-value based split criteria
        String initTarget = properties.getVariables().getInitialTargetVariable().getName();
        // Throws when no TargetPropertiesDTO matches the initial target, so getTargetProperties
        // must have run.
        Integer criterionObj = this.getSplitCriterion(properties, initTarget);
        int criterion = criterionObj;
        // Example: criterion 8 with padJustAfter 1000 and padJustBefore 1001 gives CHAID
        // adjustment true and "apply before" true; with both at 1000 it gives false and the "apply
        // before" flag is left unset.
        if(criterion == 8 || criterion == 9){
            if(padJustAfter == 1000 && padJustBefore == 1000){
                properties.setOriginalCHAIDAdjustment(Boolean.FALSE);
            }else{
                properties.setOriginalCHAIDAdjustment(Boolean.TRUE);
                if(padJustBefore == 1001){
                    properties.setApplyOriginalCHAIDAdjustmentBefore(Boolean.TRUE);
                }else{
                    properties.setApplyOriginalCHAIDAdjustmentBefore(Boolean.FALSE);
                }
            }
        }

    }

    /**
     * Get the properties for any and all target variables.
     * @param properties
     * @throws DecisionTreeExceptionHolder
     */
    private void getTargetProperties(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

        // Requests the split criterion and measurement level once per target and appends one
        // TargetPropertiesDTO per target. Any engine error stops the loop, so targets after a
        // failing one get no entry.
        VariablesDTO vars = properties.getVariables();
        List<VariableDTO> targetVars = vars.getTargetVariables();
        String target = "";
        // The target list comes from getVariableMetadata, so that must run first.
        for(VariableDTO targetDTO : targetVars) {
            target = targetDTO.getName();
            DoubleSeqHolder values = new DoubleSeqHolder();
            BooleanSeqHolder isdefs = new BooleanSeqHolder();
            // Rebuilt on each pass, so every request uses a fresh array.
            short[] props = this.buildTargetPropertiesArray();
            // Get the properties for this target
            try {
                if(this.debugEnabled) {
                  logger.debug("_arbor2004.GetProperties(props, target, values, isdefs)");
                  logger.debug(" props : "+shortArrayToString(props));
                  logger.debug(" target: "+target);
                }
                // The target name selects the variable whose properties are returned.
                _arbor2004.GetProperties(props, target, values, isdefs);
                if(this.debugEnabled){
                  logger.debug(" values: "+doubleArrayToString(values.value));
                  logger.debug(" isdefs: "+booleanArrayToString(isdefs.value));
                }
                
                Map<Integer, Double> propMap = buildPropertiesMap(props, values.value);
                this.processTargetProperties(propMap, properties, target);
            } catch (GenericError e) {
                printErrorMessage("Failed to get target properties.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            } catch (PropNotKnown e) {
                printErrorMessage("Failed to get target properties.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "PropNotKnown");
            } catch (PropBadVar e) {
                printErrorMessage("Failed to get target properties.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "PropBadVar");
            } catch (PropBadOther e) {
                printErrorMessage("Failed to get target properties.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "PropBadOther");
            }
        }
        
    }

    /**
     * Builds one TargetPropertiesDTO from the codes 4 (split criterion) and 17 (measurement
     * level); other codes are ignored.
     */
    private void processTargetProperties(Map<Integer, Double> propMap,
            TreePropertiesDTO properties, String target) {

        TargetPropertiesDTO targetProp = new TargetPropertiesDTO();
        targetProp.setTarget(target);
        
        // Values are converted with intValue, so a fractional value is truncated.
        Iterator<Integer> iter = propMap.keySet().iterator();
       
        while(iter.hasNext()){
            int key = Integer.valueOf(iter.next().toString());
            Double statVal = propMap.get(key);
            
            switch (key) {
                // Split criterion
                case 4:{
                    targetProp.setSplitCriterion(statVal.intValue());
                    break;
                }
                // Measurement level
                case 17: {
                    targetProp.setMeasurementLevel(statVal.intValue());
                    break;
                }
                default : {
                    break;
                }
            }

        }
       
        // Always appended, so calling this twice for the same target leaves two entries;
        // getSplitCriterion takes the first match.
        properties.getTargetProperties().add(targetProp);
    }

    // Get Variable Metadata
	private void getVariableMetadata(TreePropertiesDTO properties)
            throws DecisionTreeExceptionHolder {

        // Fills the variable lists in three passes: targets, then frequency variables, then
        // inputs. Each variable's role and measurement level come from getVariableProperties.
        // Non-interval targets also get their target values and decision values recorded.
        try {
            
            // Get initial target variable
            StringSeqHolder initTarget = new StringSeqHolder();
            // The first name returned for the default-target role is compared with each target
            // below, so the array must hold at least one entry.
            StringSeqHolder initTargetLabel = new StringSeqHolder();
          if(this.debugEnabled){logger.debug("_arbor2004.GetVariableName(ArborConstants.ARBOR_VARIABLE_ROLE_DEFAULT_Y, initTarget, initTargetLabel)");}
            _arbor2004.GetVariableName(
                    7, initTarget,
                    initTargetLabel);
          if(this.debugEnabled){
            logger.debug(" initTarget     : " + stringArrayToString(initTarget.value));
            logger.debug(" initTargetLabel: " + stringArrayToString(initTargetLabel.value));            
          }

            // These two holders are reused for all three role queries; each call replaces their
            // contents.
            StringSeqHolder names = new StringSeqHolder();
            StringSeqHolder labels = new StringSeqHolder();

            // Get target variable(s)
            if(this.debugEnabled){logger.debug("_arbor2004.GetVariableName(ArborConstants.ARBOR_VARIABLE_ROLE_TARGET, names, labels)");}
            _arbor2004.GetVariableName(
                    5, names, labels);
            if(this.debugEnabled){
              logger.debug(" names : "+stringArrayToString(names.value));
              logger.debug(" labels: "+stringArrayToString(labels.value));
            }
           
            // names and labels are parallel arrays; each label is read at the index of its name.
            String[] targetNames = names.value;
            VariablesDTO variables = properties.getVariables();
            VariableDTO variable = null;
            for(int ndx = 0; ndx < targetNames.length; ndx++) {
                variable = new VariableDTO();
                variable.setName(targetNames[ndx].trim());
                // One GetProperties call per variable; it throws if the engine rejects the name.
                this.getVariableProperties(variable, labels.value[ndx]);

                variables.getTargetVariables().add(variable);
                
                // Compared ignoring case after trimming both sides, so a padded engine name still
                // matches.
                if(variable.getName().equalsIgnoreCase(initTarget.value[0].trim())) {
                    variables.setInitialTargetVariable(variable);
                }

                // Target and decision values are only fetched for non-interval targets
                if (1 != variable.getMeasurement()){

                    // Measurement level 1 is skipped here: interval targets have no value or
                    // decision lists.
                    StringSeqHolder target_values = new StringSeqHolder();
                    try{
                      if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"TARGET\", 0, target_name, target_values)");}
                        // The node argument 0 is passed for the whole tree; each target's values
                        // become one TargetValuesDTO.
                        _arbor2004.GetCharacterValues("TARGET", 0,
                            variable.getName(), target_values);
                      if(this.debugEnabled){
                        logger.debug(" target_name: "+variable.getName());
                        logger.debug(" target_values: " + stringArrayToString(target_values.value));                    
                      }
                        
                        // An empty reply adds nothing, so a target may have no TargetValuesDTO.
                        if ( target_values.value.length > 0) {
                            buildTargetValueList(properties, variable, target_values.value);
                        }
                    } catch (GenericError e) {
                        printErrorMessage("Failed to get variable metadata.", e);
                        throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                                "GenericError");
                    }
                    // Decision values are added to the shared DecisionsDTO and tagged with the
                    // target's name.
                    StringSeqHolder decision_values = new StringSeqHolder();
                    try{
                      if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"DECISION\", 0, target_name, target_value)");}
                        _arbor2004.GetCharacterValues("DECISION", 0,
                            variable.getName(), decision_values);
                      if(this.debugEnabled){
                        logger.debug(" target_name: "+variable.getName());
                        logger.debug(" decision_values: " + stringArrayToString(decision_values.value));                    
                      }
                        
                        if ( decision_values.value.length > 0) {
                            buildDecisionValueList(properties, variable, decision_values.value);
                        }
                    } catch (GenericError e) {
                        printErrorMessage("Failed to get variable metadata.", e);
                        throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                                "GenericError");
                    }
                }
            }

            // Get frequency variable(s)
            if(this.debugEnabled){logger.debug("_arbor2004.GetVariableName(ArborConstants.ARBOR_VARIABLE_ROLE_FREQUENCY, names, labels)");}

            // Role 3 per the debug text above; its names replace the target names in the reused
            // holders.
            _arbor2004.GetVariableName(3, names,
                    labels);
            if(this.debugEnabled){
              logger.debug(" names : "+stringArrayToString(names.value));
              logger.debug(" labels: "+stringArrayToString(labels.value));
            }
            
            String[] freqVars = names.value;
            for(int j = 0; j < freqVars.length; j++) {
                variable = new VariableDTO();
                variable.setName(freqVars[j].trim());
                // Each label is read at the same index as its name.
                this.getVariableProperties(variable, labels.value[j]);
                variables.getFrequencyVariables().add(variable);
            }

            // Get input variable(s)
            if(this.debugEnabled){logger.debug("_arbor2004.GetVariableName(ArborConstants.ARBOR_VARIABLE_ROLE_INPUT, names, labels)");}
            // Role 4 per the debug text; every input becomes a VariableDTO in the input list.
            _arbor2004.GetVariableName(4, names,
                    labels);
            if(this.debugEnabled){
              logger.debug(" names : "+stringArrayToString(names.value));
              logger.debug(" labels: "+stringArrayToString(labels.value));
            }
            
            // Inputs are read from the holder after the call, so its earlier contents do not leak
            // in.
            String[] inputs = names.value;
            for(int k = 0; k < inputs.length; k++) {
                variable = new VariableDTO();
                variable.setName(inputs[k].trim());
                this.getVariableProperties(variable, labels.value[k]);
                variables.getInputVariables().add(variable);
            }

        } catch (GenericError e) {
            printErrorMessage("Failed to get variable metadata.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }

    }
    
    /**
     * Reads the input model, training and validation data set names. It stores the model name's
     * two parts for later saves and throws when the model or training name is blank; a blank
     * validation name is allowed.
     */
    public void getModelMetaData(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder{
        
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }         
        
        try{
            StringSeqHolder dataset_value = new StringSeqHolder();
          if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"INMODELDS\", 0, \"\", dataset_value)");}
            // Only the first returned value is used; the node argument 0 and empty variable ask
            // for the tree-wide value.
            _arbor2004.GetCharacterValues("INMODELDS", 0, "", dataset_value);
          if(this.debugEnabled){logger.debug(" dataset_value : " + stringArrayToString(dataset_value.value));}            
            // Trimmed because the engine pads character values.
            String dsName = dataset_value.value[0].trim();
            if (!dsName.isEmpty()) {
                properties.setOutputDataSet(dsName);
            } else {
                properties.setOutputDataSet("");
                // The output data set is set to an empty string before the throw, so properties
                // shows it as unset.
                throw EMExceptionHelper.getDecisionTreeException("Unable to find input model data set.",  "DecisionTreeCreateException");
            }
            
            // Example: "LIB.MODEL" gives modelLibref "LIB" and modelDataset "MODEL"; a name with
            // no dot has no second part.
            String[] strArray = dsName.split("\\.");
            this.modelLibref = strArray[0];
            this.modelDataset = strArray[1];

            
            // Set Training DataSet in properties for later use
          if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"TRAINDS\", 0, \"\", dataset_value)");}
            // The same holder is reused; its contents are replaced by this call.
            _arbor2004.GetCharacterValues("TRAINDS", 0, "", dataset_value);
          if(this.debugEnabled){logger.debug(" dataset_value : " + stringArrayToString(dataset_value.value));}
            dsName = dataset_value.value[0].trim();
            if (!dsName.isEmpty()) {
            	properties.setTrainingDataSet(dataset_value.value[0].trim());
            } else {
            	properties.setTrainingDataSet("");
                // A blank training name is an error like a blank model name.
                throw EMExceptionHelper.getDecisionTreeException("Unable to find training data set.",  "DecisionTreeCreateException");
            }
            
            // Set Validation DataSet in properties for later use
          if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"VALIDDS\", 0, \"\", dataset_value)");}
            // Validation data is optional: a blank name is stored as an empty string with no
            // error.
            _arbor2004.GetCharacterValues("VALIDDS", 0, "", dataset_value);
          if(this.debugEnabled){logger.debug(" dataset_value : " + stringArrayToString(dataset_value.value));}            
            dsName = dataset_value.value[0].trim();
            if (!dsName.isEmpty()) {
            	properties.setValidationDataSet(dataset_value.value[0].trim());
            } else {
            	properties.setValidationDataSet("");
            }

        }catch (GenericError e) {
            printErrorMessage("Failed to get tree model metadata.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }
        
    }

    // Load the browseTree dataset
    private void loadBrowseTreeDataset(String treeDataset)
            throws DecisionTreeExceptionHolder {
        
        // RESTART clears the engine's current tree before Load reads the named data set; each
        // engine failure keeps its own exception code.
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        
        try {
                                
            // Restart the tree
            if(this.debugEnabled){logger.debug("_arbor2004.Run(\"RESTART\")");}            
            _arbor2004.Run("RESTART");
            
            // Load the browseTree DataSet
            if(this.debugEnabled){
              logger.debug("_arbor.Load(treeDataset)");
              logger.debug(" treeDataset: "+treeDataset);
            }
            // Uses the IArboretum handle, as Save does.
            _arbor.Load(treeDataset);

        } catch (InvalidLibname e) {
            printErrorMessage("Failed to load the browseTree data set.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "InvalidLibname");
        } catch (InvalidMemberType e) {
            printErrorMessage("Failed to load the browseTree data set.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "InvalidMemberType");
        } catch (NonExistent e) {
            printErrorMessage("Failed to load the browseTree data set.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "NonExistent");
        } catch (GenericError e) {
            printErrorMessage("Failed to load the browseTree data set.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        } catch (TrainNotAllowed e) {
            printErrorMessage("Failed to load the browseTree data set.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "TrainNotAllowed");
        } 
        finally{
            if (this.debugEnabled) {
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }

    }

    // Process the Tree
    private TreeModelDTO processTree() throws DecisionTreeExceptionHolder {

        // Rebuilds the nodes, statistics and rules of _treeModel from the engine's current tree.
        // Topology comes first because the node list and id map it builds feed every later step.
        // Rules are read inside an interactive-training bracket for all nodes. Children are linked
        // last, once every node exists.
        long beginTime = 0;  
        
        if (this.debugEnabled){
            logger.debug("DecisionTree processTree()");
            beginTime = System.currentTimeMillis();
        }

        try{
            // Properties must already hold variables and target properties from loadTree.
            TreePropertiesDTO properties = this._treeModel.getTreeProperties();

            // May be null when no target matched the engine's default target; processEvent checks
            // for that.
            VariableDTO target = this._treeModel.getTreeProperties().getVariables()
                    .getInitialTargetVariable();

            // Node list in topology row order, plus the same nodes keyed by the string form of
            // their id for parent lookup.
            List<TreeNodeDTO> nodelist = new ArrayList<TreeNodeDTO>();
            Map<String, TreeNodeDTO> nodesMap = new HashMap<String, TreeNodeDTO>();

            // Get the topology
            processTopology(nodelist, nodesMap);

            // Get the target events
            processEvent(properties, target);

            // Get/save the node statistics
            processNodeStats(properties, nodelist);

            // Get/save the classification matrix
            processClassificationMatrix(properties);

            // Process variable importance
            processVariableImportance(properties, nodelist);

            // Process subtree assessment
            processSubtreeAssessment(properties);

           // Process subtree properties
             processSubtreeProperties(properties);
            
            // Get information about the rules for each node
            try {
                // All nodes
                this.beginInteractiveTraining(-2);
                // Rules are read while training is active for all nodes (-2); the finally sends
                // END even if reading the rules fails.
                this.processRules(nodelist);
            } finally {
                // Must run before the model is handed back, because later calls such as Save and
                // variable importance need the engine out of interactive mode.
                this.endInteractiveTraining();
            }
            
            // Link the nodes to their parents
            TreeNodeDTO root = setChildren(nodelist, nodesMap);
            // Replaces the root set in getTopology with the one from setChildren; both are the
            // node whose parent column was NaN.
            this._treeModel.setRoot(root);
            
            return this._treeModel;
            
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
               
        }

    }

    /**
     * Reads the whole-tree TOPOLOGY table and builds one TreeNodeDTO per row; an empty table
     * counts as a failure with code "MethodBad".
     */
    private void processTopology(List<TreeNodeDTO> nodelist, Map<String, TreeNodeDTO> nodesMap) throws DecisionTreeExceptionHolder {
        // Get tree topology
        VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();

        try {
          if(this.debugEnabled){logger.debug("_arbor2004.GetResultTable(\"TOPOLOGY\", 0, true, topology)");}
            // Node 0 with the flag true asks for every node of the tree.
            _arbor2004.GetResultTable("TOPOLOGY", 0, true, topology);
          if(this.debugEnabled){logger.debug(" topology: "+doubleArrayArrayToString(topology.value));}

            // Thrown inside the try, but it is not one of the engine exceptions caught below, so
            // it reaches the caller unchanged.
            if (topology.value.length == 0) {
                printErrorMessage("Failed to get topology.");
                throw EMExceptionHelper.getDecisionTreeException("Failed to get topology.", "MethodBad");
            }

            // Fills both nodelist and nodesMap in one pass.
            this.getTopology(nodelist, nodesMap, topology.value);
        } catch (MethodBad e) {
            printErrorMessage("Failed to get topology.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "MethodBad");
        } catch (GenericError e) {
            printErrorMessage("Failed to get topology.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }
    }

    /**
     * Turns each topology row into a node using the column constants. NaN cells become 0, and the
     * row whose parent is NaN is taken as the root.
     */
    private void getTopology(List<TreeNodeDTO> nodelist,
            Map<String, TreeNodeDTO> nodesMap, double[][] values) {
        if(this.debugEnabled)
            logger.debug("Processing topology for " + values.length + " nodes...");
        for (int i = 0; i < values.length; i++) {
            double[] data = values[i];
            TreeNodeDTO node = new TreeNodeDTO();            
            // Doubles are truncated to int; for example 3.0 becomes node id 3.
            node.setNodeID((int) data[NODEIDCOLUMN]);
            node.setChildCount((int) data[CHILDCOUNTCOLUMN]);
            // A NaN branch or leaf id becomes 0; since 0 is also the value used for the root's
            // parent, 0 marks "not set" in these fields.
            node.setBranch(Double.isNaN(data[BRANCHNUMBERCOLUMN]) ? 0 : (int) data[BRANCHNUMBERCOLUMN]);
            node.setLeafNodeID(Double.isNaN(data[LEAFIDCOLUMN]) ? 0 : (int) data[LEAFIDCOLUMN]);
            // Example row [1, NaN, NaN, NaN, 2]: node 1 is the root with parent 0, branch 0, leaf
            // id 0 and 2 children.
            if (Double.isNaN(data[PARENTIDCOLUMN])) {
                this._treeModel.setRoot(node);
                node.setParentNodeID(0);
            } else {
                node.setParentNodeID((int) data[PARENTIDCOLUMN]);
            }
            nodelist.add(node);
            // Keyed by the string form of the id, which setChildren uses to look up each parent.
            nodesMap.put(Integer.toString(node.getNodeID().intValue()), node);

            if(this.debugEnabled)
                logger.debug("nodeId/childCnt/branch/leafNodeId/parentNodeId: "
                        + node.getNodeID()
                        + "/"
                        + node.getChildCount()
                        + "/"
                        + node.getBranch()
                        + "/"
                        + node.getLeafNodeID()
                        + "/"
                        + node.getParentNodeID());
        }
    }

    // Process rules for all nodes
    private void processRules(List<TreeNodeDTO> nodeList) throws DecisionTreeExceptionHolder {
        
        // Reads split rules for each node. Nodes with children ask GetRule for their RULES.
        // Leaves, and nodes whose GetRule returned no outnodes, fall back to GetCandidate with
        // every role set to candidate. The arrays go to processRulesForNode, which sorts the rules
        // by role.
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }    

        try {
            // The holders are shared across all nodes, so each one keeps the last node's values
            // until a later call overwrites it.
            LongSeqHolder outnode = new LongSeqHolder();
            ShortSeqHolder role = new ShortSeqHolder();
            ShortSeqHolder rank = new ShortSeqHolder();
            ShortSeqHolder stat = new ShortSeqHolder();
            DoubleSeqHolder numeric_value = new DoubleSeqHolder();
            StringSeqHolder character_value = new StringSeqHolder();

            // Must run while interactive training is active; processTree wraps this call in
            // BEGIN(-2) and END.
            for (TreeNodeDTO node : nodeList) {
                
                try {
                    int nodeid = node.getNodeID();
                    
                    // Leaves (child count 0) skip GetRule and go straight to the candidate branch
                    // below.
                    if( node.getChildCount() > 0 ) {                        
                        // Get the branch rules for each node
                      if(this.debugEnabled){
                        logger.debug("_arbor2004.GetRule(\"RULES\", nodeid, false, outnode, role, rank, stat, numeric_value, character_value)");
                        logger.debug(" nodeid         : "+ nodeid);
                      }
                        // false is passed as the third argument; the reply fills six parallel
                        // arrays indexed by rule entry.
                        _arbor2004.GetRule("RULES", nodeid, false, outnode, role,
                                rank, stat, numeric_value, character_value);
                      if(this.debugEnabled){
                        logger.debug(" outnode        : "+intArrayToString(outnode.value));
                        logger.debug(" role           : "+shortArrayToString(role.value));
                        logger.debug(" rank           : "+shortArrayToString(rank.value));
                        logger.debug(" stat           : "+shortArrayToString(stat.value));
                        logger.debug(" numeric_value  : "+doubleArrayToString(numeric_value.value));
                        logger.debug(" character_value: "+stringArrayToString(character_value.value));
                      }
                        
                    }
                    // If there are no rules or the node is a leaf, get the candidate rules
                    if ((outnode.value != null && outnode.value.length == 0) ||
                            node.getChildCount() < 1) {
                      
                      if(this.debugEnabled){
                        logger.debug("_arbor2004.GetCandidate(nodeid, \"\", rank, stat, numeric_value, character_value)");
                        logger.debug(" nodeid         : "+ nodeid);
                      }
                        
                        // Fills rank, stat and both value arrays but not role, which is rebuilt
                        // below.
                        _arbor2004.GetCandidate(nodeid, "", rank, stat,
                                numeric_value, character_value);
                      if(this.debugEnabled){
                        logger.debug(" rank           : "+shortArrayToString(rank.value));
                        logger.debug(" stat           : "+shortArrayToString(stat.value));
                        logger.debug(" numeric_value  : "+doubleArrayToString(numeric_value.value));
                        logger.debug(" character_value: "+stringArrayToString(character_value.value));
                      }
            
                        // Mark every rule as a candidate rule
                        role.value = new short[rank.value.length];
                        // Role 1 is the candidate role in createRulesPerRole; for example 4 rank
                        // entries give role {1,1,1,1}.
                        for(int j = 0; j < rank.value.length; j++) {
                            role.value[j] = 1;
                        }
                    }
                
                    // Called for every node, whichever branch filled the arrays.
                    processRulesForNode(node, role.value,rank.value,stat.value,numeric_value.value, character_value.value);
                } catch (GenericError e) {
                    printErrorMessage("Failed to get split rules.", e);
                    throw EMExceptionHelper.getDecisionTreeException(
                            e.getMessage(), "GenericError");
                }                
            }            
        } finally {
            if (this.debugEnabled) {
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }

    }

    /**
     * Attaches each node to its parent's child list by id and returns the node whose parent id is
     * 0. Children appear in topology row order. A null parent id stops the walk and returns null.
     */
    private TreeNodeDTO setChildren(List<TreeNodeDTO> nodelist,
            Map<String, TreeNodeDTO> nodesMap) {
        
        TreeNodeDTO root = null;
        // Now set the children so the tree structure is going to be navigable
        int x = nodelist.size();
        for (int i = 0; i < x; i++) {
            TreeNodeDTO node = nodelist.get(i);
            
            Integer parentIDObj = node.getParentNodeID();
            
            // getTopology always sets a parent id, so this null branch only applies to nodes built
            // some other way.
            if(parentIDObj == null) {
                logger.warn("DecisionTree setChildren() - parent id is null.");
                return null;
            }
                        
            // The root was given parent id 0 in getTopology when its parent cell was NaN.
            if (parentIDObj.intValue() == 0) {
                root = node;
            } else {
                
                // Looked up by the string form of the id, matching how getTopology keyed the map.
                TreeNodeDTO parent = nodesMap.get(Integer.toString(parentIDObj
                        .intValue()));
                
                // The parent has to be in nodesMap; a missing parent id would fail on this call.
                parent.getChildren().add(node);
            }
        }

        return root;
    }

    /**
     * Asks the engine for NODESTATS per node, one call per node, and turns each reply into
     * NodeStatisticsDTOs on that node.
     */
    private void processNodeStats(TreePropertiesDTO properties,
            List<TreeNodeDTO> nodelist) throws DecisionTreeExceptionHolder {
        Iterator<TreeNodeDTO> i = nodelist.iterator();
        while (i.hasNext()) {

            TreeNodeDTO node = i.next();
            // New holders per node, so one node's rows never carry into the next.
            StringSeqHolder target = new StringSeqHolder();
            VariableArray2dOfDoubleHolder nodestats = new VariableArray2dOfDoubleHolder();

            try {
                // Get the node statistics for each node in the tree
              if(this.debugEnabled){
                logger.debug("_arbor2004.GetResultMultipleY(\"NODESTATS\", node.getNodeID().intValue(), false, target, nodestats)");
                logger.debug(" nodeid         : "+ node.getNodeID());
              }
                // false is the third argument; target receives one target name per result row,
                // parallel to nodestats.
                _arbor2004.GetResultMultipleY("NODESTATS", node.getNodeID(),
                        false, target, nodestats);
              if(this.debugEnabled){
                logger.debug(" target   : "+stringArrayToString(target.value));
                logger.debug(" nodestats: "+doubleArrayArrayToString(nodestats.value));
              }
                // Throws when the node's rows have no defining statistic (22), which stops the
                // whole node loop.
                this.processNodeStatsForNode(properties, node, nodestats.value, target.value);

            } catch (MethodBad e) {
                printErrorMessage("Failed to get node statistics.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "MethodBad");
            } catch (GenericError e) {
                printErrorMessage("Failed to get node statistics.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            }

        }

    }

    /**
     * Builds one NodeStatisticsDTO per target for this node. Rows named for the target are decoded
     * by processStatisticsPerTarget, and rows with no target name supply the shared counts.
     * Non-interval targets also get the priors setting.
     */
    private void processNodeStatsForNode(TreePropertiesDTO properties,
            TreeNodeDTO node, double[][] values, String[] target)
            		throws DecisionTreeExceptionHolder {

    	 // The node's selected target is the name on the first row whose statistic id is 22.
    	 String nodeTarget = this.getSelectedTargetForNode(values, target); // this is from the NODESTATS result table
    	 if (nodeTarget == null) {
    		 printErrorMessage("Target variable is missing.");
    		 throw EMExceptionHelper.getDecisionTreeException("Target variable is missing.", "DecisionTreeAppException");
    	 }
    	 // Null when that name matches none of the target variables.
    	 node.setTargetVariable(this.findTargetVariable(properties, nodeTarget));

    	// Appended to, not replaced, so running this twice for one node doubles its entries.
    	List<NodeStatisticsDTO> nodeStatList = node.getNodeStatistics();

		// pointer to the stats for a specific target
		ArrayList<Object> stats = null;

		// Each entry holds the target name followed by one row of the NODESTATS result table
		ArrayList<ArrayList<Object>> statsList = this.combineStatsList(values, target);
		// Each combined row is [target name, node id, stat id, value, optional target value
		// order], which is why the stat id is at index 2 and the value at index 3.
		int size = 0;
		double countID;
		double countDoubleValue;

		// Get a list of all targets
		List<VariableDTO> allTargets = properties.getVariables().getTargetVariables();

		// Loop thru all targets and process an ArrayList of stats per target
		for (VariableDTO aTarget:allTargets) {
	
			
			// Instantiate a DTO to hold the statistics for a specific target
			NodeStatisticsDTO statPerTarget = new NodeStatisticsDTO();

			// set the target
			statPerTarget.setTarget(aTarget.getName());
			
			// Every target's DTO gets the node's id, even when no row names that target.
			statPerTarget.setNodeID(node.getNodeID());
			
			// initialize loop counter
			size = statsList.size();

			// Every row is checked for every target, so with T targets and R rows this loop runs
			// T×R times.
			for (int i = 0; i < size; i++) {
				stats = statsList.get(i);
		
				// Does this stat belong to the right target?
				if (aTarget.getName().equalsIgnoreCase((String) stats.get(0))) {
					// The name comparison ignores case; a row whose name matches no target is
					// skipped.
					processStatisticsPerTarget(aTarget, statPerTarget, stats);
				} 
				
				// Counts without a target name apply to every target
				if (stats.get(0).toString().length() == 0) {
					// Rows with an empty target name carry counts shared by all targets: stat 4
					// sets the training count N and stat 13 the validation count Vn.
					countID = Double.valueOf(stats.get(2).toString());
					countDoubleValue = Double.valueOf(stats.get(3).toString());
					// Example: row ["", 3.0, 4.0, 120.0] sets N to 120 for every target of node 3.
					if ((int)countID == 4) {
						statPerTarget.setN((int)countDoubleValue);
					} else if ((int)countID == 13) {
						statPerTarget.setVn((int)countDoubleValue);
				    }
				}
			}

			// Set the priors for this node
	        double priorProp = 0;

			// Do not set priors for interval targets
			if (1 != aTarget.getMeasurement()) {
				// One GetProperties call per non-interval target per node; the result is the same
				// for every call.
				priorProp = this.getPriorsProperties();
				statPerTarget.setPriors(priorProp);
				// For the priors values 2 or 1000 the probabilities read so far are also copied
				// into the proportion list, after any proportions added by stat 19.
				if((int)priorProp  == 2 || priorProp == 1000){
				    List<Double> probList = statPerTarget.getProbabilityList();
				    for(Double prob : probList){
				        statPerTarget.getProportionList().add(prob); //set proportion list to be percentage list when no adjustment for Prior.
				    }
				}

			}
			// Added even when no row matched this target, so every target has an entry per node.
			nodeStatList.add(statPerTarget);
		}
	}

    /**
     * Returns the first target whose name matches ignoring case, or null when none does.
     */
    private VariableDTO findTargetVariable(TreePropertiesDTO properties, String targetName) {
    	List<VariableDTO> varList = properties.getVariables().getTargetVariables();
    	VariableDTO varReturn = null;
    	for (VariableDTO var:varList) {
    		if (targetName.equalsIgnoreCase(var.getName())) {
    			varReturn = var;
    			break;
    		}
    	}
		return varReturn;
	}

	/**
	 * Reads property 208 (prior probabilities per the debug text) for the whole tree and returns
	 * its first value, or -1 when the engine returns no value.
	 */
	private double getPriorsProperties() throws DecisionTreeExceptionHolder {
        // Get prior probabilities
        short[] priorProps = new short[1];

        // The same code that processTreeProperties maps to setUsePriorProbabilities.
        priorProps[0] = 208;

        DoubleSeqHolder priorVal = new DoubleSeqHolder();
        BooleanSeqHolder priorIsdefault = new BooleanSeqHolder();
        try {
          if(this.debugEnabled){
            logger.debug("_arbor2004.GetProperties(priorProps, \"\", priorVal, priorIsdefault)");
            logger.debug(" priorProps    : ArborConstants.ARBOR_PROPERTY_PRIORS");
          }
            _arbor2004.GetProperties(priorProps, "", priorVal, priorIsdefault);
          if(this.debugEnabled){
            logger.debug(" priorVal      : "+doubleArrayToString(priorVal.value));
            logger.debug(" priorIsdefault: "+booleanArrayToString(priorIsdefault.value));            
          }
        } catch (PropNotKnown e) {
            printErrorMessage("Failed to get prior properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropNotKnown");
        } catch (PropBadVar e) {
            printErrorMessage("Failed to get prior properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadVar");
        } catch (PropBadOther e) {
            printErrorMessage("Failed to get prior properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadOther");
        } catch (GenericError e) {
            printErrorMessage("Failed to get prior properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }

        // The -1 return fails the 2 or 1000 check in processNodeStatsForNode, so proportions are
        // not copied.
        if (priorVal.value != null && priorVal.value.length > 0)
            return priorVal.value[0];
        else
            return -1;
   }
    

    // Find the target of the row that carries the defining statistic
    private String getSelectedTargetForNode(double[][] statValues, String [] target) {

        // Column 1 of each raw row holds the statistic id, before combineStatsList shifts the
        // columns.
        String selectedTargetForNode = null;
        for (int i = 0; i<statValues.length; i++) {
	        double stat = statValues[i][1];
	        // The first match wins; for example stat ids [4, 22, 7] with targets ["", "Y", "Y"]
	        // select "Y" from row 1.
	        if ((int)stat == 22) {
	        	selectedTargetForNode = target[i].trim();
	        	break;
	        }
        }
        		return selectedTargetForNode;
	}


	/**
	 * Prefixes each result row with its trimmed target name, so the column indexes of the raw row
	 * each shift up by one.
	 */
	private ArrayList<ArrayList<Object>> combineStatsList( double[][] values, String [] target) {
		
		ArrayList<ArrayList<Object>> statsList = new ArrayList<ArrayList<Object>>();
		
		// Sized by the target array, which must have as many entries as values has rows.
		for(int i=0; i<target.length; i++) {
			ArrayList<Object> stats = new ArrayList<Object>();
			stats.add(target[i].trim());
			// Example: target "Y " and row [3.0, 7.0, 0.25, 1.0] become ["Y", 3.0, 7.0, 0.25,
			// 1.0].
			double[] data = values[i];
		
			for(int j=0; j< data.length; j++){			
				stats.add(data[j]);				
			}						
			statsList.add(stats);
		}
		
		return statsList;
	}

	/**
	 * Decodes one combined row for one target. The stat id at index 2 picks the field and the
	 * value at index 3 is stored. List statistics are appended, so their order follows the row
	 * order from the engine.
	 */
	private void processStatisticsPerTarget(VariableDTO targetVariable, NodeStatisticsDTO statistics, ArrayList<Object> statValues) {
		// Values are boxed doubles in the combined row, so they are read back through their string
		// form.
		double statIDDoubleValue = Double.valueOf(statValues.get(2).toString());
		int statID = (int) statIDDoubleValue;
		// Example: ["Y", 3.0, 10.0, 0.41] sets RASE to 0.41.
		double statVal = Double.valueOf(statValues.get(3).toString());
		
		// The node id and target value order are read only for the debug line; the order is -1
		// when the row has no fifth cell.
		if(this.debugEnabled){
			double targetValueOrder = -1;
			if(statValues.size()>4)
				targetValueOrder = Double.valueOf(statValues.get(4).toString());
			double nodeIDDoubleValue = Double.valueOf(statValues.get(1).toString());
			int nodeID = (int) nodeIDDoubleValue;
			logger.debug("NodeID/StatID/StatVal/targetValueOrder: "+nodeID+"/"+statID+"/"+statVal+"/"+targetValueOrder);
		}
		
		
		// Stat ids 11 and 21 have no case and fall to default, which only logs.
		switch (statID) {
		// "Training and Validation" section begins here
		case 2: {
			// ASE for this target
			statistics.setLoss(statVal);
			break;
		}
		case 3: {
			// Loss per decision
			List<Double> lossPerDec = statistics.getLossPerDecList();
			lossPerDec.add(statVal);
			break;
		}
		case 4: {
			// Train (Frequency) count for this target
			statistics.setN((int) statVal);
			break;
		}
		case 5: {
			// Train Priors for this target
			statistics.setNPriors(statVal);
			break;
		}
		case 6: {
			// Average for interval targets, predicted category order otherwise
			if(1 == targetVariable.getMeasurement()) {
				statistics.setAverage(statVal);				
			}else{
	            // For non-interval targets the fifth cell is the predicted target value's
	            // position, not the stat value; both the training and validation predicted indexes
	            // get it.
	            double targetValueOrder = -1;
	            if(statValues.size()>4)
	                targetValueOrder = Double.valueOf(statValues.get(4).toString());
				// Example: ["Y", 3.0, 6.0, 0.0, 1.0] on a non-interval target gives predicted
				// index 1; a row with only four cells gives -1.
				statistics.setPredictedTargetIndex((int)targetValueOrder);
				statistics.setVpredictedTargetIndex((int)targetValueOrder);
			}
			break;
		}

		case 7: {
			// Probability order for this target
			List<Double> probList = statistics.getProbabilityList();
			probList.add(statVal);
			break;
		}
		case 8:{
			//Profit for this target
			statistics.setProfit(statVal);
			break;
		}
		case 9:{
			// Profit per decision
			List<Double> profitPerDec = statistics.getProfitPerDecList();
			profitPerDec.add(statVal);
			break;
		}
		case 10: {
			// RASE for this target
			statistics.setRase(statVal);
			break;
		}
		case 12: {
			// Validation loss per decision
			List<Double> vlossPerDec = statistics.getVlossPerDecList();
			vlossPerDec.add(statVal);
			break;
		}
		// "Validation" section begins here
		case 13: {
			// Valid (Frequency) count for this target
			statistics.setVn((int) statVal);
			break;
		}
		case 14: {
			// Valid Priors
			statistics.setVnPriors(statVal);
			break;
		}
		case 15: {
			// Validation average for interval targets
			if(1 == targetVariable.getMeasurement()) {
				// Non-interval targets ignore this statistic.
				statistics.setVaverage(statVal);
			}
			break;
		}
		case 16: {
			// Validation probability order for this target
			List<Double> vprobList = statistics.getVprobabilityList();
			vprobList.add(statVal);
			break;
		}
		case 17:{
			// Validation profit per decision
			List<Double> vprofitPerDec = statistics.getVprofitPerDecList();
			vprofitPerDec.add(statVal);
			break;
		}
		case 18: {
			// Validation RASE for this target
			statistics.setVrase(statVal);
			break;
		}
		case 19:{
			// Proportions, as opposed to probabilities (stat 7); the priors step may append to
			// this same list.
			List<Double> propList = statistics.getProportionList();
			propList.add(statVal);
			break;
		}
		case 20:{
			// The validation counterpart of stat 19.
			List<Double> vpropList = statistics.getVproportionList();
			vpropList.add(statVal);
			break;
		}
		// Nothing is stored; the target of the row with this id was already used to choose the
		// node's target.
		case 22: {
			// Captured as part of the getSelectedTargetForNode() method.
			break;
		}
		default: {
			if(this.debugEnabled){
				logger.debug("The above stat is of an UNKNOWN type.");
			}
		}

		}

	}

    /**
     * Records the event of the selected target as an EventDTO with its position among the target
     * values. With several targets only the target name is recorded. An interval or null target
     * leaves the events unchanged.
     */
    public void processEvent(TreePropertiesDTO properties, VariableDTO selectedTarget)
            throws DecisionTreeExceptionHolder {
        long beginTime = 0;
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        try {
            // With more than one target only the selected target is recorded
            if (properties.getVariables().getTargetVariables().size() > 1) {
                // Events get cleared and replaced with one entry that names the target but holds
                // no event values.
                EventDTO event = new EventDTO();
                event.setTarget(selectedTarget.getName());
                properties.getEvents().clear();
                properties.getEvents().add(event);
                return;
            }
            // Interval targets have no event
            if (selectedTarget != null && 1 != selectedTarget.getMeasurement()) {
                // Measurement level 1 is interval; those targets keep whatever events were there.
                StringSeqHolder event_value = new StringSeqHolder();
                StringSeqHolder target_values = new StringSeqHolder();
                try {
                  if(this.debugEnabled){logger.debug("_arbor2004.GetCharacterValues(\"TARGET\", 0, \"\", target_values)");}
                    // Asked with an empty variable name, so the values returned are those of the
                    // default target.
                    _arbor2004.GetCharacterValues("TARGET", 0, "", target_values);
                  if(this.debugEnabled){logger.debug(" target_values: "+stringArrayToString(target_values.value));}
                  if(this.debugEnabled){
                    logger.debug("_arbor2004.GetCharacterValues(\"EVENT\", 0, selectedTarget.getName(), event_value)");
                    logger.debug(" ");
                  }
                    // Only the first returned value is used as the event.
                    _arbor2004.GetCharacterValues("EVENT", 0, selectedTarget.getName(), event_value);
                  if(this.debugEnabled){
                    logger.debug(" targetName : "+selectedTarget.getName());
                    logger.debug(" event_value: "+stringArrayToString(event_value.value));
                  }
                    // Event values are stored as a pair: the position of the event among the
                    // target values, then the event itself.
                    EventDTO events = new EventDTO();
                    List<String> eventValue = events.getEventValues();
                    // An empty reply leaves the events untouched, and the method returns normally
                    // through the finally block.
                    if (event_value.value.length > 0) {
                        // Store the index and the value of the event among the target values
                        for (int i = 0; i < target_values.value.length; i++) {
                            // Both sides are trimmed and compared ignoring case, so padding or
                            // case differences still match.
                            String targetVal = target_values.value[i].trim();
                            String eventVal = event_value.value[0].trim();
                            if (eventVal.equalsIgnoreCase(targetVal)) {
                                // Example: target values ["N", "Y"] and event "Y" store ["1",
                                // "Y"]; when nothing matches, the list stays empty but the DTO is
                                // still stored.
                                eventValue.add(Integer.toString(i));
                                eventValue.add(eventVal);
                                break;
                            }
                        }
                        // Replaces any earlier events, so the list holds one entry after this.
                        events.setTarget(selectedTarget.getName());
                        properties.getEvents().clear();
                        properties.getEvents().add(events);
                        return;
                    }
                } catch (GenericError e) {
                    printErrorMessage("Unable to get Target Events.", e);
                    throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
                }
            }
        } finally {
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }
    }

	// Process Classification Matrix
	private void processClassificationMatrix(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

        // For each target, points the engine at it and reads the CLASSIFICATION table. Interval
        // targets have their table stored as tree statistics and the others as a classification
        // matrix. A target with no measurement level fails with a wrapped NullPointerException.
        List<VariableDTO> targetVars = properties.getVariables().getTargetVariables();
        
        for(VariableDTO target : targetVars) {
            
          String targetName = target.getName();
            
          Integer targetMeasureObj = target.getMeasurement();
          int targetMeasure = 0;
            if(targetMeasureObj == null) {
                logger.error("target measurement level is null");
                printErrorMessage("Failed to get misclassification matrix.");
                throw new DecisionTreeExceptionHolder(new NullPointerException());
            }
            
            targetMeasure = targetMeasureObj.intValue();
                        
            VariableArray2dOfDoubleHolder matrix = new VariableArray2dOfDoubleHolder();
            try {
              if(this.debugEnabled){
                logger.debug("_arbor2004.UseTarget(targetName, ArborConstants.ARBOR_NODE_OUTPUT)"); 
                logger.debug(" targetName: "+targetName);
              }
                // -125 is the node-output argument named in the debug text; the table read next is
                // for this target.
                _arbor2004.UseTarget(targetName, -125);
              if(this.debugEnabled){logger.debug("_arbor2004.GetResultTable(\"CLASSIFICATION\", 0, false, matrix)");}
                // Node 0 with flag false; every row of the table is kept unchanged in the DTO.
                _arbor2004.GetResultTable("CLASSIFICATION", 0, false, matrix);
              if(this.debugEnabled) {logger.debug(" matrix: "+doubleArrayArrayToString(matrix.value));}
            } catch (MethodBad e) {
                printErrorMessage("Failed to get misclassification matrix.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "MethodBad");
            } catch (GenericError e) {
                printErrorMessage("Failed to get misclassification matrix.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
            }

            // Interval targets get tree statistics, the others a classification matrix
            if (1 == targetMeasure) {
                this.setTreeStat(properties, targetName, matrix.value);
            } else {
                this.setClassMatrix(properties, targetName, matrix.value);
            }
        }        
    }

	/**
	 * Copies the table row by row into a TreeStatisticsDTO for one target and adds it to
	 * properties.
	 */
	private void setTreeStat(TreePropertiesDTO properties, String target, double[][] modifiedMatrix) {
	    
	    TreeStatisticsDTO ts = new TreeStatisticsDTO();
	    ts.setTarget(target);
	    // Each row keeps its own length, so ragged tables are stored as they are.
	    for(int i = 0; i < modifiedMatrix.length; i++){
	      DoubleArrayList value = new DoubleArrayList();
	      int len = modifiedMatrix[i].length;
	      for(int j=0; j<len; j++){
	          value.getDoubleArrayList().add(modifiedMatrix[i][j]);
	      }
	      ts.getTreeStatistics().add(value);
	    }
	    
        // If any stored entry has the same non-empty target name, ignoring case, the whole list is
        // cleared before the new entry is added; entries for other targets stay only when there is
        // no such match.
        List<TreeStatisticsDTO> dtoList = properties.getTreeStatistics();
        for (TreeStatisticsDTO aDTO:dtoList) {
            String dtoTarget = aDTO.getTarget();
            if ((dtoTarget != null) && (dtoTarget.length() != 0) && dtoTarget.equalsIgnoreCase(target)) {
                //found match so clear the old statistics
                properties.getTreeStatistics().clear();
                break;
             }
        }
        // Example: entries for "A" and "B", then "B" again: the list is cleared and holds only the
        // new "B".
        properties.getTreeStatistics().add(ts);
	}

	// Process Classification Matrix
    private void setClassMatrix(TreePropertiesDTO properties, String target, double[][] modifiedMatrix) {
        
        // Same copy-and-replace steps as setTreeStat, into a ClassificationMatrixDTO.
        ClassificationMatrixDTO cm = new ClassificationMatrixDTO();
        cm.setTarget(target);
        for(int i = 0; i < modifiedMatrix.length; i++){
          DoubleArrayList value = new DoubleArrayList();
          int len = modifiedMatrix[i].length;
          for(int j=0; j<len; j++){
              value.getDoubleArrayList().add(modifiedMatrix[i][j]);
          }
          cm.getClassificationMatrix().add(value);
        }
        
        // A matching non-empty target name, ignoring case, clears every stored matrix, not only
        // that target's.
        List<ClassificationMatrixDTO> dtoList = properties.getClassificationMatrix();
        for (ClassificationMatrixDTO aDTO:dtoList) {
            String dtoTarget = aDTO.getTarget();
            if ((dtoTarget != null) && (dtoTarget.length() != 0) && dtoTarget.equalsIgnoreCase(target)) {
                //found match so clear the old matrices
                properties.getClassificationMatrix().clear();
                break;
             }
        }
        // Added after the loop, so a target seen for the first time is appended to the existing
        // matrices.
        properties.getClassificationMatrix().add(cm);
	}
    
	
	/**
	 * Walks the parallel rule arrays from GetRule or GetCandidate. Stat 14 (variable name) starts
	 * a new RuleDTO, and the stats that follow set fields or add values on it. The finished list
	 * is split by role.
	 */
	private void processRulesForNode(TreeNodeDTO node,short[] roles, short[] ranks, short[] stats,
			double[] numeric_values, String[] character_values) throws DecisionTreeExceptionHolder{
        // Any null array ends the method after logging, and the node gets no rules.
        if(null == roles || null == ranks || null == stats || null == numeric_values || null == character_values){
            logger.error(RB.getStringResource("DecisionTree.null.encountered.txt"));
            return;
        }
		// Placeholders overwritten at the top of each pass.
		short role = -1;
		short rank = -1;
		int stat = -1;
		double numval = -1;
		String charval = "";
		int statSize = stats.length;
		List<RuleDTO> ruleDTOList = new ArrayList<RuleDTO>();
		RuleDTO ruleDTO = null;
		
		// Driven by the stats length; the other arrays must be at least as long.
		for(int i=0; i<statSize; i++){
			stat = stats[i];
			numval = numeric_values[i];
			charval = character_values[i].trim();
			role = roles[i];
			rank = ranks[i];
			
			if(this.debugEnabled){
				logger.debug("NodeID/Rank/Stat:"+node.getNodeID()+"/"+rank+"/"+stat);
			}
			
			// Stats before the first 14 are dropped because ruleDTO is still null.
			switch(stat){
            case 1: {
                // Agreement
                if (ruleDTO != null) {
					// Example: stats [14, 13, 6, 6, 9] build one rule with its name, worth, two
					// interval cut values and the new node id.
					ruleDTO.setAgreement(numval);
				}
                break;
            }
            case 2:{
                if (ruleDTO != null) {
					ruleDTO.setBranchD(numval);
					ruleDTO.setBranchS(charval);
				}
                break;
            }
            case 3:{
                if (ruleDTO != null) {
					ruleDTO.setBranches((int) numval);
				}	
                break;
            }
            case 4:{
                if (ruleDTO != null) {
					ruleDTO.setDecimals(numval);
				}
                break;
            }
            case 5:{
                if (ruleDTO != null) {
					// Marks the rule as infinite worth by setting the text "INFINITE" and a worth
					// of positive infinity; a later stat 13 on the same rule would overwrite both.
					ruleDTO.setInfinite(numval);
					ruleDTO.setWorthS("INFINITE");
					ruleDTO.setWorthD(Double.POSITIVE_INFINITY);
				}
                break;
            }
            case 6:{
                // Interval rule value
                if (ruleDTO != null) {
					// Each interval value adds a RuleValueDTO of type 6 and marks the rule type as
					// 6.
					ruleDTO.setRuleType(6);
                    RuleValueDTO intervalRuleValue = new RuleValueDTO();
                    intervalRuleValue.setInterval(numval);
                    intervalRuleValue.setType(6);
					ruleDTO.getValues().add(intervalRuleValue);
				}
                break;
            }
            case 7:{
                if (ruleDTO != null) {
					ruleDTO.setLabel(charval);
				}
                break;
            }
            case 8:{
                // Missing value handling
                if (ruleDTO != null) {
					ruleDTO.setMissingD((int) numval);
					ruleDTO.setMissingS(charval);
					// A rule for missing values only is typed 6, the interval type, whatever type
					// earlier entries set.
					if(charval.equalsIgnoreCase("MISSING VALUES ONLY")){
						ruleDTO.setRuleType(6);
					}
				}
                break;
            }
            case 9:{
                if (ruleDTO != null) {
					ruleDTO.setNewNodeID((int) numval);
				}
                break;
            }
            case 10:{
                // Nominal rule value
                if (ruleDTO != null) {
					// Nominal values carry their branch number and text with order -1; the rule
					// type becomes 10.
					ruleDTO.setRuleType(10);
					RuleValueDTO nominalRuleValue = new RuleValueDTO();
                    nominalRuleValue.setBranch((int) numval);
                    nominalRuleValue.setValue(charval);
                    nominalRuleValue.setOrder(-1);
                    nominalRuleValue.setType(10);
					ruleDTO.getValues().add(nominalRuleValue);
				}
                break;
            }
            case 11:{
                if (ruleDTO != null) {
					ruleDTO.setOrderD(numval);
					ruleDTO.setOrderS(charval);
				}
                break;
            }
            case 12:{
                // Ordinal rule value
                if (ruleDTO != null) {
					// Ordinal values are stored like nominal ones but with type 12.
					ruleDTO.setRuleType(12);
					RuleValueDTO ordinalRuleValue = new RuleValueDTO();
                    ordinalRuleValue.setBranch((int) numval);
                    ordinalRuleValue.setValue(charval);
                    ordinalRuleValue.setOrder(-1);
                    ordinalRuleValue.setType(12);
					ruleDTO.getValues().add(ordinalRuleValue);
				}
                break;
            }
            case 13:{
                // Worth
                if (ruleDTO != null) {
					ruleDTO.setWorthD(numval);
					ruleDTO.setWorthS(charval);
				}		
                break;
            }
            case 14:{
                // The variable name starts a new rule
            	ruleDTO = new RuleDTO();
        		// The rule joins the list before its fields are set; the entries that follow fill
        		// it in.
        		ruleDTOList.add(ruleDTO);
            	ruleDTO.setVariableName(charval);
        		ruleDTO.setRank((int) rank);
        		ruleDTO.setRole((int) role);
        		ruleDTO.setNodeID(node.getNodeID());
        		// The branch starts as the node's own branch and is replaced if a stat 2 entry
        		// follows.
        		ruleDTO.setBranchD(node.getBranch().doubleValue());
				break;
			}
            // Unknown stats are only logged.
            default:{
                if(this.debugEnabled) {
                  logger.debug("The previous rule is of an UNKNOWN stat type.");
                }
            }
			}
			
		}
		
        // If we have assembled all the stuff for this node, assemble the actual rules we expect to see
        this.createRulesPerRole(node, ruleDTOList);
	}

    /**
     * Sorts a node's rules into the four role lists and copies primary then competing rules into
     * the candidate list when no candidates were given.
     */
    private void createRulesPerRole(TreeNodeDTO node,
			List<RuleDTO> ruleDTOList) {

        // These are the node's own lists, so rules are appended to whatever they already hold.
        List<RuleDTO> surrogateRuleDTOList = node.getSurrogateRules();
        List<RuleDTO> competingRuleDTOList = node.getCompetingRules();
        List<RuleDTO> primaryRuleDTOList = node.getPrimaryRules();
        List<RuleDTO> candidateRuleDTOList = node.getCandidateRules();
		
		// Roles: 3 primary, 2 competing, 1 candidate, 4 surrogate
		for(RuleDTO ruleDTO : ruleDTOList){
			// Roles outside 1 to 4 are not placed in any list.
			int role = ruleDTO.getRole();
			if( role == 3){
				primaryRuleDTOList.add(ruleDTO);
			}else if( role == 2){
				competingRuleDTOList.add(ruleDTO);
			}else if( role == 1){
				candidateRuleDTOList.add(ruleDTO);
			}else if( role == 4){
				surrogateRuleDTOList.add(ruleDTO);
			}
		}
		
        // If there are no candidate rules, use the primary and competing rules
        if (candidateRuleDTOList.size() == 0) {
			// Example: one primary and two competing rules with no candidates leave three
			// candidates, primary first.
			for(RuleDTO primRuleDTO : primaryRuleDTOList){
				candidateRuleDTOList.add(primRuleDTO);
			}
			for(RuleDTO competeRuleDTO : competingRuleDTOList){
				candidateRuleDTOList.add(competeRuleDTO);
			}
        }
	}

    // Process variable importance
	private void processVariableImportance(TreePropertiesDTO properties, List<TreeNodeDTO> nodelist) throws DecisionTreeExceptionHolder {

        // Clear variable importance
        properties.getImportance().clear();

        // Clears the importance list, then reads importance only when the tree has more than the
        // root. The engine must be out of interactive mode and pointed at the initial target. Each
        // variable is paired with its input label.
        VariableImportanceDTO vi = null;
        // With a single node the importance list stays empty.
        if(nodelist.size() > 1) {
            StringSeqHolder variable = new StringSeqHolder();
            StringSeqHolder inputVariables = new StringSeqHolder();
            StringSeqHolder inputLabels = new StringSeqHolder();
            ShortSeqHolder columnid = new ShortSeqHolder();
            VariableArray2dOfDoubleHolder values = new VariableArray2dOfDoubleHolder();
            try{
                // Uses the initial target from getVariableMetadata.
                String target = properties.getVariables().getInitialTargetVariable().getName();
                // Make sure we are not in interactive training mode.
                if(isInteractiveTraining) {
                    logger.debug("ERROR: When we entered processVariableImportance() we were in interactive mode but we should not have been. Look into this.");
                    endInteractiveTraining();
                }
              if(this.debugEnabled){
                logger.debug("_arbor2004.UseTarget(target, ArborConstants.ARBOR_NODE_OUTPUT)");
                logger.debug(" target: "+target);
              }
                // -125 is the node-output argument named in the debug text, as in
                // processClassificationMatrix.
                _arbor2004.UseTarget(target, -125);
              if(this.debugEnabled){logger.debug("_arbor2004.VariableImportance(\"IMPORTANCE\", variable, columnid, values)");}
                // variable, columnid and values come back as parallel results: names, column ids
                // and one row of numbers per variable.
                _arbor2004.VariableImportance("IMPORTANCE", variable, columnid, values);
              if(this.debugEnabled){
                logger.debug(" variable: "+stringArrayToString(variable.value));
                logger.debug(" columnid: "+shortArrayToString(columnid.value));
                logger.debug(" values  : "+doubleArrayArrayToString(values.value));
              }
                
              if(this.debugEnabled){logger.debug("_arbor2004.GetVariableName(ArborConstants.ARBOR_VARIABLE_ROLE_INPUT, inputVariables, inputLabels)");}
                // Fetched to map each variable to its label.
                _arbor2004.GetVariableName(4, inputVariables, inputLabels);
              if(this.debugEnabled){
                logger.debug(" inputVariables: "+stringArrayToString(inputVariables.value));
                logger.debug(" inputLabels   : "+stringArrayToString(inputLabels.value));
              }

                // Keys are trimmed names; a null label becomes an empty string.
                HashMap<String, String> variableLabels = new HashMap<String, String>();
                for(int i=0; i<inputVariables.value.length; i++){
                    String key = inputVariables.value[i].trim();
                    String val = inputLabels.value[i];
                    val = (val == null) ? "" : val.trim();
                    variableLabels.put(key, val);
                }

                vi = new VariableImportanceDTO();
                vi.setTarget(target);
                List<String> variables = vi.getVariables();
                List<String> labels = vi.getLabels();
                for(String var : variable.value){
                    variables.add(var.trim());
                    // A variable that is not among the inputs gets a null label, since the map has
                    // no entry for it.
                    labels.add(variableLabels.get(var.trim()));
                }
                // Column ids are widened from short to Integer in their original order.
                List<Integer> importanceIds = vi.getImportanceID();
                for(short column : columnid.value){
                    importanceIds.add(Integer.valueOf(column));
                }

                // Each importance row is copied with its own length.
                List<DoubleArrayList> varImp = vi.getImportance();
                double[][] impValues = values.value;
                for(int i=0; i<impValues.length; i++){
                    DoubleArrayList valueList = new DoubleArrayList();
                    int len = impValues[i].length;
                    for(int j=0; j<len; j++){
                        valueList.getDoubleArrayList().add(impValues[i][j]);
                    }
                    varImp.add(valueList);
                }

                // Exactly one VariableImportanceDTO is stored, for the initial target.
                properties.getImportance().add(vi);

            }catch(ImportNotCompute e){
                printErrorMessage("Failed to process Variable Importance.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "ImportNotCompute");
            }catch(GenericError e){
                printErrorMessage("Failed to process Variable Importance.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
            }
        }

    }

    // Process Subtree Assessment
    private void processSubtreeAssessment(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {

        // Reads the SEQUENCE table for the initial target into a SubtreeAssessmentDTO, replacing
        // stored assessments when the target matches one already there.
        VariableArray2dOfDoubleHolder data = new VariableArray2dOfDoubleHolder();
        try{
          
          // Make sure we are not in interactive training mode.
          // There should already be an END interactive training issued but just in case there isn't, force one.
          if(isInteractiveTraining) {
              logger.debug("ERROR: When we entered processSubtreeAssessment() we were in interactive mode but we should not have been. Look into this.");
              endInteractiveTraining();
          }
          
          // Uses the initial target set by getVariableMetadata.
          String target = properties.getVariables().getInitialTargetVariable().getName();
          //Do usetarget
          if(this.debugEnabled){
            logger.debug("_arbor2004.UseTarget(target, ArborConstants.ARBOR_NODE_OUTPUT)");
            logger.debug(" target: "+target);
          }
            // Same node-output argument as the other UseTarget calls; the next table follows this
            // target.
            _arbor2004.UseTarget(target,-125);
            //getresulttable
          if(this.debugEnabled){logger.debug("_arbor2004.GetResultTable(\"SEQUENCE\", 0, true, data)");}
            // Node 0 with flag true; every row is copied as it is.
            _arbor2004.GetResultTable("SEQUENCE", 0, true, data);
          if(this.debugEnabled){logger.debug(" data: "+doubleArrayArrayToString(data.value));}
            
            // One DTO holds the whole table for the target.
            SubtreeAssessmentDTO assessDTO = new SubtreeAssessmentDTO();
            assessDTO.setTarget(target);
            List<DoubleArrayList> assessList = assessDTO.getAssessmentMatrix();
            double[][] dataValues = data.value;
            for (int i = 0; i < dataValues.length; i++) {
                DoubleArrayList assess = new DoubleArrayList();
                for (int j = 0; j < dataValues[i].length; j++) {
                    assess.getDoubleArrayList().add(dataValues[i][j]);
                }
                assessList.add(assess);
            }
            
            // A match ignoring case clears the whole list, as in setClassMatrix.
            List<SubtreeAssessmentDTO> dtoList = properties.getSubtreeAssessment();
            for (SubtreeAssessmentDTO aDTO:dtoList) {
                String dtoTarget = aDTO.getTarget();
                if ((dtoTarget != null) && (dtoTarget.length() != 0) && dtoTarget.equalsIgnoreCase(target)) {
                    //found match so clear the old assessments
                    properties.getSubtreeAssessment().clear();
                    break;
                 }
            }
            // Added after the possible clear, so the newest assessment is always present.
            properties.getSubtreeAssessment().add(assessDTO);
        }catch(MethodBad e){
            printErrorMessage("Failed to process Sequence Data.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "MethodBad");
        }catch(GenericError e){
            printErrorMessage("Failed to process Sequence Data.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
        }
    }
    
    /**
     * Reads the best-subtree and current-subtree leaf counts and stores them;
     * beginInteractiveTraining() later passes the current count to BEGIN.
     */
    private void processSubtreeProperties(TreePropertiesDTO properties) throws DecisionTreeExceptionHolder {
        
        DoubleSeqHolder values = new DoubleSeqHolder();
        BooleanSeqHolder isdefs = new BooleanSeqHolder();
        // Values come back in this order, so index 0 is the best leaf count and index 1 the
        // current one.
        short[] props = new short[]{221, 220};
        try{
            //call getProperty
            if(this.debugEnabled) {
              logger.debug("_arbor2004.GetProperties(props, \"\", values, isdefs)");
              logger.debug(" props : ArborConstants.ARBOR_PROPERTY_LEAVES_BEST, ArborConstants.ARBOR_PROPERTY_LEAVES");              
            }
            // An empty reply fails at the reads below; that failure and any other unexpected
            // throwable end up in the last catch, with code "GeneralError".
            _arbor2004.GetProperties(props, "", values, isdefs);
            int bestLeafNdx =  (int)values.value[0];
            int currLeafNdx =  (int)values.value[1];
            if(this.debugEnabled) {
              logger.debug(" values: "+doubleArrayToString(values.value));
              logger.debug(" isdefs: "+booleanArrayToString(isdefs.value));
            }

            // Overwrites the values read by processTreeProperties, so each rebuild shows the
            // counts after the latest edit.
            properties.setLeafNumberBestSubtree(bestLeafNdx);
            properties.setLeafNumberCurrentSubtree( currLeafNdx);            
            
        }catch(GenericError e){
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }catch(PropNotKnown e){
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropNotKnown");
        }catch(PropBadVar e){
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadVar");
        }catch(PropBadOther e){
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadOther");
        }catch(Throwable e){
            printErrorMessage("Failed to get tree properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GeneralError");
        }
    }
    
    /**
     * Starts interactive training on the node number taken from the current subtree's leaf count
     * set by the last processTree; the first read is overwritten before use.
     */
    private void beginInteractiveTraining() throws DecisionTreeExceptionHolder {
        int nodeID = 0;
        nodeID = getTreePropertiesDTO().getInitialSubtreeSelectionMethod();
        nodeID = getTreePropertiesDTO().getLeafNumberCurrentSubtree();
        // A no-op when training is already active.
        beginInteractiveTraining(nodeID);
    }
    
    /**
     * Sends BEGIN for the given node unless training is already active; -2 is passed by callers
     * that work on all nodes.
     */
    private void beginInteractiveTraining( int nodeID ) throws DecisionTreeExceptionHolder{
        // Makes nested begins harmless: an edit that calls pruneNode and then begins again sends
        // only one BEGIN at a time.
        if( isInteractiveTraining) {
            return;
        }
        
        // Start interactive training session for the given node
        runInteractiveTraining("BEGIN", nodeID);              
        // Set only after BEGIN succeeds, so a failed BEGIN leaves the flag false and a later END
        // is skipped.
        isInteractiveTraining = true;      
    }
    
    /**
     * Sends END only when training is active, so finally blocks can call this whether or not BEGIN
     * ran.
     */
    private void endInteractiveTraining() throws DecisionTreeExceptionHolder {
        if( !isInteractiveTraining) {
            return;
        }
        // End interactive training session
        runInteractiveTraining("END", 0);
        // Cleared only after END succeeds; if END fails the flag stays true and the next end call
        // tries again.
        isInteractiveTraining = false;
    }
    
    /**
     * Runs one interactive-training command (BEGIN, TRAIN, PRUNE or END) against a node; the
     * result is only logged.
     */
    private void runInteractiveTraining( String method, int node )
            throws DecisionTreeExceptionHolder {
        IntHolder result = new IntHolder();
        try {
            // Run interactive training
          if(this.debugEnabled){logger.debug("_arbor2004.InteractiveTraining(\"" + method + "\", " + node + ", result)");}
            // A GenericError becomes a DecisionTreeExceptionHolder; the logged message names the
            // method and node.
            _arbor2004.InteractiveTraining(method, node, result);
          if(this.debugEnabled){logger.debug(" result: "+result.value);}
        } catch (GenericError e) {
            String msg = String.format("Unable to run interactive training for the method %s against node %d.", method, node);
            printErrorMessage(msg, e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
        }
    }

    /**
     * Build the set of target properties we will get from Arbor: the split
     * criterion and the measurement level.
     * @return
     */
    private short[] buildTargetPropertiesArray() {
        // Always two codes, 4 then 17, which processTargetProperties reads as split criterion and
        // measurement level.
        ArrayList<Integer> props = new ArrayList<Integer>();

        props.add(4);
        props.add(17);
        
        // Copied into a short array because the engine takes property codes as shorts.
        short [] prop = new short[props.size()];
        
        int size = props.size();
        for(int i=0; i< size; i++){
            prop[i] = props.get(i).shortValue();
        }
        return prop;
    }        
    
   /**
    * Maps array of short property keys into TreeMap keyed by Integer mapping to double value 
    * @param properties
    * @param propValues
    * @return
    */
    private Map<Integer, Double> buildPropertiesMap(short[] properties, double[] propValues){

        // Pairs properties[i] with propValues[i]; values must be at least as long as properties. A
        // repeated code keeps its last value.
        Map<Integer, Double> propMap = new TreeMap<Integer, Double>();
        int propertyKey = 0;
        for(int i=0; i< properties.length; i++){
            propertyKey = properties[i];
            // Example: codes {16, 21} with values {5.0, 6.0} give {16=5.0, 21=6.0}.
            propMap.put(propertyKey, propValues[i]);            
        }
        return propMap;
    }

    /**
     * Logs the message and the exception text and prints the stack trace; callers then throw their
     * own wrapped exception.
     */
    private void printErrorMessage(String errorMessage, Throwable e) {
        logger.error(errorMessage);
        logger.error(e.getMessage());
        e.printStackTrace();

    }

    /**
     * Message-only form for failures that have no exception.
     */
    private void printErrorMessage(String errorMessage) {
        logger.error(errorMessage);

    }

    // Get Variable Properties
    private void getVariableProperties(VariableDTO variable, String label)
            throws DecisionTreeExceptionHolder {
        
        // Reads the role and measurement level of one variable using the shared role codes, then
        // stores the label supplied by the caller.
        try {
            DoubleSeqHolder dvals = new DoubleSeqHolder();
            BooleanSeqHolder bvals = new BooleanSeqHolder();
            if(this.debugEnabled){
              logger.debug("_arbor2004.GetProperties(role, variable.getName(), dvals, bvals)");
              logger.debug(" role : "+shortArrayToString(role));
              logger.debug(" name : "+variable.getName());
            }
            
            // The variable name selects which variable's values are returned.
            _arbor2004.GetProperties(role, variable.getName(), dvals,
                    bvals);
            
            if(this.debugEnabled){logger.debug(" dvals: "+doubleArrayToString(dvals.value));}

            // role= {212,17}: the first value is the role, the second the measurement level
            double[] dv = dvals.value;
            // Values are truncated to int; for example {4.0, 1.0} gives role 4 and measurement
            // level 1 (interval).
            variable.setRole((int) dv[0]);
            variable.setMeasurement((int) dv[1]);
            variable.setLabel(label);
            
        } catch (PropNotKnown e) {
            printErrorMessage("Failed to get variable properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropNotKnown");
        } catch (PropBadVar e) {
            printErrorMessage("Failed to get variable properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadVar");
        } catch (PropBadOther e) {
            printErrorMessage("Failed to get variable properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "PropBadOther");
        } catch (GenericError e) {
            printErrorMessage("Failed to get variable properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }

    }

    /**
     * Determine the set of tree properties we will get from Arbor based on
     * the measurement level and split criterion of the target.
     * @param properties
     * @param targetVariable
     * @return
     * @throws DecisionTreeExceptionHolder
     */
    private short[] buildTreePropertiesArray(TreePropertiesDTO properties, VariableDTO targetVariable) throws DecisionTreeExceptionHolder {
        
        // Builds the list of tree-wide property codes to request. Priors codes are included only
        // for non-interval targets, and significance-level codes only for split criteria 8 and 9.
        // The result order matches the value order that comes back.
        ArrayList<Integer> props = new ArrayList<Integer>();

        // Measurement level 1 is interval; for other levels both priors codes are asked for.
        if(1 != targetVariable.getMeasurement()){
        	
        	// For non-Interval target: priors and priors in split search
            props.add(208);
            props.add(209);
        }     
        // Decision type and split criterion are requested for every target.
        props.add(213);
        
        props.add(4);        
        
        // Get the splitting criterion for the initial target
        Integer criterionObj = this.getSplitCriterion(properties, targetVariable.getName());
        // getSplitCriterion throws instead of returning null, so the null check here never blocks
        // a missing criterion.
        if(null != criterionObj && (criterionObj.intValue() == 8 || criterionObj.intValue() == 9)){
            props.add(74);  //Splitting Significance Level           
            //Adjusted Significance Level
            props.add(85);
            props.add(86);
            props.add(87);
            props.add(55);
        }
 
        // From here on the list is the same for every target.
        props.add(16);       
        props.add(61);
        props.add(9);
        props.add(20);
        props.add(21);        
        props.add(24);
        props.add(25);
        
        // Codes 102, 203 and 15 have no case in processTreeProperties and are only logged there,
        // as is code 4.
        props.add(102);
        props.add(31);
      
        props.add(201);  
        props.add(18);  //Leaf Percentage for Lift Chart
        
        // Codes 221 and 220 here give the best and current subtree leaf counts.
        props.add(203);
        props.add(64);
        props.add(221);
        props.add(220);
        
        props.add(215);
        props.add(217);
        props.add(218);
        
        props.add(15);
        props.add(6); 
        
        props.add(27);
        
        // Example: a non-interval target with criterion 8 gives 30 codes; an interval target with
        // another criterion gives 23.
        short [] prop = new short[props.size()];
        
        int size = props.size();
        for(int i=0; i< size; i++){
            prop[i] = props.get(i).shortValue();
        }
        
        return prop;
    }

    /**
     * Get the split criterion for the given target.
     * @param properties
     * @param target
     * @return
     */
    private Integer getSplitCriterion(TreePropertiesDTO properties, String target) throws DecisionTreeExceptionHolder {
        // Returns the split criterion stored for the target by getTargetProperties; names are
        // compared ignoring case.
        List<TargetPropertiesDTO> targetPropList = properties.getTargetProperties();
        Integer criterion = null;
        for(TargetPropertiesDTO prop : targetPropList) {
            // The first match wins if a target has more than one entry.
            if(target.equalsIgnoreCase(prop.getTarget())) {
                criterion = prop.getSplitCriterion();
                break;
            }
            
            
        }
        // No match means getTargetProperties has not run for this target, which is reported as a
        // wrapped NullPointerException.
        if (criterion == null) {
            logger.error("DecisionTree getSplitCriterion() - Split criterion is null");
            printErrorMessage("Unable to get split criterion.");
            throw new DecisionTreeExceptionHolder(new NullPointerException());
        }

        return criterion;
    }

    // Build the Target Values List
    private void buildTargetValueList(TreePropertiesDTO properties, VariableDTO selectedTarget, String[] values){
        
        // Appends one TargetValuesDTO for the target; earlier entries for the same target are not
        // removed.
        List<TargetValuesDTO> valueList = properties.getTargetValues();
        TargetValuesDTO targetValuesDTO = new TargetValuesDTO();
        targetValuesDTO.setTarget(selectedTarget.getName().trim());
        List<TargetValueDTO> tvs = targetValuesDTO.getTargetValues();
        for(int i=0; i< values.length; i++){
            TargetValueDTO tv = new TargetValueDTO();
            // Values are stored as the engine returned them, without trimming.
            tv.setValue(values[i]);
            tvs.add(tv);
        }
        
        valueList.add(targetValuesDTO);
        
    }
    
    // Build the Decisions List
    private void buildDecisionValueList(TreePropertiesDTO properties, VariableDTO selectedTarget, String[] values){
        
        // Reuses the shared DecisionsDTO when there is one, so decisions for all targets end up in
        // one list.
        DecisionsDTO decisionsDTO = properties.getDecisions();
        if(null == decisionsDTO) decisionsDTO = new DecisionsDTO();
        String targetsName = selectedTarget.getName().trim();
        for(String value : values){
            DecisionDTO dto = new DecisionDTO();
            // The associated value holds the target's name, and each decision value is used as
            // both label and name.
            dto.setAssociatedTargetValue(targetsName);
            dto.setLabel(value);
            dto.setName(value);
            decisionsDTO.getDecisions().add(dto);
        }
        
        // Needed for the case where a new DecisionsDTO was created above.
        properties.setDecisions(decisionsDTO);
    }

	
	/**
	 * Sends QUIT to the engine; the workspace stays open until close.
	 */
	@Override
	public void dispose() throws DecisionTreeExceptionHolder {
        long beginTime = 0;
        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }
        try {
            // Quit the tree
          if(this.debugEnabled){logger.debug("_arbor2004.Run(\"QUIT\")");}
            _arbor2004.Run("QUIT");
           
        } catch (TrainNotAllowed e) {
            printErrorMessage("Failed to dispose when exiting.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "TrainNotAllowed");
        } catch (GenericError e) {
            printErrorMessage("Failed to get variable properties.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
        }
        finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
   
        }		
	}
	
	/**
	 * Destroys the language service, ignoring its errors, then closes the workspace. The handles
	 * are cleared even when Close fails, so a second close does not reuse them.
	 */
	@Override
	public void close() throws DecisionTreeExceptionHolder{
	     long beginTime = 0;
	     if (this.debugEnabled){
         logger.debug("Entering");
         beginTime = System.currentTimeMillis();
	     }
	     try{

            // Null when init never got this far or close already ran.
            if(_languageService != null) {
              try {
                if(this.debugEnabled) logger.debug("_languageService.destroy()");
                _languageService.destroy();
              }catch(Exception ex) {
                // The language service may already be destroyed; log a message and move on.
                if(this.debugEnabled) {
                  logger.debug("An Exception was thrown so the _languageService may already have been destroyed.");
                }
              } finally {
                // Cleared in finally so a failed destroy still drops the reference.
                _languageService = null;
              }
            }

            if(this.debugEnabled){logger.debug("_recoWorkspace.Close()");}
            // A GenericError from Close becomes a DecisionTreeExceptionHolder, but the finally
            // block clears the fields first.
            _recoWorkspace.Close();
        }catch(GenericError e){
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");
        }finally{
	        _recoWorkspace = null;
	        _workspace = null;
	        
	        if (this.debugEnabled){
	            long end = System.currentTimeMillis();
	            logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
	        }
	    }
	}
	
	/**
	 * Removes any existing subtree under the node, splits it on the named variable while training
	 * is active for all nodes, then assesses, saves and rebuilds the model.
	 */
	@Override
	public TreeModelDTO splitWithVariable(int nodeID, String dtreeSplitVar)
			throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }    
        try{
            // Prunes only when the node has children; the node must be in the current model or
            // findNodeByID throws.
            pruneNode(nodeID);
                                     
            // pruneNode has already sent END, so this starts a new session with -2.
            beginInteractiveTraining(-2);
            try {
    			// Split the node with the variable
    		  if(this.debugEnabled) {
    		    logger.debug("_arbor2004.SplitWithVariable(nodeID, dtreeSplitVar);");
    		    logger.debug(" nodeID       : "+nodeID);
    		    logger.debug(" dtreeSplitVar: "+dtreeSplitVar);
    		  }
    			_arbor2004.SplitWithVariable(nodeID, dtreeSplitVar);
            }catch(GenericError e){
    			printErrorMessage("Failed to split node with variable.", e);
    			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
    					"GenericError");
            }
            finally{
                // END runs even when the split fails; ASSESS and the save run only after a
                // successful split.
                endInteractiveTraining();
            }
            // Run ASSESS
            runAssess();
            // Writes to modelLibref.modelDataset from getModelMetaData.
            this.saveTree(modelLibref, modelDataset);                
    		return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
    			
		}
	}

	/**
	 * Copies the node's descendants at every depth (maxdepth -1) for a later pasteDescendants,
	 * then rebuilds the model; no ASSESS or save is done because the tree is unchanged.
	 */
	@Override
	public TreeModelDTO copyDescendants(int nodeID)
			throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try{
            // Begins on the current subtree's leaf count, not on nodeID.
            beginInteractiveTraining();
            try {
    			// Copy sub-clade
			  int maxdepth = -1; // Means descendants as deep as possible will be copied
			  if(this.debugEnabled) {
			    logger.debug("_arbor2004.CladeCopy(nodeID, maxdepth, result)");
			    logger.debug(" nodeID  : "+nodeID);
			    logger.debug(" maxdepth: "+maxdepth );
			  }
              IntHolder result = new IntHolder();
			  // The copy is kept by the engine; pasteDescendants calls CladePaste to place it.
			  _arbor2004.CladeCopy(nodeID, maxdepth, result);
            if(this.debugEnabled) logger.debug(" result  : "+result.value);

            }catch(GenericError e){
    			printErrorMessage("Failed to copy descendants.", e);
    			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
    					"GenericError");
            }
            finally{
                endInteractiveTraining();
            }
    		// Rebuilt after END so the returned model reflects the engine after the copy.
    		return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }
	}
    
    /**
     * Sets property 103 (the interactive clear-search property per the debug text) to 1 for the
     * whole tree, after a prune or a paste.
     */
    private void setInteractiveClearSearchProperty() throws DecisionTreeExceptionHolder{
        try{
            short[] prop = new short[1];
            // A one-element code array paired with a one-element value array.
            prop[0] = 103;
            double[] value = new double[1];
            value[0] = 1;
          if(this.debugEnabled){
            logger.debug("_arbor2004.SetProperties(prop, \"\", value)");
            logger.debug(" prop: ArborConstants.ARBOR_PROPERTY_IACTCLEARSEARCH");
          }
            IntHolder result = new IntHolder();
            // The IntHolder is not passed to this call, so the logged result is always its initial
            // value.
            _arbor2004.SetProperties(prop, "", value);
          if(this.debugEnabled){logger.debug(" result: "+result.value);}
        }catch(GenericError e){
            printErrorMessage("Failed to paste descendants.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                    "GenericError");    
        } 
    }

    /**
     * Pastes the copied descendants under the node, sets the clear-search property, assesses,
     * saves and rebuilds the model; copyDescendants must have run first.
     */
    @Override
    public TreeModelDTO pasteDescendants(int nodeID)
            throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try{
            beginInteractiveTraining();
            try {
                // Paste sub-clade
				 if(this.debugEnabled){
				    logger.debug("_arbor2004.CladePaste(nodeID, result)"); 
				    logger.debug(" nodeID: "+nodeID);
				  }
				IntHolder result = new IntHolder();
                 // Uses the clade the engine kept from the last CladeCopy; the result is only
                 // logged.
                 _arbor2004.CladePaste(nodeID, result);
            if(this.debugEnabled){logger.debug(" result: "+result.value);}
            }catch(GenericError e){
                printErrorMessage("Failed to paste descendants.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            }
            finally{
                endInteractiveTraining();
            }

            // Set Interactive ClearSearch for this Node
            setInteractiveClearSearchProperty();
            // Run ASSESS
            runAssess();
            // Saves only after the paste and ASSESS succeed.
            this.saveTree(modelLibref, modelDataset);                
            return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
            
        }
    }

	/**
	 * Removes the node's subtree when it has children, sets the clear-search property and rebuilds
	 * the model; unlike the split operations it runs no ASSESS and no save.
	 */
	@Override
	public TreeModelDTO prune(int nodeID)
			throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }    
        
        try{

            // A leaf is left as it is, and the clear-search property and rebuild still run.
            pruneNode(nodeID);
            
            // Set Interactive ClearSearch for this Node
            setInteractiveClearSearchProperty();
             // Rebuilt from the engine's tree, so the pruned children are gone from the returned
             // model.
             return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
            
        }
	}
    
	/**
	 * Searches the tree held in _treeModel, so it only sees nodes as of the last processTree.
	 */
	private TreeNodeDTO findNodeByID(int nodeID)
			throws DecisionTreeExceptionHolder {
		TreeNodeDTO node = DecisionTreeHelper.findNodeByID(this._treeModel.getRoot(), nodeID);
		// A missing node is reported as "Failed to prune node." whichever operation asked for it.
		if(null == node){
			String errMessage = "Failed to prune node.";
			printErrorMessage(errMessage);
			throw EMExceptionHelper.getDecisionTreeException(errMessage, "DecisionTreeAppException");
		}
		return node;

	}


	/**
	 * Replaces any subtree under the node with a split on the given rule. The three lists are
	 * turned into the parallel stat, numeric and character arrays the engine expects, with null
	 * entries replaced by 0 or "". The tree is then assessed, saved and rebuilt.
	 */
	@Override
	public TreeModelDTO splitWithRule(int nodeID, String dtreeSplitVar,
			IntegerArrayList integerArrayList, DoubleArrayList doubleArrayList,
			StringArrayList stringArrayList) throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }         
        try{
            // Runs before the arrays are built, so a bad node id fails before anything is sent.
            pruneNode(nodeID);
    		List<Integer> statList = integerArrayList.getIntegerArrayList();
    		int statSize = statList.size();
    		short[] statVal = new short[statSize];
    		for(int i = 0; i<statSize; i++){
    			Integer intObj = statList.get(i);
    			// Example: stats [14, null, 6] become {14, 0, 6}.
    			statVal[i] = intObj == null ? (short)0 : intObj.shortValue();
    		}
			
    		List<Double> numList = doubleArrayList.getDoubleArrayList();
    		int numSize = numList.size();
    		double[] numericVal= new double[numSize];
    		for(int i = 0; i<numSize; i++){
    			Double doubleObj = numList.get(i);
    			// A null number becomes 0.0.
    			numericVal[i] = doubleObj == null ? 0 : doubleObj.doubleValue();
    		}
    		
    		List<String> charList = stringArrayList.getStringArrayList();
    		int charSize = charList.size();
    		String[] charVal = new String[charSize];
    		for(int i = 0; i<charSize; i++){
    			String strObj = charList.get(i);
    			// A null string becomes "", so the engine never receives null in the character
    			// array.
    			charVal[i] = strObj == null ? "" : charList.get(i);
    		}
    		
    		try {
    			// Split the node with the rule
    		  if(this.debugEnabled){
    		    logger.debug("_arbor2004.SplitWithRule(nodeID, dtreeSplitVar, stat, numericValue, characterValue, worth)");
                logger.debug(" nodeID        : "+nodeID);
                logger.debug(" dtreeSplitVar : "+dtreeSplitVar);
                logger.debug(" stat          : "+shortArrayToString(statVal));
                logger.debug(" numericValue  : "+doubleArrayToString(numericVal));
                logger.debug(" characterValue: "+stringArrayToString(charVal));    		    
    		  }
    			// Started inside the try so its failure is reported with the split's error
    			// message; the finally sends END either way.
    			beginInteractiveTraining(-2);
    			DoubleHolder worth = new DoubleHolder();
    			// worth receives the split's worth, which is only logged.
    			_arbor2004.SplitWithRule(nodeID, dtreeSplitVar, statVal, numericVal, charVal, worth);
    			if(this.debugEnabled) logger.debug(" worth         :"+worth.value);
    		}catch(GenericError e){
    			printErrorMessage("Failed to split node with rule.", e);
    			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
    		}
    		finally{
                endInteractiveTraining();
            }
            // Run ASSESS
            runAssess();
            // Saves only after the split and ASSESS succeed.
            this.saveTree(modelLibref, modelDataset);                
    		return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
    			
		}
		
	}
	
	/**
	 * Selects the subtree with the given number of leaves by setting property 64, runs an empty
	 * BEGIN/END on that number and rebuilds the model from the selected subtree.
	 */
	@Override
    public TreeModelDTO subtreeSequence(int leafNumber)
            throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }                 
        try{
        	short[] prop = new short[1];
    		// 64 is the subtree property per the debug text; processTreeProperties reads it back
    		// as the initial subtree selection method.
    		prop[0] = 64;
    		double[] value = new double[1];
    		value[0] = leafNumber;
    		try {
    			// Set the subtree property by leaf number
    		  if(this.debugEnabled){
    		    logger.debug("_arbor2004.SetProperties(prop, \"\", value)");                
                logger.debug(" prop : ArborConstants.ARBOR_PROPERTY_SUBTREE");
                logger.debug(" value: "+doubleArrayToString(value));
    		  }
    			// Set before BEGIN so that the interactive session starts on the chosen subtree.
    			_arbor2004.SetProperties(prop, "", value);
    		}catch(GenericError e){
    			printErrorMessage("Subtree sequence failed.", e);
    			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
    		}
    		try {
    			// Begun and ended straight away; the engine is not left in interactive mode.
    			beginInteractiveTraining(leafNumber);
    		}
    		finally{
                endInteractiveTraining();
            }
    		// No ASSESS or save is done; the rebuilt model shows the chosen subtree.
    		return this.processTree();
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        			
		}
    }

    /**
     * Returns the categories of a character input variable at the given node, in engine order and
     * untrimmed.
     */
    @Override
    public StringArrayList getCharacterVariableValues(int nodeID, String variableName)
            throws DecisionTreeExceptionHolder {
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }     
        try{
    		StringSeqHolder values = new StringSeqHolder();
    		String[] categories = null;
    		try {
                // Get categories from Training and Validation Data
              if(this.debugEnabled) {
                logger.debug("_arbor2004.GetCharacterValues(\"INPUT\", nodeID, variableName, values)");
                logger.debug(" nodeID      : "+nodeID);
                logger.debug(" variableName: "+variableName);
              }
                // "INPUT" asks for input values at nodeID rather than target or decision values.
                _arbor2004.GetCharacterValues("INPUT", nodeID,
                        variableName, values);
              if(this.debugEnabled) logger.debug(" values      : "+stringArrayToString(values.value));
                categories = values.value;
    		} catch (GenericError e) {
    			printErrorMessage("Failed to get character values.", e);
    			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
    					"GenericError");
    		}
    		
    		StringArrayList catList = new StringArrayList();
    		// Copied one by one into the client list type.
    		for(int i=0; i<categories.length; i++){
    			catList.getStringArrayList().add(categories[i]);
    		}
    		
    		return catList;
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
    			
    		}
    }
    

	/**
	 * Tells the engine which target to split the node on, saves the tree and rebuilds the model;
	 * unlike the other edits no ASSESS is run.
	 */
	@Override
	public TreeModelDTO useTarget(int nodeID, String variableName)
			throws DecisionTreeExceptionHolder {
		
        long beginTime = 0;        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }     
		
        try{
            if(this.debugEnabled){
                logger.debug("_arbor2004.UseTarget(variableName, nodeID)");
                logger.debug(" varibleName: "+variableName);
                logger.debug(" nodeID     : "+nodeID);
            }
    		// Here the second argument is the node id, whereas other calls pass -125 for node
    		// output.
    		_arbor2004.UseTarget(variableName, nodeID);
            // The save and rebuild share this try, so their DecisionTreeExceptionHolder passes
            // through while GenericError from UseTarget is wrapped.
            this.saveTree(modelLibref, modelDataset);                
    		return this.processTree();
		}catch(GenericError e){
			printErrorMessage("Unable to declare which target to split a node with.", e);
			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
		}finally{
	        if (this.debugEnabled){
	            long end = System.currentTimeMillis();
	            logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
	        }
    			
		}
		
	}


	/**
	 * Returns the held model, the same instance processTree fills in, or null before loadTree.
	 */
	@Override
	public TreeModelDTO getTreeModelDTO() throws DecisionTreeExceptionHolder {
		return this._treeModel;
	}


	@Override
	public TreePropertiesDTO getTreePropertiesDTO()
			throws DecisionTreeExceptionHolder {
		// Needs loadTree to have set _treeModel.
		return this._treeModel.getTreeProperties();
	}


	/**
	 * Rejects null with a wrapped NullPointerException; otherwise the given model replaces the one
	 * later edits update.
	 */
	@Override
	public void setTreeModelDTO(TreeModelDTO treeModelDTO) throws DecisionTreeExceptionHolder {
	    if(treeModelDTO == null) {
    	    logger.error("treeModelDTO is null");
    	    printErrorMessage("Failed to set tree model.");
    	    throw new DecisionTreeExceptionHolder(new NullPointerException());	        
	    }
		this._treeModel = treeModelDTO;
	}


	@Override
	public void setTreePropertiesDTO(TreePropertiesDTO treePropertiesDTO)
	        throws DecisionTreeExceptionHolder {
	    if(treePropertiesDTO == null) {
            logger.error("treePropertiesDTO is null");
            printErrorMessage("Failed to set tree properties.");
            throw new DecisionTreeExceptionHolder(new NullPointerException());            
        }
	    // Also requires _treeModel to exist, since the properties are set on it.
	    this._treeModel.setTreeProperties(treePropertiesDTO);
	}

	// Paste Saved Tree
	@Override
    public TreeModelDTO pasteSavedTree(String libnameStatement, String libname, String memname,
			int nodeID, int leafNodeId) throws DecisionTreeExceptionHolder {
		
        // Imports a saved subtree from a data set under a leaf. It submits the libname statement,
        // prunes the leaf, imports the clade while interactive training is active, and then
        // assesses, saves and rebuilds the model.
        long beginTime = 0;        
        
        if (this.debugEnabled){
            logger.debug("Entering)");
            beginTime = System.currentTimeMillis();
        }
        
        try{
        	// First Run SetLibname script
            try{
                // Submitted through the direct workspace handle, so the library is defined in the
                // session the engine runs in.
                _recoWorkspace.LanguageService().Submit(libnameStatement);
            }catch(GenericError e){
                printErrorMessage("Failed to submit SAS code.", e);
                logger.error("libname statement submitted:\n" + libnameStatement);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            }
                        	
			
			try {
				
				// get the selected leaf node
				TreeNodeDTO node = findNodeByID(leafNodeId);
				
				// leafNodeId is looked up among the nodes of the current model and its id is used
				// as the import point.
				int leafNode = node.getNodeID();
                // Prune the selected leaf node
                pruneNode(leafNode);

    				if(this.debugEnabled){
        				  logger.debug("_arbor2004.CladeImport(libname, memname, nodeID, leafNode, -1, result)");                
                           logger.debug(" libname :"+ libname);
                           logger.debug(" memname :"+ memname);
                           logger.debug(" nodeID  :"+ nodeID);
                           logger.debug(" leafNode:"+ leafNode);
    				  }

                     // pruneNode has already ended its own session, so this starts a new one on
                     // the current subtree's leaf count.
                     beginInteractiveTraining();
        			// CladeImport receives the library, member, nodeID, the leaf's id and -1; the
        			// result is only logged.
        			IntHolder result = new IntHolder();
        			// Paste sub-clade
        			_arbor2004.CladeImport(libname, memname, nodeID,
        					leafNode, -1, result);    
                    if(this.debugEnabled) logger.debug(" result  :"+ result.value);
			}catch(GenericError e){
				printErrorMessage("Failed to paste saved tree.", e);
				throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
			}finally{
                // Also runs when findNodeByID throws, when no session was started;
                // endInteractiveTraining then does nothing.
                endInteractiveTraining();
            }
            // Run ASSESS
            runAssess();
            // Saves only after a successful import and ASSESS.
            this.saveTree(modelLibref, modelDataset);                
			return this.processTree();
		}finally{
	        if (this.debugEnabled){
	            long end = System.currentTimeMillis();
	            logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
	        }
			
		}
	}

    /**
     * Reads TOPOLOGY for the node and reports whether its leaf id column is non-zero. An empty
     * table is logged and counts as not a leaf.
     */
    @Override
    public boolean isLeafNode(int nodeID) throws DecisionTreeExceptionHolder {
        
        long beginTime = 0;

        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try {
            boolean isLeaf = false;

            // Get tree topology
            VariableArray2dOfDoubleHolder topology = new VariableArray2dOfDoubleHolder();
            if(this.debugEnabled){
              logger.debug("_arbor2004.GetResultTable(\"TOPOLOGY\", nodeID, false, topology)");              
              logger.debug(" nodeID  : "+nodeID);
            }
            // false is passed here, where processTopology passes true for the whole tree.
            _arbor2004.GetResultTable("TOPOLOGY", nodeID, false, topology);
            if(this.debugEnabled) logger.debug(" topology: "+doubleArrayArrayToString(topology.value) );

            // An empty table is not treated as an error here, unlike in processTopology.
            if (topology.value.length == 0) {
                logger.warn("DecisionTree isLeafNode() - tree data set is not valid");
                isLeaf = false;
            }else{
                double[][] values = topology.value;
                for (int i = 0; i < values.length; i++) {
                    double[] data = values[i];
                    // Column 0 is the node id, as NODEIDCOLUMN in getTopology.
                    int treeNodeID = (int) data[0];
                    if (treeNodeID == nodeID) {
                        // Column 3 is the leaf id; a NaN cell casts to 0 in Java, so a NaN leaf id
                        // also counts as not a leaf.
                        int leafID = (int) data[3];
                        if (leafID == 0){
                            isLeaf = false;
                        }
                        else {isLeaf = true;}
                    }
                }
            }
            
            return isLeaf;

        }catch (MethodBad e) {
            printErrorMessage("Unable to determine whether the selected node is a leaf node.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "MethodBad");
        } catch (GenericError e) {
            printErrorMessage("Unable to determine whether the selected node is a leaf node.", e);
            throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
        }finally{
            if (this.debugEnabled) {
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }
    
    }

    /**
     * Flushes up to 300000 log lines from the direct workspace's language service and converts
     * them to the client types.
     */
    @Override
    public LinesResponseType getSASLog() throws DecisionTreeExceptionHolder {
                
        long beginTime = 0;
        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try {
            CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
            LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
            StringSeqHolder logLines = new StringSeqHolder();

            try {
                // The three holders come back as parallel arrays, one entry per line.
                _recoWorkspace.LanguageService().FlushLogLines(300000, carriageControls, lineTypes, logLines);
            } catch (GenericError e) {
                printErrorMessage("Unable to save tree.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            }

            return createLinesTypeResponse(carriageControls, lineTypes, logLines);
        
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }

    }

    /**
     * Used by init to capture the log of the setup submits through the web-service language
     * service instead of the direct handle.
     */
    private LinesResponseType getSASLog(LanguageServiceInterface languageService) throws DecisionTreeExceptionHolder {
        FlushLinesInputType logType = new FlushLinesInputType();
        // The same 300000-line limit as the public getSASLog.
        logType.setNumLinesRequested(BigInteger.valueOf(300000L));
        LinesResponseType logResponse = null;
		try {
			logResponse = languageService.flushLogLines(logType);
		    return logResponse;
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getDecisionTreeException(e.getMessage(), "GenericError");
		}
	}
    
    /**
     * Same steps as getSASLog but flushes the listing output instead of the log.
     */
    @Override
    public LinesResponseType getSASOutput() throws DecisionTreeExceptionHolder{

        long beginTime = 0;
        
        if (this.debugEnabled){
            logger.debug("Entering");
            beginTime = System.currentTimeMillis();
        }

        try {
            CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
            LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
            StringSeqHolder listLines = new StringSeqHolder();

            try {
                // Up to 300000 listing lines, returned as three parallel arrays.
                _recoWorkspace.LanguageService().FlushListLines(300000, carriageControls, lineTypes, listLines);
            } catch (GenericError e) {
                printErrorMessage("Failed to get SAS Output.", e);
                throw EMExceptionHelper.getDecisionTreeException(e.getMessage(),
                        "GenericError");
            }

            return createLinesTypeResponse(carriageControls, lineTypes, listLines);
        
        }finally{
            if (this.debugEnabled){
                long end = System.currentTimeMillis();
                logger.debug("Leaving. Elapsed time: " + (end - beginTime) + " milliseconds.");
            }
        }
    
    }

    /**
     * Turns the three parallel arrays into LinesResponseType. Each carriage control and line type
     * is mapped through its util class, and the lines are added in order, so index i of each list
     * describes the same line.
     */
    private static LinesResponseType createLinesTypeResponse(
            CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
            StringSeqHolder listLines) {
        
        LinesResponseType response = new LinesResponseType();
        CarriageControlsType carriageControlsResponse = new CarriageControlsType();
        List<CarriageControlEnum> carriageControlVals = carriageControlsResponse.getCarriageControl();
        // Example: two lines give two carriage controls, two line types and two strings at
        // matching positions.
        for(CarriageControl cc : carriageControls.value){
            carriageControlVals.add(CarriageControlUtil.toCarriageControlEnum(cc));
        }
        response.setCarriageControls(carriageControlsResponse);
        LineTypesType lineTypesTypeResponse = new LineTypesType();
        List<LineTypeEnum> lineTypesVals = lineTypesTypeResponse.getLineType();
        for(LineType lineType : lineTypes.value){
             lineTypesVals.add(LineTypeUtil.toLineTypeEnum(lineType));
        }
        response.setLineTypes(lineTypesTypeResponse);
        LinesType linesTypeResponse = new LinesType();
        // Lines are copied as they are, without trimming.
        linesTypeResponse.getLogLine().addAll(Arrays.asList(listLines.value));
        response.setLines(linesTypeResponse);
        
        return response;
    }

    /**
     * Reads one macro variable through the data service and returns the value cell of the first
     * row. Any failure is printed and gives null, which callers treat as no error.
     */
    private String getEMExceptionString(String macro)
			throws GeneralServiceExceptionHolder {
		String exceptionString = null;
		GetOutputVariables getOutputVariables = new GetOutputVariables();
		// Asks only for the named variable, not the standard ones, so the first row is the one
		// requested.
		getOutputVariables.setIncludeSASStandardVariables(false);
		ArrayOfStringsType names = new ArrayOfStringsType();
		List<String> items = new ArrayList<String>();
		items.add(macro);
		names.setItem(items);
		getOutputVariables.setOutputVariableNames(names);

		DataServiceInterface dataService = null;
		GetOutputVariablesResponse response = null;
		try {
			// A new data service is opened for each call and destroyed in the finally.
			dataService = _workspace.getDataService(null);
			response = dataService.getOutputVariables(getOutputVariables);
			// Only the first row is read
			for (Iterator iterator = response.getValues().getRows().iterator(); iterator
					.hasNext();) {
				RowOfStringsType row = (RowOfStringsType) iterator.next();
				// Cell 0 is the variable name and cell 1 its value; the loop stops after the first
				// row.
				exceptionString = (String) row.getCells().get(1);
				if(this.debugEnabled) logger.debug("getEMExceptionString : "+(String) row.getCells().get(0)+"="+(String) row.getCells().get(1));
				break;
			}
		} catch (Exception ex) {
			// Failures here are not rethrown, so languageServerSubmitLines cannot tell a failed
			// read from an empty value.
			ex.printStackTrace();
		} finally {
			if (dataService != null)
				try {
					// Destroy errors are printed and ignored so the string read above is still
					// returned.
					dataService.destroy();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}

		// Null when the response had no rows or the read failed.
		return exceptionString;
	}
    /**
     * Prunes the node's subtree in its own BEGIN/PRUNE/END bracket, but only when the current
     * model shows children. The node must be in _treeModel, or findNodeByID throws.
     */
    private void pruneNode(int nodeID) throws DecisionTreeExceptionHolder {
        
        TreeNodeDTO node = findNodeByID(nodeID);
        // A leaf has nothing to prune, so no interactive training is started.
        if (node.getChildCount() > 0) {
                beginInteractiveTraining();
                try {
                    // END runs even when PRUNE fails, so callers that begin their own session
                    // afterwards start from a clean state.
                    runInteractiveTraining("PRUNE", nodeID);               
                }finally{
                    endInteractiveTraining();
                }
        }
        
    }

}
