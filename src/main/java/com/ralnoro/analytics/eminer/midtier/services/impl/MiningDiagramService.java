/*
 * Carries out mining-diagram operations for a project. initDiagram builds and wires a
 * MiningDiagram object, while addDiagram, renameDiagram, deleteDiagram and getDiagramInfo each
 * open a workspace by name, submit SAS lines prepared by MiningProjectHelper, and destroy that
 * workspace in a finally block. addDiagram and getDiagramInfo also exchange XML through work
 * files: addDiagram writes a request file before submitting, and both read a response file
 * afterwards and parse it into DiagramMetadata. Collaborators arrive through setters and are kept
 * in fields, so they must be set before the operations run. Failures after the submit lines are
 * prepared are rethrown as a MiningDiagramExceptionHolder built by EMExceptionHelper.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningLogHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.DiagramMetadataResponseParser;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.event.SimpleApplicationEventMulticaster;

/**
 * writeWorkFile, readWorkFile, info and the two-argument getWorkspaceService are called here
 * without being defined in this class, so they come from MiningService.
 */
public class MiningDiagramService extends MiningService implements MiningDiagramServiceInterface {
   public static final Logger log = Logger.getLogger(MiningDiagramService.class);

   // Variables
   private WorkspaceFactoryServiceInterface workspaceFactoryService = null;

   /**
    * streamFactoryService, jobExecutionService, jobRetrievalService, enterpriseMinerService,
    * userSessionFactory and applicationEventMulticaster are used in this class only to wire each
    * MiningDiagram built by initDiagram; all start null until their setters run.
    */
   private StreamFactoryServiceInterface streamFactoryService = null;
   private JobExecutionServiceInterface jobExecutionService = null;
   private JobRetrievalServiceInterface jobRetrievalService = null;
   private JobDefinitionServiceInterface jobDefinitionService = null;
   private EnterpriseMinerServiceInterface enterpriseMinerService = null;
   private UserSessionFactory userSessionFactory = null;
   private SimpleApplicationEventMulticaster applicationEventMulticaster = null;

   /**
    * @param applicationEventMulticaster the applicationEventMulticaster to set
    */
   public void setApplicationEventMulticaster(
         SimpleApplicationEventMulticaster applicationEventMulticaster) {
      this.applicationEventMulticaster = applicationEventMulticaster;
   }

