/*
 * Manages mining data sources in a project by building SAS code with MiningDataSourceHelper,
 * submitting it to a MiningSASWorkspace and exchanging XML through files in that workspace. Every
 * operation first calls getSASWorkspace, which looks up the session workspace and initialises the
 * project environment from the given MiningDataSourcePath. Listing operations read an XML work
 * file written by the submitted code (getDatasources.xml or outputDatasources.xml) and parse it
 * with ProjectGetDataSourcesResponseParser. Some methods also check the returned macro variables
 * for a non-blank EMEXCEPTIONSTRING. Most failures are rethrown as MiningDataSourceExceptionHolder
 * via EMExceptionHelper, while createSampleDataSource reports them in its returned status.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePathList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDataSourceHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.ProjectGetDataSourcesResponseParser;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps no per-request state in fields; each call builds its own submission and gets its workspace
 * handle from the MiningDataSourcePath it is given.
 */
public class MiningDataSourceService extends MiningService implements MiningDataSourceServiceInterface {
    // --------------------------------------------------------------------------
    //  Static Field
    // --------------------------------------------------------------------------
    private static Logger logger = Logger.getLogger(MiningDataSourceService.class);

    // --------------------------------------------------------------------------
    //  Instance Field
    // --------------------------------------------------------------------------
    private WorkspaceFactoryServiceInterface _workspaceFactoryService;
    /**
     * Read by getUserContext on every workspace lookup and also handed to each creation bean.
     */
    private UserSessionFactory _userSessionFactory;
    /**
     * Not used directly by any method here; it is only passed through to the creation beans built
     * by getDataSourceCreationBean.
     */
    private InformationServiceInterface _informationService;

