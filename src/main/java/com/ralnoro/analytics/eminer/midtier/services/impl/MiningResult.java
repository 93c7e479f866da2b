/*
 * Holds what is needed to stream binary result files out of a SAS session workspace for one mining
 * project. Callers first call init with the project path, then initWorkspace, which gets a session
 * workspace through MiningSASWorkspace and sets up the project environment from that path. Only
 * after that can openBinaryInputStream return a stream key, which closeBinaryStream later
 * releases. The services arrive through setters, and any failure is rethrown as a
 * MiningResultExceptionHolder built by EMExceptionHelper.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

import java.io.Serializable;

public class MiningResult implements MiningResultInterface, Serializable {

  /** SerialVersionUID */
  private static final long serialVersionUID = 1L;

  // Variables
  private MiningProjectPath miningProjectPath;
  /**
   * Null until initWorkspace has assigned it; calling the stream methods earlier throws a
   * NullPointerException inside their try, which reaches the caller wrapped as a
   * MiningResultExceptionHolder.
   */
  private MiningSASWorkspace sas = null;
  private WorkspaceFactoryServiceInterface workspaceFactoryService = null;
  private ResultSetViewingServiceInterface resultSetViewingService = null;
  private StreamFactoryServiceInterface streamFactoryService = null;
  private UserContextInterface userContext;

  /**
   * @param service the workspaceFactoryService to set
   */
  public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface service) {
    this.workspaceFactoryService = service;
  }

  /**
   * @return the workspaceFactoryService
   */
  public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
    return workspaceFactoryService;
  }

  /**
   * @param service the resultSetViewingService to set
   */
  public void setResultSetViewingService(ResultSetViewingServiceInterface service) {
    this.resultSetViewingService = service;
  }

  /**
   * @return the resultSetViewingService
   */
  public ResultSetViewingServiceInterface getResultSetViewingService() {
    return resultSetViewingService;
  }

  /**
   * @param service the streamFactoryService to set
   */
  public void setStreamFactoryService(StreamFactoryServiceInterface service) {
    this.streamFactoryService = service;
  }

  /**
   * @return the streamFactoryService
   */
  public StreamFactoryServiceInterface getStreamFactoryService() {
    return streamFactoryService;
  }

  /**
   * @return the userContext
   */
  public UserContextInterface getUserContext() {
    return userContext;
  }

  /**
   * @param userContext the userContext to set
   */
  public void setUserContext(UserContextInterface userContext) {
    this.userContext = userContext;
  }

  @Override
  public void init(MiningProjectPath miningProjectPath) {
    // Only stores the path; no workspace is contacted until initWorkspace runs.
    this.miningProjectPath = miningProjectPath;
  }

  @Override
  public void initWorkspace() throws MiningResultExceptionHolder {
    try {
      // init must have run first, because the path supplies the logging flag, the workspace name
      // and the environment settings used below.
      sas =
          MiningSASWorkspace.getSessionWorkspace(
              miningProjectPath.isServerSASLogging(),
              workspaceFactoryService,
              miningProjectPath.getWorkspaceName(),
              false,
              getUserContext());
      // The environment is set up from the project's server path, name and server init code; if
      // this throws, sas has already been assigned.
      sas.initProjectEnvironment(miningProjectPath.getServerPath(), miningProjectPath.getName(),
          miningProjectPath.getServerInitCode());
    } catch (Exception ex) {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningResultException(ex);
    }
  }

  @Override
  public String openBinaryInputStream(String filename, String deviceName) throws MiningResultExceptionHolder {
    String streamKey = null;
    try {
      // The stream is opened for reading only; the returned key is what closeBinaryStream needs
      // later to release it.
      streamKey = sas.openBinaryStream(filename, deviceName, StreamOpenModeType.READ);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningResultException(ex);
    }
    return streamKey;
  }

  @Override
  public void close() throws MiningResultExceptionHolder {
  }

  @Override
  public void closeBinaryStream(String streamKey) throws MiningResultExceptionHolder {
    try {
      sas.closeStream(streamKey);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw EMExceptionHelper.getMiningResultException(ex);
    }
  }
}