   /**
    * @return the workspaceFactoryService
    */
   public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
      return workspaceFactoryService;
   }

   /**
    * @param factoryService the workspaceFactoryService to set
    */
   public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
      // The private getWorkspaceService passes this factory on, and initDiagram copies it into
      // each new MiningDiagram, so it must be set before any diagram operation.
      this.workspaceFactoryService = factoryService;
   }

   /**
    * @param factoryService the streamFactoryService to set
    */
   public void setStreamFactoryService(StreamFactoryServiceInterface factoryService) {
      this.streamFactoryService = factoryService;
   }

   /**
    * @return the jobExecutionService
    */
   public JobExecutionServiceInterface getJobExecutionService() {
      return jobExecutionService;
   }

   /**
    * @param service the jobExecutionService to set
    */
   public void setJobExecutionService(JobExecutionServiceInterface service) {
      this.jobExecutionService = service;
   }

   /**
    * @return the jobRetrievalService
    */
   public JobRetrievalServiceInterface getJobRetrievalService() {
      return jobRetrievalService;
   }

   /**
    * @param service the jobRetrievalService to set
    */
   public void setJobRetrievalService(JobRetrievalServiceInterface service) {
      this.jobRetrievalService = service;
   }

   /**
    * @return the jobDefinitionService
    */
   public JobDefinitionServiceInterface getJobDefinitionService() {
      return jobDefinitionService;
   }

   /**
    * @param service the jobDefinitionService to set
    */
   public void setJobDefinitionService(JobDefinitionServiceInterface service) {
      this.jobDefinitionService = service;
   }

   /**
    * @return the enterpriseMinerService
    */
   public EnterpriseMinerServiceInterface getEnterpriseMinerService() {
      return enterpriseMinerService;
   }

   /**
    * @param enterpriseMinerService the enterpriseMinerService to set
    */
   public void setEnterpriseMinerService(
         EnterpriseMinerServiceInterface enterpriseMinerService) {
      this.enterpriseMinerService = enterpriseMinerService;
   }

   /**
    * @param factory the userSessionFactory to set
    */
   public void setUserSessionFactory(UserSessionFactory factory) {
      this.userSessionFactory = factory;
   }

   @Override
   public MiningDiagramInterface initDiagram(MiningDiagramPath diagramPath, boolean createDiagram)
         throws MiningDiagramExceptionHolder {
      log.info("MiningDiagramService.initDiagram()");
      // A new MiningDiagram is built on every call and receives references to this service's
      // collaborators, so those setters must already have run.
      MiningDiagram miningDiagram = new MiningDiagram();
      miningDiagram.setWorkspaceFactoryService(workspaceFactoryService);
      miningDiagram.setStreamFactoryService(streamFactoryService);
      miningDiagram.setJobExecutionService(jobExecutionService);
      miningDiagram.setJobRetrievalService(jobRetrievalService);
      miningDiagram.setEnterpriseMinerService(enterpriseMinerService);
      miningDiagram.setUserSessionFactory(userSessionFactory);
      miningDiagram.setApplicationEventMulticaster(applicationEventMulticaster);
      // init runs before create so the diagram already holds its path when it is created; with
      // createDiagram false the caller gets an initialised diagram and nothing more is done.
      miningDiagram.init(diagramPath);
      if (createDiagram) {
         miningDiagram.create();
      }
      return miningDiagram;
   }

   @Override
   public DiagramMetadata addDiagram(MiningDiagramPath diagramPath)
         throws MiningDiagramExceptionHolder {
      log.info("Adding diagram to project");
      DiagramMetadata diagramMetadata = null;
		// Add diagram
		SubmitLinesType submitLines = new SubmitLinesType();
		// The submit lines are prepared before the try, so a failure here is not passed through
		// EMExceptionHelper, and no workspace has been opened yet that would need cleaning up.
		MiningProjectHelper.prepareSubmitAddDiagram(submitLines, diagramPath);
		// Declared outside the try so the finally block can tell whether a workspace was actually
		// obtained before anything failed.
		WorkspaceServiceInterface workspaceService = null;
		try {
			String separator = diagramPath.getSeparator();
			workspaceService = getWorkspaceService(diagramPath.getWorkspaceName());
			List<String> xml = new ArrayList<String>();
			xml.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			xml.add("<_ROOT_>");
			// The name is escaped so quotes, ampersands or angle brackets in it cannot break the
			// attribute. For example, a"b becomes a&quot;b.
			xml.add("<Diagram Name=\"" + escapeXmlAttribute(diagramPath.getName()) + "\"></Diagram>");
			xml.add("</_ROOT_>");
			// The request file is written into the workspace before the submit, so it is already
			// in place when the prepared lines run in that same workspace.
			writeWorkFile(xml, "AddDiagramRequest.xml", separator, workspaceService);
			// Submit SAS code
			submitSASCode(submitLines, workspaceService, diagramPath.isServerSASLogging());
			// Read in result xml
			StringBuffer xmlResponse = readWorkFile("addDiagram.xml", separator,
					"UTF-8", workspaceService);
			// Parse xml
			DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
			DiagramMetadataList diagramList = parser.parse(xmlResponse);
			// Only a response holding exactly one diagram yields a result; zero or several
			// diagrams leave diagramMetadata null, and the method returns null without failing.
			if (diagramList.getDiagram().size() == 1) {
				diagramMetadata = diagramList.getDiagram().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any checked or runtime exception from the workspace, the file exchange or the parser
			// is converted here, so callers only have to handle MiningDiagramExceptionHolder.
			throw EMExceptionHelper.getMiningDiagramException(e);
		} finally {
			if (workspaceService != null) {
				try {
					// cleanupWorkspace catches failures of destroy itself, so only reading the
					// workspace name for its log message can throw here.
					cleanupWorkspace(workspaceService);
				} catch (Exception ex) {
					ex.printStackTrace();
					// An exception thrown from this finally block takes the place of any exception
					// already leaving the try block.
					throw EMExceptionHelper.getMiningDiagramException(ex);
				}

			}
		}

      return diagramMetadata;
   }

   /**
    * A failure while getting the workspace, submitting or cleaning up reaches the caller as a
    * MiningDiagramExceptionHolder.
    */
   @Override
   public void renameDiagram(MiningDiagramPath diagramPath, String diagramName)
         throws MiningDiagramExceptionHolder {
      log.info("MiningDiagramService.renameDiagram()");
	  SubmitLinesType submitLines = new SubmitLinesType();
	  // The lines are built from both the current path and the new name; nothing is read back, so
	  // success is shown only by the absence of an exception.
	  MiningProjectHelper.prepareSubmitRenameDiagram(submitLines, diagramPath, diagramName);
	  WorkspaceServiceInterface workspaceService = null;
	  try {
		workspaceService = getWorkspaceService(diagramPath.getWorkspaceName());
		submitSASCode(submitLines, workspaceService, diagramPath.isServerSASLogging());
	} catch (Exception ex) {
		ex.printStackTrace();
		throw EMExceptionHelper.getMiningDiagramException(ex);
	} finally {
		if (workspaceService != null) {
			try {
				cleanupWorkspace(workspaceService);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw EMExceptionHelper.getMiningDiagramException(ex);
			}
		}
	}
   }

   @Override
   public EnterpriseMinerStatus deleteDiagram(MiningDiagramPath diagramPath)
         throws MiningDiagramExceptionHolder {
      log.info("MiningDiagramService.deleteDiagram()");
      // Nothing below assigns status, so a successful delete returns null and failures arrive only
      // as exceptions.
      EnterpriseMinerStatus status = null;
      WorkspaceServiceInterface workspaceService = null;
	  SubmitLinesType submitLines = new SubmitLinesType();
	  MiningProjectHelper.prepareSubmitDeleteDiagram(submitLines, diagramPath);
	  try {
		  workspaceService = getWorkspaceService(diagramPath.getWorkspaceName());
		  submitSASCode(submitLines, workspaceService, diagramPath.isServerSASLogging());
	  } catch (Exception e) {
		  e.printStackTrace();
		  throw EMExceptionHelper.getMiningDiagramException(e);
	  } finally {
		  if (workspaceService != null) {
			  try {
				  cleanupWorkspace(workspaceService);
			  } catch (Exception ex) {
				  ex.printStackTrace();
				  throw EMExceptionHelper.getMiningDiagramException(ex);
			  }
		  }
	  }

      return status;
   }

   @Override
   public DiagramMetadata getDiagramInfo(MiningDiagramPath diagramPath)
         throws MiningDiagramExceptionHolder {
      info("MiningDiagramService.getDiagramInfo");
      DiagramMetadata diagramMetadata = null;
      WorkspaceServiceInterface workspaceService = null;
		SubmitLinesType submitLines = new SubmitLinesType();
		MiningProjectHelper.prepareSubmitGetDiagramInfo(submitLines, diagramPath);
		try {
			// Unlike addDiagram, no request file is written before the submit; the prepared lines
			// are submitted as they are.
			workspaceService = getWorkspaceService(diagramPath.getWorkspaceName());
			// Submit SAS code
			submitSASCode(submitLines, workspaceService, diagramPath.isServerSASLogging());
			// Read in result
			StringBuffer xml = readWorkFile("diagramInfo.xml", diagramPath.getSeparator(), "UTF-8",workspaceService);
			// Parse xml
			DiagramMetadataResponseParser parser = new DiagramMetadataResponseParser();
			DiagramMetadataList diagramList = parser.parse(xml);
			// As in addDiagram, a response with anything other than exactly one diagram makes the
			// method return null rather than fail.
			if (diagramList.getDiagram().size() == 1) {
				diagramMetadata = diagramList.getDiagram().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMiningDiagramException(e);
		} finally {
			if (workspaceService != null) {
				try {
					cleanupWorkspace(workspaceService);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw EMExceptionHelper.getMiningDiagramException(ex);
				}

			}
		}
      return diagramMetadata;
   }

   /**
    * Runs one batch of lines through the workspace's language service, obtained with the helper's
    * events profile type. When serverSASLogging is true the log is printed after the submit and
    * before reset. If submitLines or the printing throws, reset is skipped and the exception goes
    * to the caller's catch block, after which the whole workspace is destroyed anyway.
    */
   private void submitSASCode(SubmitLinesType submitLines, WorkspaceServiceInterface workspaceService, boolean serverSASLogging) throws GeneralServiceExceptionHolder {
	    LanguageServiceInterface languageService = workspaceService.getLanguageService(MiningProjectHelper.getLanguageServiceEventsProfileType());
	    languageService.submitLines(submitLines);
	    if (serverSASLogging) {
	    	MiningLogHelper.printLog(languageService);
	    }
	    languageService.reset();
   }

	private WorkspaceServiceInterface getWorkspaceService(
			String workspaceName) throws GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException,
			ConnectionExceptionHolder {
		// Binds the inherited lookup to this service's workspaceFactoryService field, so callers
		// pass only the workspace name.
		WorkspaceServiceInterface workspaceService = getWorkspaceService(workspaceFactoryService, workspaceName);
		return workspaceService;

	}

	private void cleanupWorkspace(
			WorkspaceServiceInterface workspaceService)
			throws GeneralServiceExceptionHolder {
      // Logs the workspace name, then destroys the workspace; any exception from destroy is caught
      // and dropped, so a failed destroy does not fail the calling operation.
      log.info("Cleaning up workspace "+workspaceService.getInfo().getWorkspaceName());
		try {
			workspaceService.destroy();

		}
		catch(Exception e)
		{
			
		}
	}

	// Escapes a value for use inside a double-quoted XML attribute
	private static String escapeXmlAttribute(String value) {
		// A null name stays null, and the caller's string concatenation then writes the attribute
		// as Name="null". For a non-null value, Tom & Jerry's becomes Tom &amp; Jerry&apos;s.
		if (value == null) {
			return null;
		}
		// The ampersand must be replaced first; otherwise the ampersands added by the later
		// replacements would be escaped again, turning < into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