    // --------------------------------------------------------------------------
    //  Instance Methods
    // --------------------------------------------------------------------------
    /**
     * Get WorkspaceFactoryService.
     * @return
     */
    public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
        return _workspaceFactoryService;
    }

    /**
     * Set WorkspaceFactoryService.
     * @param factoryService
     */
    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
        // getSASWorkspace reads this field on each call, so a replacement affects every later
        // lookup.
        _workspaceFactoryService = factoryService;
    }

    /**
     * Get UserSessionFactory.
     * @return
     */
    public UserSessionFactory getUserSessionFactory() {
        return _userSessionFactory;
    }

    /**
     * Set UserSessionFactory.
     * @param factory
     */
    public void setUserSessionFactory(UserSessionFactory factory) {
        _userSessionFactory = factory;
    }

    /**
     * @return the InformationService.
     */
    public InformationServiceInterface getInformationService() {
        return _informationService;
    }

    /**
     * @param service the informationService to set.
     */
    public void setInformationService(InformationServiceInterface service) {
        _informationService = service;
    }

    // -----------------------------------------------------------
    // MiningDataSourceServiceInterface Methods
    // -----------------------------------------------------------
    /**
     * Get a mining datasource creation javabean.
     *
     * @param miningDataSourcePath
     *            the datasource path
     * @return a MiningDataSourceCreationInterface
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceCreationInterface getDataSourceCreationBean(MiningDataSourcePath miningDataSourcePath)
            throws MiningDataSourceExceptionHolder {
        logger.debug("Enter getDataSourceCreationBean");
        // A new bean is built on every call; nothing is cached or shared between callers.
        MiningDataSourceCreation miningDataSourceCreation = new MiningDataSourceCreation();
        try {
            // The bean is initialised with the workspace name before its three collaborators are
            // set. A null path throws NullPointerException here, which the catch below wraps like
            // any other failure.
            miningDataSourceCreation.initCreationBean(miningDataSourcePath.getWorkspaceName());
            miningDataSourceCreation.setWorkspaceFactoryService(_workspaceFactoryService);
            miningDataSourceCreation.setUserSessionFactory(_userSessionFactory);
            miningDataSourceCreation.setInformationService(_informationService);
            return miningDataSourceCreation;
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, runtime ones included, reaches the caller as a
            // MiningDataSourceExceptionHolder.
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Create sample data source for a project paths list.
     *
     * @param dsPathList
     *            a list contains all of the project details
     * @return MiningDataSourceStatus holding the data sources of the project and any error message.
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceStatus createSampleDataSource(MiningDataSourcePathList dsPathList) throws MiningDataSourceExceptionHolder {
        // The status collects the data source list, a message from either phase, the execute time
        // and the SAS log.
        MiningDataSourceStatus status = new MiningDataSourceStatus();
        long startTime = System.currentTimeMillis();
        // Declared outside the first try so the second phase and the finally block can still use
        // them after a failure.
        MiningSASWorkspace workspace = null;
        MiningDataSourcePath firstDsPath = null;
        boolean added = false;

        try {
            logger.debug("Enter createSampleDataSource");
            List<MiningDataSourcePath> dsPaths;
            MacroVariables mvs;
            SubmitLinesType submitLines;

            // Only the first entry selects and initialises the workspace, and that workspace is
            // reused for every entry in the loop below. An empty list makes get(0) throw, so the
            // first phase records the message and the second phase starts with firstDsPath and
            // workspace still null.
            firstDsPath = (MiningDataSourcePath) dsPathList.getMiningDataSources().get(0);
            workspace = getSASWorkspace(firstDsPath);

            // Load the sample generation code
            submitLines = new SubmitLinesType();
            // Assigns a fileref to a catalog source entry, runs it with %include, then clears the
            // fileref. The sample generation code is loaded once, before the per-path submissions.
            submitLines.getSourceLine().add("filename _sample catalog 'sashelp.emutil.gensample.source';");
            submitLines.getSourceLine().add("%inc  _sample;");
            submitLines.getSourceLine().add("filename _sample;");
            mvs = workspace.submitSASCode(submitLines, null, null);
            // A non-blank EMEXCEPTIONSTRING throws here, is caught below, and no path in the list
            // is processed.
            checkEMExceptionString(mvs);

            dsPaths = dsPathList.getMiningDataSources();
            boolean debugEnabled = logger.isDebugEnabled();
            // A failure at any path stops the remaining ones. Paths already handled are not
            // undone, and added stays false.
            for (MiningDataSourcePath dsPath : dsPaths) {
                // Create libref
                submitLines = new SubmitLinesType();
                // Each path supplies its own SAS code that sets up its libref.
                submitLines.getSourceLine().add(dsPath.getCodeSAS());
                mvs = workspace.submitSASCode(submitLines, null, null);
                if (debugEnabled) logger.debug(submitLines.toString());
                checkEMExceptionString(mvs);

                // Write out xml file newDSName.xml
                List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(dsPath.getName(), null);
                // The new name goes to the fixed work file newDSName.xml before the create
                // submission, so each iteration overwrites the previous path's file.
                workspace.writeWorkFile(newNameXML, "newDSName.xml", dsPath.getSeparator(), "UTF-8");

                // Create sample data source
                submitLines = new SubmitLinesType();
                MiningDataSourceHelper.prepareSubmitCreateSampleDataSource(submitLines, dsPath);
                if (debugEnabled) logger.debug(submitLines);
                mvs = workspace.submitSASCode(submitLines, null, null);
                checkEMExceptionString(mvs);

                // Delete the temporary work file
                workspace.deleteWorkFile("newDSName.xml", dsPath.getSeparator());

            }// end for
            // Set only when every path got through all three submissions without an exception.
            added = true;
        } catch (MiningDataSourceExceptionHolder e){
            // First-phase errors are not rethrown. The message is stored and execution falls
            // through to the listing phase, so the caller still gets the current data sources.
            logger.debug(e.getMiningDataSourceException().getExceptionMessage());
            status.setMessage(e.getMiningDataSourceException().getExceptionMessage());
        } catch (GeneralServiceExceptionHolder e) {
            logger.debug(e.getMessage());
            status.setMessage(e.getMessage());
        } catch (Exception e) {
            logger.debug(e.getMessage());
            status.setMessage(e.getMessage());
        }
        // Runs whether or not the first phase succeeded.
        try {
            // Get data sources
            SubmitLinesType submitLines = new SubmitLinesType();
            // Lists the data sources of the first path's project only.
            MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines, firstDsPath);
            logger.debug(submitLines.toString());
            MacroVariables mvs = workspace.submitSASCode(submitLines, null, null);
            checkEMExceptionString(mvs);

            // Reads the getDatasources.xml file produced by the submission just above.
            MiningDataSourceInfoList list = getDataSourceList(workspace, firstDsPath.getSeparator(), "UTF-8");
            for (MiningDataSourceInfo dsInfo : list.getMiningDataSourceInfo()) {
                status.getMiningDataSourceInfo().add(dsInfo);
            }
            // Measured from method entry, so it covers both phases. For example, start 1000 and
            // end 3500 give "2500".
            if (firstDsPath.isNeedPerformance()) {
                long endTime = System.currentTimeMillis();
                status.setExecuteTime("" + (endTime - startTime));
            }
            // A second-phase exception skips these lines, so success is reported only when both
            // phases completed.
            if (added) {
                status.setStatus("miningDataSourceAddSuccess");
                status.setDisplayValue("mining.datasource.add.success.txt");
            }
        } catch (MiningDataSourceExceptionHolder e) {
            logger.debug(e.getMiningDataSourceException().getExceptionMessage());
            // A failure here overwrites any message already stored by the first phase.
            status.setMessage(e.getMiningDataSourceException().getExceptionMessage());
        } catch (GeneralServiceExceptionHolder e) {
            logger.debug(e.getMessage());
            status.setMessage(e.getMessage());
        } catch (Exception e) {
            logger.debug(e.getMessage());
            status.setMessage(e.getMessage());
            
        } finally {
            try {
                // The SAS log is attached to the status on every exit path, and a failure to fetch
                // it is only logged.
                MiningLogHelper.getLog(workspace, status);
            } catch (GeneralServiceExceptionHolder e) {
                logger.debug("createSampleDataSource getLog : " + e.getMessage());
            }
        }
        // Errors come back through the status message instead of being thrown.
        return status;
    }

    /**
     * Create a list of the data source for a given data source path.
     *
     * @param dsPath
     *            the data source path
     * @return a list contains all the data sources
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceInfoList getDataSources(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
        MiningDataSourceInfoList list = null;
        MiningSASWorkspace workspace = null;

        try {
            logger.debug("Enter getDataSources");
            workspace = getSASWorkspace(dsPath);
            // Execute SAS code
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitGetDataSources(submitLines, dsPath);
            // Logs each generated source line separately, and only when debug is enabled.
            if (logger.isDebugEnabled()) for (String sourceLine : submitLines.getSourceLine()) {
                logger.debug(sourceLine);
            }
            // The returned macro variables are ignored, so a non-blank EMEXCEPTIONSTRING is not
            // raised here the way createSampleDataSource raises it.
            workspace.submitSASCode(submitLines, null, null);

            // Parser the output xml to create the MiningDataSourceInfoList object
            list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");

            return list;
        } catch (Exception e) {
            // Logged with the stack trace before being wrapped. Every exception type is converted
            // the same way.
            logger.warn(e.getMessage(), e);
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Get the detailed information of a data source.
     *
     * @param dsPath
     *            a project path for the data source.
     * @return the detail information of a datasource
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceInfo getDataSourceInfo(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
        MiningDataSourceInfoList list = null;
        MiningSASWorkspace workspace = null;

        try {
            logger.debug("Enter getDataSourceInfo");
            workspace = getSASWorkspace(dsPath);
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitGetDataSourceInfo(submitLines, dsPath);
            // Uses the single-argument submit, and the result is not checked for
            // EMEXCEPTIONSTRING.
            workspace.submitSASCode(submitLines);

            // Parser the output xml to create the MiningDataSourceInfoList object
            list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
            // Only the first parsed entry is returned. An empty list makes get(0) throw, and that
            // is wrapped into MiningDataSourceExceptionHolder like any other failure.
            return (MiningDataSourceInfo) list.getMiningDataSourceInfo().get(0);
        } catch (Exception e) {
            e.printStackTrace();
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Refresh a data source.
     *
     * @param dsPath
     *            a project path for the data source.
     * @return the refreshed information of the data source
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceInfo refreshDataSource(MiningDataSourcePath dsPath) throws MiningDataSourceExceptionHolder {
        MiningDataSourceInfoList list = null;
        MiningSASWorkspace workspace = null;
        boolean debugEnabled = logger.isDebugEnabled();

        try {
            logger.debug("Enter RefreshDataSources");
            workspace = getSASWorkspace(dsPath);
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitRefreshDataSource(submitLines, dsPath);
            // The source lines are logged only when the path asks for logging and debug is
            // enabled.
            if (dsPath.isNeedLog() && debugEnabled) {
                for (String sourceLine : submitLines.getSourceLine()) {
                    logger.debug(sourceLine);
                }
            }
            workspace.submitSASCode(submitLines);
            if (dsPath.isNeedLog() && debugEnabled) {
                // The SAS log is fetched only under the same two conditions, so no log request is
                // made otherwise.
                logger.debug(workspace.getSASLog());
            }

            // Parser the output xml to create the MiningDataSourceInfoList object
            list = getDataSourceList(workspace, dsPath.getSeparator(), "UTF-8");
            // Same first-entry rule as getDataSourceInfo; an empty result ends in a wrapped
            // IndexOutOfBoundsException.
            return (MiningDataSourceInfo) list.getMiningDataSourceInfo().get(0);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Create a list of the data source from workspace file "getDatasources.xml".
     *
     * @param workspace
     *            MiningSASWorkspace
     * @param separator
     *            The file separator
     * @param encoding
     *            The read file encoding
     * @return a list contains all of the data sources
     * @throws Exception
     */
    private MiningDataSourceInfoList getDataSourceList(MiningSASWorkspace workspace, String separator, String encoding) throws Exception {
        MiningDataSourceInfoList list = null;
        // The file name is fixed, so the caller must already have submitted code that writes
        // getDatasources.xml in the same workspace. Every caller passes "UTF-8".
        StringBuffer xml = workspace.readWorkFile("getDatasources.xml", separator, encoding);
        // A new parser is created per call.
        ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
        list = parser.parse(xml);
        return list;
    }

    /**
     * Delete the data source for a given data source path.
     *
     * @param miningDataSourcePath
     *            the data source path
     * @return EnterpriseMinerStatus indicating the status of the delete request.
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public EnterpriseMinerStatus deleteDataSource(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        EnterpriseMinerStatus status = new EnterpriseMinerStatus();
        long startTime = System.currentTimeMillis();
        MiningSASWorkspace sas = null;
        try {
            logger.debug("Enter deleteDataSource");
            sas = getSASWorkspace(miningDataSourcePath);

            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitDeleteDataSource(submitLines, miningDataSourcePath);
            logger.debug(submitLines);
            // The returned macro variables are not checked, so success below depends only on no
            // exception being thrown.
            sas.submitSASCode(submitLines);

            // Covers only workspace setup and the single submission.
            if (miningDataSourcePath.isNeedPerformance()) {
                long endTime = System.currentTimeMillis();
                status.setExecuteTime("" + (endTime - startTime));
            }

            // The log and submit lines are attached only when the path requests logging. The
            // submit line is the list's toString form, such as "[line1, line2]".
            if (miningDataSourcePath.isNeedLog()) {
                MiningLogHelper.getLog(sas, status);
                status.setSubmitLine(submitLines.getSourceLine().toString());
            }

            status.setStatus("miningDataSourceDeleteSuccess");
            status.setDisplayValue("mining.datasource.delete.success.txt");

            return status;
        } catch (Exception e) {
            // Not logged here, unlike most other methods.
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Rename the data source for a given data source path.
     *
     * @param miningDataSourcePath
     *            the datasource path
     * @param newName
     *            the new data source name
     * @return MiningDataSourceInfoList
     * @throws MiningDataSourceExceptionHolder
     */
    public MiningDataSourceInfoList renameDataSource(MiningDataSourcePath miningDataSourcePath, String newName)
            throws MiningDataSourceExceptionHolder {
        MiningDataSourceInfoList list = null;
        MiningSASWorkspace sas = null;
        try {
            logger.debug("Enter renameDataSource");
            sas = getSASWorkspace(miningDataSourcePath);
            // Write out xml file newDSName.xml
            List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(newName, null);
            sas.writeWorkFile(newNameXML, "newDSName.xml", miningDataSourcePath.getSeparator(), "UTF-8");

            // Execute SAS code
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitRenameDataSource(submitLines, miningDataSourcePath, newName);
            logger.debug(submitLines);
            // EMEXCEPTIONSTRING is not checked after the rename.
            sas.submitSASCode(submitLines);

            // Parser the output xml to create the MiningDataSourceInfoList object
            StringBuffer xml = sas.readWorkFile("outputDatasources.xml", miningDataSourcePath.getSeparator(), "UTF-8");
            logger.debug(xml);

            ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
            list = parser.parse(xml);
            return list;

        } catch (Exception e) {
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    /**
     * Copy the datasource for a given data source path.
     *
     * @param miningDataSourcePath
     *            the datasource path
     * @param newName
     *            the name of the copy
     * @return MiningDataSourceInfoList
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public MiningDataSourceInfoList copyDataSource(MiningDataSourcePath miningDataSourcePath, String newName)
            throws MiningDataSourceExceptionHolder {
        MiningDataSourceInfoList list = null;
        MiningSASWorkspace sas = null;
        try {
            logger.debug("Enter copyDataSource");
            sas = getSASWorkspace(miningDataSourcePath);
            // Write out xml file newDSName.xml
            List<String> newNameXML = MiningDataSourceHelper.getNewDataSourceNameXML(newName, null);
            // Same newDSName.xml handshake as renameDataSource, and the file is left in place
            // afterwards.
            sas.writeWorkFile(newNameXML, "newDSName.xml", miningDataSourcePath.getSeparator(), "UTF-8");

            // Execute SAS code
            SubmitLinesType submitLines = new SubmitLinesType();
            MiningDataSourceHelper.prepareSubmitCopyDataSource(submitLines, miningDataSourcePath, newName);
            logger.debug(submitLines);
            sas.submitSASCode(submitLines);

            // Parser the output xml to create the MiningDataSourceInfoList object
            StringBuffer xml = sas.readWorkFile("outputDatasources.xml", miningDataSourcePath.getSeparator(), "UTF-8");
            logger.debug(xml);

            ProjectGetDataSourcesResponseParser parser = new ProjectGetDataSourcesResponseParser();
            list = parser.parse(xml);
            return list;

        } catch (Exception e) {
            throw EMExceptionHelper.getMiningDataSourceException(e);
        }
    }

    @Override
    public Properties getProperties(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        return null;
    }

    @Override
    public Properties modifyProperties(MiningDataSourcePath miningDataSourcePath, Properties properties)
            throws MiningDataSourceExceptionHolder {
        return null;
    }

    @Override
    public MiningDataSourceInfoList setName(MiningDataSourcePath miningDataSourcePath, String name)
            throws MiningDataSourceExceptionHolder {
        // Delegates entirely, so results and exceptions match renameDataSource.
        return renameDataSource(miningDataSourcePath, name);
    }

    @Override
    public void setProperties(MiningDataSourcePath dsPath, Properties properties) throws MiningDataSourceExceptionHolder {
        SubmitLinesType submitLines = new SubmitLinesType();
        MiningSASWorkspace sas = null;

        try {
            sas = getSASWorkspace(dsPath);
            // Both default to empty strings when the property is absent.
            String role = "";
            String segment = "";

            // Names match case-insensitively, and a repeated name keeps its last value. For
            // example, ROLE=INPUT then Role=TARGET leaves role as "TARGET". A null properties
            // object throws NullPointerException, which is not caught here.
            for (NameValuePair nv : properties.getProperty()) {
                if ("ROLE".equalsIgnoreCase(nv.getName())) {
                    role = nv.getValue();
                } else if ("SEGMENT".equalsIgnoreCase(nv.getName())) {
                    segment = nv.getValue();
                }
            } // end for
            MiningDataSourceHelper.prepareSubmitSetProperties(submitLines, dsPath, role, segment);
            MacroVariables mvs = sas.submitSASCode(submitLines);
            // A non-blank EMEXCEPTIONSTRING throws MiningDataSourceExceptionHolder, which is not
            // caught below and reaches the caller as is.
            checkEMExceptionString(mvs);

        } catch (GeneralServiceExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
        }
    }

    /**
     * Get the string containing the notes associated with the datasource.
     *
     * @return String a string containing the notes
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public String getNotes(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        // Stays empty when no notes file exists, so a missing file is not an error.
        String notes = "";
        MiningSASWorkspace workspace = null;

        // Called outside the try, so its MiningDataSourceExceptionHolder reaches the caller
        // without further wrapping.
        workspace = getSASWorkspace(miningDataSourcePath);
        String notesname = getNotesFileName(miningDataSourcePath);

        try {
            if (workspace.doesFileExist(notesname)) {
                // Reads by full path, not through the work-file methods used for the XML exchange.
                StringBuffer buf = workspace.readFile(notesname, "UTF-8");
                notes = buf.toString();
            }
            return notes;
        } catch (GeneralServiceExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
        } catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
        }
    }

    @Override
    public EnterpriseMinerStatus getStatus(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        return null;
    }

    @Override
    public EnterpriseMinerStatus lock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        return null;
    }

    /**
     * Set the string containing the notes associated with the datasource.
     *
     * @param note
     *            the string containing the notes
     * @return always null
     * @throws MiningDataSourceExceptionHolder
     */
    @Override
    public EnterpriseMinerStatus setNotes(MiningDataSourcePath miningDataSourcePath, String note)
            throws MiningDataSourceExceptionHolder {
        // A null note returns before any workspace lookup, so nothing is written.
        if (note == null) return null;
        MiningSASWorkspace workspace = null;

        workspace = getSASWorkspace(miningDataSourcePath);
        String notesname = getNotesFileName(miningDataSourcePath);

        // Splits on "\n" only, so a "\r\n" note keeps a trailing "\r" on each line. String.split
        // drops trailing empty strings, so "a\nb\n\n" gives two lines, while "" gives one empty
        // line.
        String[] lines = note.split("\n");
        List<String> notesList = new ArrayList<String>();
        for (int i = 0; i < lines.length; i++) {
            notesList.add(lines[i]);
        }
        try {
            // Written by full path as UTF-8, using the same name that getNotes reads.
            workspace.writeFile(notesList, notesname, "UTF-8");
        } catch (GeneralServiceExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
        }
        // Returns null on success as well.
        return null;
    }

    @Override
    public EnterpriseMinerStatus unlock(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        return null;
    }

    // --------------------------------------------------------------------------
    //  Private Methods
    // --------------------------------------------------------------------------
    /**
     * Get an initialized SASWorkspace.
     *
     * @param miningDataSourcePath
     *            a MiningDataSourcePath
     * @return An initialized MiningSASWorkspace
     * @throws MiningDataSourceExceptionHolder
     */
    private MiningSASWorkspace getSASWorkspace(MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder {
        MiningSASWorkspace sas = null;
        try {
            // The workspace is chosen by the path's workspace name and SAS-logging flag, and the
            // user context is resolved on every call.
            sas = MiningSASWorkspace.getSessionWorkspace(miningDataSourcePath.isServerSASLogging(), _workspaceFactoryService,
                    miningDataSourcePath.getWorkspaceName(), false, getUserContext());
            // Runs the project environment setup with the path's init code on every lookup, so
            // each public operation re-initialises the project.
            sas.initProjectEnvironment(miningDataSourcePath.getProjectPath(), miningDataSourcePath.getProjectName(),
                    miningDataSourcePath.getServerInitCode());
            return sas;
        } catch (com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "ConnectionExceptionHolder");
        } catch (com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "GeneralServiceException");
        } catch (com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "IllegalArgumentException");
        } catch (com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "MissingIdentityForDomainException");
        } catch (RemoteException e) {
            logger.error(e.getMessage());
            throw EMExceptionHelper.getMiningDataSourceException(e.getMessage(), "RemoteException");
        }
    }

    /**
     * Check EM Exception String in MacroVariables.
     *
     * @param mvs
     *            MacroVariables
     */
    private void checkEMExceptionString(MacroVariables mvs) throws MiningDataSourceExceptionHolder {
        // A null result, a null variable list or an empty list all mean no error was reported.
        if (mvs == null) return;

        if (mvs.getVariable() == null) return;
        
        List<NameValuePair> nvList = mvs.getVariable();
        if (nvList.size() == 0) return;
        
        for (NameValuePair nv : nvList) {
            // The name matches case-insensitively, and the first matching variable with a
            // non-blank value throws.
            if ("EMEXCEPTIONSTRING".equalsIgnoreCase(nv.getName())) {
                String emException = nv.getValue();
                // A null value is skipped, and a whitespace-only value passes the trim check
                // without throwing.
                if (emException == null) continue;
                emException = emException.trim();
                if (emException.length() > 0) {
                    // The message is the untrimmed value. For example, " ERR " throws with " ERR
                    // ", while "  " does not throw.
                    throw EMExceptionHelper.getMiningDataSourceException(nv.getValue(), "EMEXCEPTIONSTRING");
                }
            }
        }

    }

    /**
     * Gets the file name which stores the notes information.
     *
     * @param path
     *            a MiningDataSourcePath
     * @return notes file name.
     */
    private String getNotesFileName(MiningDataSourcePath path) {
        String filename = "";

        // Builds project path, project name, DataSources and id joined by the path's separator.
        // For example, "/p", "Proj", id "DS1" and separator "/" give
        // "/p/Proj/DataSources/DS1_notes.txt".
        filename = path.getProjectPath() + path.getSeparator() + path.getProjectName() + path.getSeparator() + "DataSources"
                + path.getSeparator() + path.getId() + "_notes.txt";
        return filename;
    }

    private UserContextInterface getUserContext() throws RemoteException {
        // Resolved from the injected session factory. The RemoteException is caught and converted
        // in getSASWorkspace.
        return MiningSASWorkspace.getUserContext(_userSessionFactory);
    }
}
