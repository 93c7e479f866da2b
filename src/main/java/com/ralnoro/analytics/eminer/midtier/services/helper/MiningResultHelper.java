/*
 * Converts mining-result metadata held in a metadata repository into client DTOs and registers new
 * mining results back into that repository. It also builds macro submission lines and an XML key
 * request for a remote workspace, and stores report package files locally or over WebDAV.
 * getMiningResults, getMiningResultByMetadataPath and getMiningResultDTO fetch or take
 * EMMiningResultInterface objects and fill each MiningResultDTO through addMiningResultFields,
 * addMiningResultTextStore and addMiningResultTable; the first two also add repository info, the
 * third adds targets. The table step descends through tables, columns, analytic columns, targets
 * and fit statistics, appending to lists inside the DTO, while getMiningResultsLight copies only
 * name, description and id from browse results. All state is static: a logger and constants, some
 * of them public and non-final and read at call time.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.EMTextStore;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTables;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistic;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistics;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningPhysicalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTarget;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTargetInformation;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTargetStat;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResult;
import com.ralnoro.analytics.eminer.midtier.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.metadata.EMTextStoreDTO;
import com.ralnoro.analytics.eminer.midtier.services.xml.MiningResultLayoutParser;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AnalyticTable;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.FitStatistic;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Target;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.webdav.lib.Property;

/**
 * Holder of static methods only; each call works solely on the DTOs, metadata objects and
 * submit-line lists passed in, plus the static constants.
 */
public class MiningResultHelper {
    /**
     * Shared by all methods; the listing methods read isDebugEnabled once into a local so that
     * per-item string building and timing happen only when debug output is on.
     */
    private static Logger      logger                                   = Logger.getLogger(MiningResultHelper.class);
    
    /**
     * Action and output names for the em_project macro. The submit lines below write the action
     * values literally, so changing an action constant does not change the generated lines,
     * whereas the outfile value is taken from MININGRESULT_OUTPUT_GETMININGRESULTS_FILENAME.
     */
    public static final String MININGRESULT_ACTION_GETMININGRESULTS     = "getMiningResults";
    public static final String MININGRESULT_ACTION_GETFILENAME          = "getFileName";
    public static final String MININGRESULT_ACTION_DELETEMININGRESULT   = "deleteMiningResult";
    public static final String MININGRESULT_OUTPUT_GETMININGRESULTS_FILENAME = "miningResultList.xml";

    /**
     * Key names placed in the XML built by getFileNameInputXml. They are public and not final, and
     * that method reads them each time it runs, so any reassignment changes every later request.
     */
    public static String       FILEKEY_MODELINPUT                       = "MODELINPUT";
    public static String       FILEKEY_MODELOUTPUT                      = "MODELOUTPUT";
    public static String       FILEKEY_MODELSTAT                        = "MODELSTAT";
    public static String       FILEKEY_MODELTARGET                      = "MODELTARGET";
    public static String       FILEKEY_MODELSCORE                       = "MODELSCORE";
    public static String       FILEKEY_MODELTRAINING                    = "MODELTRAINING";
    public static String       FILEKEY_MODELINFO                        = "MODELINFO";

    /**
     * Type attribute values for those keys: getFileNameInputXml marks MODELSCORE as FILE and every
     * other key as DATA.
     */
    public static String       FILETYPE_DATA                            = "DATA";
    public static String       FILETYPE_FILE                            = "FILE";

    /** name of the target in dss target table */
    public static final String TARGET_NAME                              = "Name";
    /** scale of the target */
    public static final String TARGET_SASSCALE                          = "SASScale";
    /** column type of target */
    public static final String TARGET_SASCOLUMNTYPE                     = "SASColumnType";
    /** format of the target */
    public static final String TARGET_SASFORMAT                         = "SASFormat";
    /** SortOrder, Alphabetical or ReverseAlphabetical, Numeric or ReverseNumeric */
    public static final String TARGET_SORTORDER                         = "SortOrder";
    
    /**
     * Appends three lines that point the _emproj fileref at a catalog source entry, include it,
     * and then clear the fileref. The include has to come before the %em_project call in the same
     * submission, which is why prepareSubmitGetMiningResults adds these lines first.
     */
    public static void addProjectLoadMacro(SubmitLinesType submitLines) {
    	submitLines.getSourceLine().add("filename _emproj catalog 'sashelp.emwip.em_project.source'; ");
        submitLines.getSourceLine().add("%inc _emproj; ");
        submitLines.getSourceLine().add("filename _emproj; ");
    }

    /**
     * Builds a complete getMiningResults call: the load lines, then the macro invocation spread
     * over five lines, with projpath and projname passed through
     * MiningDiagramHelper.macroEncodedString and outfile set from the list file name constant.
     * Lines are appended, so anything already in submitLines runs before them.
     */
    public static void prepareSubmitGetMiningResults(SubmitLinesType submitLines, MiningProjectPath projectPath) {
    	addProjectLoadMacro(submitLines);
        submitLines.getSourceLine().add("%em_project(action=getMiningResults,");
        submitLines.getSourceLine().add("projpath="+MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true)+",");
        submitLines.getSourceLine().add("projname="+MiningDiagramHelper.macroEncodedString(projectPath.getName(), true)+",");
        submitLines.getSourceLine().add("outfile="+MININGRESULT_OUTPUT_GETMININGRESULTS_FILENAME);
        submitLines.getSourceLine().add(");");
    }
    
    /**
     * Appends the start of a deleteMiningResult call with the same encoded projpath and projname
     * arguments; unlike prepareSubmitGetMiningResults it adds no project-load lines of its own.
     */
    public static void prepareSubmitDeleteMiningResultsWS(SubmitLinesType submitLines, MiningProjectPath projectPath) {
        submitLines.getSourceLine().add("%em_project(action=deleteMiningResult,");
        submitLines.getSourceLine().add("projpath="+MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true)+",");
        submitLines.getSourceLine().add("projname="+MiningDiagramHelper.macroEncodedString(projectPath.getName(), true)+",");
    }

    /**
     * Lists full mining results: one infoService.search with the shared filter under the local
     * user context, then for each hit a DTO filled by the four add steps. A null search result
     * gives an empty MiningResultsDTO, and a failure on any single item aborts the whole listing
     * with a MiningResultExceptionHolder, so no partial list is returned.
     */
    public static MiningResultsDTO getMiningResults(InformationServiceInterface infoService,
            UserContextInterface uciLocal, UserContextInterface uciSecured) throws MiningResultExceptionHolder {
    	 boolean debugEnabled = logger.isDebugEnabled();
        logger.debug("start getMiningResults");
        MiningResultsDTO mrs = new MiningResultsDTO();
        // Hits are appended to the DTO's own list, so they reach the caller through mrs.
        List<MiningResultDTO> mrList = mrs.getMiningResult();
        Filter filter = getMiningResultFilter();
        List searchList = null;
        try {
        	// Timestamps are taken only when debug is enabled; otherwise beforeTimestamp stays 0
        	// and no elapsed time is computed or logged.
        	long beforeTimestamp = 0;
        	if (debugEnabled) {
        		beforeTimestamp = System.currentTimeMillis();
        	}
        	// The search runs under the local context, while the repository info below is read
        	// through the secured one.
        	searchList = infoService.search(uciLocal, filter);
        	if (debugEnabled) {
        		long afterTimestamp = System.currentTimeMillis();
        		long netTimestamp = afterTimestamp-beforeTimestamp;
        		logger.debug("browsesearch last in millis : " + netTimestamp);
        	}
        }
        catch (Exception e) {
        	e.printStackTrace();
            throw EMExceptionHelper.getMiningResultException(e);
        }

        if (searchList == null) {
        	logger.debug("search list come back is null");
        } else {
        	logger.debug("search list come back is not null and search list size : " + searchList.size());
        	for (int i=0; i<searchList.size(); i++) {
        		if (debugEnabled) {
        			logger.debug(i + " : " + searchList.get(i).toString());
        		}
        		MiningResultDTO mr = new MiningResultDTO();
        		if (debugEnabled) {
        			logger.debug("search list back object type : " + searchList.get(i).getClass());
        		}
        		
        		// Every hit is cast to EMMiningResultInterface outside the inner try, so a hit of
        		// another type escapes as ClassCastException rather than being wrapped in
        		// MiningResultExceptionHolder.
        		EMMiningResultInterface emmr = (EMMiningResultInterface)searchList.get(i);
        		if (debugEnabled) {
        			logger.debug("get EMMiningResult back");
        		}
        		try {
             		addMiningResultFields(mr, emmr);
             		// Repository info depends only on uciSecured, not on emmr, so every DTO in one
             		// listing gets the same repository name and model repository id.
             		addMiningResultRepoInfo(mr, uciSecured);
             		addMiningResultTextStore(mr, emmr);
             		addMiningResultTable(mr, emmr);
             		// Add into list to return
             		mrList.add(mr);
             		if (debugEnabled) {
             			logger.debug("add mining result to mining result list");
             		}
        		} catch (Exception e) {
        			e.printStackTrace();
        			throw EMExceptionHelper.getMiningResultException(e);
        		}
        	}
        }
        return mrs;
    } 
    /**
     * Fetches one mining result by its metadata path and fills a DTO the same way as
     * getMiningResults. The lookup, the cast and every add step share one try, so a wrong object
     * type or any failing step surfaces as MiningResultExceptionHolder.
     */
    public static MiningResultDTO getMiningResultByMetadataPath(InformationServiceInterface infoService,
    		UserContextInterface uci, UserContextInterface uciSecured, String metadataPath) throws MiningResultExceptionHolder {
        logger.debug("start getMiningResultsLight");
        PathUrl path = new PathUrl(metadataPath);
        EMMiningResultInterface emmr = null;
        MiningResultDTO mr = new MiningResultDTO();
        try {
        	emmr = (EMMiningResultInterface)infoService.getObjectByPath(uci, path);
        		addMiningResultFields(mr, emmr);
        		addMiningResultRepoInfo(mr, uciSecured);
         		addMiningResultTextStore(mr, emmr);
         		addMiningResultTable(mr, emmr);
        }
        catch (Exception e) {
        	e.printStackTrace();
            throw EMExceptionHelper.getMiningResultException(e);
        }
        return mr;
    }
    /**
     * Converts an already loaded metadata object without any repository lookup, so repository name
     * and id stay unset, but it does add the target list. Target failures are only printed,
     * leaving targets empty or partial, while failures in the other steps are wrapped and thrown.
     */
    public static MiningResultDTO getMiningResultDTO(
    		EMMiningResultInterface emmr) throws MiningResultExceptionHolder {
        logger.debug("start getMiningResultDTO");
        MiningResultDTO mr = new MiningResultDTO();
        try {
        	addMiningResultFields(mr, emmr);
         	addMiningResultTextStore(mr, emmr);
         	addMiningResultTable(mr, emmr);
         	try {
         		addMiningResultTarget(mr, emmr);
         	} catch (Exception ee) {
         		ee.printStackTrace();
         	}
        }
        catch (Exception e) {
        	e.printStackTrace();
            throw EMExceptionHelper.getMiningResultException(e);
        }
        return mr;
    }
    
    
    /**
     * Cheaper listing that uses browseSearch and copies only name, description and ISEntityKey
     * from each BrowseMetadata, so key, tables, code and the other fields stay unset. The id is
     * read through getISEntityKey here, a different accessor from the getId used by the full
     * listing.
     */
    public static MiningResultsDTO getMiningResultsLight(InformationServiceInterface infoService,
            UserContextInterface uci) throws MiningResultExceptionHolder {
    	 boolean debugEnabled = logger.isDebugEnabled();
        logger.debug("start getMiningResultsLight");
        MiningResultsDTO mrs = new MiningResultsDTO();
        List<MiningResultDTO> mrList = mrs.getMiningResult();
        Filter filter = getMiningResultFilter();
        List searchList = null;
        try {
        	long beforeTimestamp = 0;
        	if (debugEnabled) {
        		beforeTimestamp = System.currentTimeMillis();
        	}
        	searchList = infoService.browseSearch(uci, filter);
        	if (debugEnabled) {
        		long afterTimestamp = System.currentTimeMillis();
        		long netTimestamp = afterTimestamp-beforeTimestamp;
        		logger.debug("browsesearch last in millis : " + netTimestamp);
        	}
        }
        catch (Exception e) {
        	e.printStackTrace();
            throw EMExceptionHelper.getMiningResultException(e);
        }

        if (searchList == null) {
        	logger.debug("search list come back is null");
        } else {
        	logger.debug("search list come back is not null and search list size : " + searchList.size());
        	for (int i=0; i<searchList.size(); i++) {
        		if (debugEnabled) {
        			logger.debug(i + " : " + searchList.get(i).toString());
        		}
        		MiningResultDTO mr = new MiningResultDTO();
        		if (debugEnabled) {
        			logger.debug("search list back object type : " + searchList.get(i).getClass());
        		}
        		
        		// As in getMiningResults, the cast sits outside the inner try, so a hit of another
        		// type escapes as ClassCastException instead of MiningResultExceptionHolder.
        		BrowseMetadata md = (BrowseMetadata)searchList.get(i);
        		if (debugEnabled) {
        			logger.debug("get EMMiningResult back");
        		}

        		try {
        			 if (debugEnabled) {
        				 logger.debug("get Mining result : " + md.getName());
        			 }
                	 mr.setName(md.getName());
                	 mr.setDescription(md.getDescription());                	 
                	 mr.setId(md.getISEntityKey());

                	 // Add into list to return
             		 mrList.add(mr);
             		 if (debugEnabled) {
             			 logger.debug("add mining result to mining result list");
             		 }
        		} catch (Exception e) {
        			e.printStackTrace();
        			throw EMExceptionHelper.getMiningResultException(e);
        		}
        	}
        }
        return mrs;
    } 

    /**
     * Creates and stores a new mining result under a folder in a fixed order: resolve the folder,
     * create EMMiningResult in the folder's repository, update, attach attributes, extension,
     * notes, score code, report reference and the four tables, update again, and only then call
     * addEntity. Failures while resolving the folder are wrapped and thrown before anything is
     * created.
     */
    public static void registerMiningResult(InformationServiceInterface infoService, UserContextInterface uciLocal,
            UserContextInterface uciSecured, MiningResultDTO mr, MiningResultRegisterAttribute mrAttributes)
            throws MiningResultExceptionHolder {
        String parentFolderId = mrAttributes.getParentFolder();
        FolderInterface fi = null;
        
        // A null or blank parent folder falls back to the secured user's home folder; any other
        // value is treated as a metadata path.
        if (parentFolderId == null || parentFolderId.trim().length()==0)
        {
            // No parent folder given: use the user's home folder
        	try {
        		// getHomeFolder is called with three nulls, and the returned folder supplies both
        		// fi and the id that is logged.
        		FolderInterface homeFolder = uciSecured.getAuthServer().getHomeFolder(null, null, null);
        		fi = homeFolder;
        		parentFolderId = homeFolder.getIdentifier();
        		logger.debug("parentFilderId as default home folder : " + parentFolderId);
        	} catch (ServiceException e) {
        		e.printStackTrace();
        		throw EMExceptionHelper.getMiningResultException(e);
        	} catch (RemoteException e) {
        		e.printStackTrace();
        		throw EMExceptionHelper.getMiningResultException(e);
        	}
        }
        else
		{
        	    // The value is handed to PathUrl and resolved with getObjectByPathFilter; the
        	    // result is cast to FolderInterface, and only ServiceException and RemoteException
        	    // are caught here, so a path to some other kind of object fails with an unwrapped
        	    // ClassCastException.
        	    PathUrl url = new PathUrl(parentFolderId);
        	
                FolderInterface folder = null;
                try {
                        folder = (FolderInterface) uciSecured.getAuthServer().getObjectByPathFilter(url);
                        fi = folder;
                } catch (ServiceException e) {
                    e.printStackTrace();
                        throw EMExceptionHelper.getMiningResultException(e);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw EMExceptionHelper.getMiningResultException(e);
                }
		}

        EMMiningResultInterface mrmeta = null;
        RepositoryInterface repo = null;
        try {
            // The log strings are built whether or not debug is enabled, so
            // fi.getParent().getName() always runs and a failure there is wrapped like any other
            // error in this block.
            logger.debug("folder name : " + fi.getName());
            logger.debug("parent folder name : " + fi.getParent().getName());

            logger.debug("folder repository name : " + fi.getRepositoryName());
            repo = fi.getRepository();
            logger.debug("auth repository name : " + repo.getISName());

            // The new object lives in the folder's own repository, the same repo used for every
            // later add call and for addEntity.
            mrmeta = new EMMiningResult(repo, mrAttributes.getName(), fi);
            mrmeta.update();
            
            // Add attributes
            mrmeta.addEMAttributes(ModelRepositoryHelper.getEMAttribute(mr, mrAttributes));
            // Add extension
            mrmeta.addEMExtension(repo,ModelRepositoryHelper.getEMExtension(mr));
            // Add notes
            for (NameValuePair nv : mr.getEmNotes()) {
                ModelRepositoryHelper.addEMNotes(mrmeta, repo, nv.getName(), nv.getValue());
            }
            // Add score code
           
            mrmeta.addEMSourceCode(repo, getString(mr.getScoreCode()));
            // Add spk reference
            String reportFileName = mr.getWebDavFileName();
            // Without a WebDAV file name the report reference is built from the repository base,
            // the result key and the spk name: base "B/", key "K1" and spk "r.spk" give
            // "B/K1/r.spk". No separator is inserted between base and key.
            if (reportFileName == null || reportFileName.length() == 0) {
            	reportFileName = repo.getBase() + mr.getKey() + "/" + mr.getSpkFileName();
            }
            mrmeta.addEMMiningReports(repo, reportFileName);
            // Add mining result tables
            ModelRepositoryHelper.addEMInputTable(mrmeta, mr.getInputTableString(), repo);
            ModelRepositoryHelper.addEMOutputTable(mrmeta, mr.getOutputTableString(), repo);
            ModelRepositoryHelper.addEMTargetTable(mrmeta, mr.getTargetTableString(), repo);
            ModelRepositoryHelper.addEMTrainingTable(mrmeta, mr.getTrainingTableString(), repo);

            // Update the mining result
            mrmeta.update();
            
            // Add EM Mining Result to repository
            repo.addEntity(mrmeta);  
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException triggers cleanup: the partly built object is updated
            // and then deleted, and any cleanup failure is printed and dropped so the original
            // error is the one thrown. Any other exception leaves whatever was already created in
            // place.
            logger.error("MiningResultHelper registerMiningResult error : " + e.getMessage());
            e.printStackTrace();
            try {
				if (mrmeta != null) {
					mrmeta.update();
					mrmeta.delete();
				}
            } catch (Exception ee) {
            	ee.printStackTrace();
            }
			throw EMExceptionHelper.getMiningResultException(e);
        } catch (Exception e) {
        	e.printStackTrace();
        	throw EMExceptionHelper.getMiningResultException(e);
        }
    }

    /**
     * Filter shared by both listing methods: one component on PublicType with value MiningResults
     * and operator code 0, plus the filter type MiningResult.
     */
    private static Filter getMiningResultFilter() {
    	String mrPublicType = "MiningResults";
        // Construct top-level filter
        Filter filter = new Filter();
        
        FilterComponent fc1 = new FilterComponent("PublicType", 0, mrPublicType);
        filter.setFilterComponent(fc1);
        
        filter.setType("MiningResult");
        return filter;
    }
    
    /**
     * Copies scalar fields. Developer fills both createdBy and developer, the creation date is
     * also stored as epoch milliseconds in string form, and getModelKey fills both UUID and
     * modelKey.
     */
    private static void addMiningResultFields(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception {
        logger.debug("get Mining result : " + emmr.getName());
   	 	mr.setName(emmr.getName());
   	 	mr.setDescription(emmr.getDescription());
   	 	mr.setId(emmr.getId());
   	 	mr.setCreatedBy(emmr.getDeveloper());   	 
   	 	mr.setDeveloper(emmr.getDeveloper());
   	 	
   	 	mr.setCreatedTime(emmr.getCreateTime());
   	 	long createTime = emmr.getCreateDate().getTime();
   	 	mr.setCreatedTimeRaw(Long.toString(createTime));
   	 	
   	 	mr.setUUID(emmr.getModelKey());
   	 	// The usage version takes precedence over the tool version: major 14 and minor 1 give
   	 	// "14.1", and the tool version string is used only when getUsageVersion is null.
   	 	if (emmr.getUsageVersion() != null) {
   	 		String version = emmr.getUsageVersion().getMajorVersion() + "." + emmr.getUsageVersion().getMinorVersion();
   	 		mr.setVersion(version);
   	 	} else {
   	 		mr.setVersion(emmr.getToolVersion());
   	 	}
   	 	mr.setKey(emmr.getKey());
   	 	mr.setMiningAlgorithm(emmr.getMiningAlgorithm());
   	 	mr.setMiningFunction(emmr.getMiningFunction());
   	 	mr.setMiningResultType(emmr.getType());
   	 	mr.setModelKey(emmr.getModelKey());
   	 	mr.setNodeID(emmr.getNodeId());
   	 	mr.setNodeType(emmr.getNodeDescription());
   	 	mr.setScoreCodeType(emmr.getScoreCodeType());
        
        // Workspace information
        mr.setRepositoryKey(emmr.getReposKey());
        mr.setWorkspaceName(emmr.getWorkspaceName());
        String modelNodeId=null;
        // A failing getModelNodeId is ignored; the node id is used instead.
        try {
        	modelNodeId = emmr.getModelNodeId();
        } catch (Exception e) {}
        // A null return and a thrown exception are handled alike, both falling back to getNodeId.
        if (modelNodeId != null) {
        	mr.setModelNodeID(modelNodeId);
        } else {
        	mr.setModelNodeID(emmr.getNodeId());
        }
    }
    
    /**
     * Takes the auth server's foundation repository or, when that is null, the user's
     * repositories, but only if there is exactly one. With zero or several the DTO gets no
     * repository name or id. The model repository id joins host and name with a colon: host hostA
     * and name RepoX give "hostA:RepoX". Errors are logged at debug and rethrown unchanged.
     */
    public static void addMiningResultRepoInfo(MiningResultDTO mr, UserContextInterface uci) throws Exception {
    	try {
    		RepositoryInterface repo = uci.getAuthServer().getFoundationRepository();
        	if (repo == null) {
        		List repos = uci.getRepositories();
        		if (repos != null && repos.size()==1) {
        			repo = (RepositoryInterface)repos.get(0);
        		}
        	}
        	if (repo != null) {
        		mr.setRepositoryName(repo.getISName());
        		String modelRepoId = repo.getHost()+":"+repo.getISName();
        		mr.setModelRepositoryId(modelRepoId);
        	}
    	} catch (Exception e) {
    		logger.debug("addMiningResultRepoInfo : " + e.getMessage(), e);
    		throw e;
    	}
    }

    // Add target property here
    private static void addMiningResultTarget(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception
    {
    	// A fresh MRTargets is set on the DTO before any reading, so a failure midway leaves a
    	// partial list. Each target map is read by the TARGET_* keys, with Name becoming the node
    	// id and SASScale the level; values are cast to String, so a non-string value raises
    	// ClassCastException, which is logged and rethrown.
    	try
    	{
			MRTargets mrTargets = new MRTargets();
			mr.setMrTargets(mrTargets);
			
			Map[] targets = emmr.getTargets();
			

			for (Map target: targets)
			{
				MRTargetInfo targetInfo = new MRTargetInfo();
				targetInfo.setNodeId((String) target.get(TARGET_NAME));
				targetInfo.setLevel((String)target.get(TARGET_SASSCALE));
				targetInfo.setType((String) target.get(TARGET_SASCOLUMNTYPE));
				targetInfo.setFormat((String) target.get(TARGET_SASFORMAT));
				targetInfo.setOrder((String) target.get(TARGET_SORTORDER));
				
				mrTargets.getMRTarget().add(targetInfo);
			}
    	}
		catch (Exception e)
		{
			logger.debug("addMiningResultTarget : " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
    }
    
    /**
     * Copies each text store only when both the store and its value are non-null, so absent stores
     * leave the matching DTO field as it was. Source code is wrapped as a single-item StringList,
     * the form registerMiningResult later joins with getString, and the diagram layout text is
     * parsed into a Layout rather than kept as text; a parse failure skips the remaining copies
     * and is rethrown after a debug log.
     */
    private static void addMiningResultTextStore(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception {
    	try {
    		EMTextStoreDTO dto = emmr.getBatchCode();
    		if (dto != null && dto.getValue() != null) {
    			mr.setBatchCode(dto.getValue());
    		}
    		dto = emmr.getMacroCode();
    		if (dto != null && dto.getValue() != null) {
    			mr.setMacroCode(dto.getValue());
    		}
    		dto = emmr.getPMML();
    		if (dto != null && dto.getValue() != null) {
    			mr.setPmml(dto.getValue());
    		}
    		dto = emmr.getSourceCode();
    		if (dto != null && dto.getValue() != null) {
    			StringList list = new StringList();
    			list.getItem().add(dto.getValue());
    			mr.setScoreCode(list);
    		
    		}
    		dto = emmr.getOutfit();
    		if (dto != null && dto.getValue() != null) {
    			mr.setOutfit(dto.getValue());
    		}
    		
    		//diagramlayout
    		
    		dto = emmr.getDiagramLayout();
    		if (dto != null && dto.getValue() != null) {
    	        MiningResultLayoutParser parser = new MiningResultLayoutParser();
    			Layout layout = parser.parse(dto.getValue());
    			mr.setDiagramLayout(layout);
    		}
    		
    		dto = emmr.getMiningReportName();
    		if (dto != null && dto.getValue() != null) {
    			mr.setSpkFileName(dto.getValue());

    		}
    	} catch (Exception e) {
        	logger.debug("addMiningResultTextStore : " + e.getMessage());
    		throw e;
    	}
    }

    /**
     * Flattens every array in the map into one list of EMTextStore records; the map keys are not
     * used. An existing target stat on the DTO is reused and records are appended, so two arrays
     * of 3 and 2 give 5 records per call, and a second call on the same DTO adds another 5.
     */
    public static void addMetadataTargetStat(MiningResultDTO mr,
    		Map<String, EMTextStoreDTO[]> targetStat) throws ServiceException, RemoteException, MdException {
    	MiningTargetStat mts = mr.getTargetStat();
    	if (mts == null) {
    		mts = new MiningTargetStat();
    	}
    	List<EMTextStore> mrTargetStat = mts.getMiningTargetStat();
        for(Map.Entry<String, EMTextStoreDTO[]> ts:targetStat.entrySet()) { 
        	EMTextStoreDTO[] dtos = ts.getValue();
            for (EMTextStoreDTO tsdto : dtos) {
            	EMTextStore emts = new EMTextStore();
            	emts.setId(tsdto.getID());
            	emts.setName(tsdto.getName());
            	emts.setRole(tsdto.getRole());
            	emts.setType(tsdto.getType());
            	emts.setValue(tsdto.getValue());
            	mrTargetStat.add(emts);
            }
        }
        mr.setTargetStat(mts);
    }
    
    /**
     * Input and output come from maps under the keys InputTable and OutputTable. A null map skips
     * that table, while a map without the key passes null and yields an empty table. Target and
     * training tables are always set, even when empty, and target stats are appended last.
     */
    private static void addMiningResultTable(MiningResultDTO mr, EMMiningResultInterface emmr) throws Exception {
    	logger.debug("add mining result table");
        //Add mining result tables
    	Map input = emmr.getInputTable();
    	if (input != null) {
    		addMetadataInputTable(mr, (RelationalTable)input.get("InputTable"));
    	}
    	Map output = emmr.getOutputTable();
    	if (output != null) {
    		addMetadataOutputTable(mr, (RelationalTable)output.get("OutputTable"));
    	}
    	addMetadataTargetTable(mr, emmr.getTargetTable());
    	addMetadataTrainingTable(mr, emmr.getTrainingTable());
        addMetadataTargetStat(mr, emmr.getTargetStat());
    }
 
    /**
     * Always sets an input table on the DTO: a null rTable gives a MiningRelationalTable with no
     * name and no columns.
     */
    public static void addMetadataInputTable(MiningResultDTO mr, RelationalTable rTable)
	throws RemoteException, MdException, ServiceException
	{
		MiningRelationalTable mTable = new MiningRelationalTable();

		if (rTable!=null)
		{
                    mTable.setName(rTable.getName());

                    AssociationList cols = rTable.getColumns();
                    addMetadataColumns(mTable, cols);
		}

		mr.setInputTable(mTable);
	}
    
    /**
     * Same pattern as addMetadataInputTable, stored as the output table.
     */
    public static void addMetadataOutputTable(MiningResultDTO mr, RelationalTable rTable)
	throws RemoteException, ServiceException, MdException
	{
		MiningRelationalTable mTable = new MiningRelationalTable();

		if (rTable!=null)
		{
                    mTable.setName(rTable.getName());

                    AssociationList cols = rTable.getColumns();
                    addMetadataColumns(mTable, cols);
		}

		mr.setOutputTable(mTable);
	}
    
    /**
     * Same pattern again, stored as the target table.
     */
    public static void addMetadataTargetTable(MiningResultDTO mr, RelationalTable rTable)
	throws ServiceException, RemoteException, MdException
	{
		MiningRelationalTable mTable = new MiningRelationalTable();

		if (rTable!=null)
		{
                    mTable.setName(rTable.getName());

                    AssociationList cols = rTable.getColumns();
                    addMetadataColumns(mTable, cols);
		}

		mr.setTargetTable(mTable);
	}

    /**
     * Every map value is read as a PhysicalTable and merged into one MiningPhysicalTable. With
     * several entries, name, counts and the other scalars come from the last entry visited, in the
     * map's own iteration order, while analytic tables from all entries accumulate. A null map
     * gives an empty table.
     */
    public static void addMetadataTrainingTable(MiningResultDTO mr, Map table)
	throws RemoteException, MdException
	{
		MiningPhysicalTable mTable = new MiningPhysicalTable();

		if (table != null)
		{
			@SuppressWarnings("rawtypes")
			Iterator it = table.keySet().iterator();
			while (it.hasNext())
			{
				PhysicalTable pTable = (PhysicalTable) table.get(it.next());
				addMetadataPhysicalTable(mTable, pTable);
			}
		}

		mr.setTrainingTable(mTable);
	}
    
    /**
     * Appends one MiningColumn per entry of cols, creating the column container on first use so
     * repeated calls add to the same list. Each column's analytic data comes from
     * addMetadataAnalyticColumn, which copies at most one analytic column.
     */
    public static void addMetadataColumns(MiningRelationalTable mTable, AssociationList cols)
	throws ServiceException, RemoteException, MdException
	{
		MiningColumns mcs = mTable.getMiningColumns();
		if (mcs==null) {
			mcs = new MiningColumns();
			mTable.setMiningColumns(mcs);
		}
		List jCols = mcs.getMiningColumn();
		for (int i=0; i<cols.size(); i++)
		{
			Column col = (Column) cols.get(i);
			MiningColumn mCol = new MiningColumn();

			mCol.setName(col.getName());
			mCol.setDesc(col.getDesc());
			mCol.setColumnName(col.getColumnName());
			mCol.setColumnLength(col.getColumnLength());
			mCol.setSASColumnLength(col.getSASColumnLength());
			mCol.setSASColumnName(col.getSASColumnName());
			mCol.setSASColumnType(col.getSASColumnType());
			mCol.setSASFormat(col.getSASFormat());
			mCol.setSASInformat(col.getSASInformat());
			MiningAnalyticColumns aCols = mCol.getMiningAnalyticColumns();
			if (aCols == null) {
				aCols = new MiningAnalyticColumns();
				mCol.setMiningAnalyticColumns(aCols);
			}
			// The container fetched here is the one ensured just above, so it is never null.
			addMetadataAnalyticColumn(mCol.getMiningAnalyticColumns(), col.getAnalyticColumns());

			jCols.add(mCol);
		}
	}
    
    /**
     * Only the first analytic column in the list is copied and further entries are ignored; an
     * empty or null list leaves the container without a column. An existing MiningAnalyticColumn
     * is overwritten field by field rather than replaced.
     */
    public static void addMetadataAnalyticColumn(MiningAnalyticColumns aCols, AssociationList list)
	throws RemoteException, MdException
	{
		if (list!=null && list.size()>0)
		{
			AnalyticColumn aCol = (AnalyticColumn) list.get(0);
			MiningAnalyticColumn mCol = aCols.getMiningAnalyticColumn();
			if (mCol == null) {
				mCol = new MiningAnalyticColumn();
				aCols.setMiningAnalyticColumn(mCol);
			}

			mCol.setCreator(aCol.getCreator());
			mCol.setFamily(aCol.getFamily());
			mCol.setIsReport(aCol.getIsReport());
			mCol.setLevel(aCol.getLevel());

			mCol.setLowerLimit(aCol.getLowerLimit());
			mCol.setName(aCol.getName());
			mCol.setOrder(aCol.getOrder());
			mCol.setUpperLimit(aCol.getUpperLimit());
			mCol.setRole(aCol.getAnalyticColumnRole());

			addMetadataTargetInfos(mCol, aCol.getTargetInformations());
		}
	}
    
    /**
     * Adds one MiningTargetInformation per target, each wrapping a new MiningTarget that carries
     * the target name and its fit statistics; entries are appended to any already present.
     */
    public static void addMetadataTargetInfos(MiningAnalyticColumn mCol, AssociationList list)
	throws RemoteException, MdException
	{
		if (list!=null && list.size()>0)
		{
			List<MiningTargetInformation> jList = mCol.getMiningTargetInformation();
			for (int i=0; i<list.size(); i++)
			{
				MiningTargetInformation targetInfo = new MiningTargetInformation();
				Target target = (Target) list.get(i);
				MiningTarget mTarget = new MiningTarget();
				mTarget.setName(target.getName());
				addMetadataFitStats(mTarget, target.getFitStatistics());
				targetInfo.setMiningTarget(mTarget);
				jList.add(targetInfo);
			}
		}
	}
	
	/**
	 * The statistics container is created only when there is at least one statistic, so a target
	 * without statistics keeps whatever container it had, possibly none; each statistic's value,
	 * name and role are appended.
	 */
	public static void addMetadataFitStats(MiningTarget mTarget, AssociationList list) throws RemoteException
	{
		if (list!=null && list.size()>0)
		{
			MiningFitStatistics mfs = mTarget.getMiningFitStatistics();
			if (mfs == null) {
				mfs = new MiningFitStatistics();
				mTarget.setMiningFitStatistics(mfs);
			}
			List jList = mTarget.getMiningFitStatistics().getMiningFitStatistic();

			for (int i=0; i<list.size(); i++)
			{
				FitStatistic fitStat = (FitStatistic) list.get(i);
				MiningFitStatistic mFitStat = new MiningFitStatistic();

				mFitStat.setFitStatisticValue(fitStat.getFitStatisticValue());
				mFitStat.setName(fitStat.getName());
				mFitStat.setRole(fitStat.getRole());
				jList.add(mFitStat);
			}
		}
	}
     
	/**
	 * Normalizes a report name: null or blank gives "", a name starting with http is returned
	 * unchanged, and otherwise everything up to and including the first slash is dropped.
	 * "abc/def/r.spk" gives "def/r.spk", since only the first segment goes, while "/r.spk" stays
	 * as is because a slash at index 0 is not counted.
	 */
	public static String getSpkFileName(String name) {
		
		if (name == null || name.trim().length() == 0) {
			return "";
		}
		
		if (name.startsWith("http")) {
			// A web link to the spk webDAV file is returned as is.
			return name;
		} else {
			if (name.indexOf("/") > 0) {
				return name.substring(name.indexOf("/")+1);
			} else {
				return name;
			}
		}
		
	} 
	
	   /**
	    * The physical table's description is read as its column count: "12" becomes 12.0, a null
	    * or empty description leaves the count unset, and non-numeric text throws
	    * NumberFormatException.
	    */
	   public static void addMetadataPhysicalTable(MiningPhysicalTable mTable, PhysicalTable pTable)
			throws RemoteException, MdException
			{
				mTable.setName(pTable.getName());
				String numCols = pTable.getDesc();
				if (numCols!=null && numCols.length()>0)
				{
					mTable.setNumColumns(Double.parseDouble(numCols));
				}
				mTable.setMemberType(pTable.getMemberType());
				mTable.setNumRows(pTable.getNumRows());
				mTable.setSASTableName(pTable.getSASTableName());

				// analytic tables
				addMetadataAnalyticTable(mTable, pTable.getAnalyticTables());
			}
 
		 /**
		  * Appends one MiningAnalyticTable per list entry, creating the container on first use;
		  * each analytic table's description is stored as its libname.
		  */
		 public static void addMetadataAnalyticTable(MiningPhysicalTable mTable, AssociationList list)
				throws RemoteException
				{
					MiningAnalyticTables mats = mTable.getMiningAnalyticTables();
					if (mats == null) {
						mats = new MiningAnalyticTables();
						mTable.setMiningAnalyticTables(mats);
					}
					List<MiningAnalyticTable> l = mTable.getMiningAnalyticTables().getMiningAnalyticTable();
					for (int i=0; i<list.size(); i++)
					{
						AnalyticTable aTable = (AnalyticTable) list.get(i);
						MiningAnalyticTable maTable = new MiningAnalyticTable();

						maTable.setName(aTable.getName());
						maTable.setLibname(aTable.getDesc());
						maTable.setAnalyticTableRole(aTable.getAnalyticTableRole());
						maTable.setSamplingRate(aTable.getSamplingRate());
						maTable.setSegment(aTable.getSegment());
						maTable.setUseExternalData(aTable.getUseExternalData());

						l.add(maTable);
					}
				}
    
    /**
     * Builds the request XML by hand with seven key elements in fixed order: MODELINPUT,
     * MODELOUTPUT, MODELSTAT, MODELTARGET, MODELTRAINING and MODELINFO as DATA, then MODELSCORE as
     * FILE, each shaped like <key Name="MODELINPUT" Type="DATA" ></key>. Values are inserted
     * without escaping, so the public key fields must not contain quotes or angle brackets.
     */
    public static String getFileNameInputXml() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
    	buf.append("<_ROOT_>");
    	buf.append("<ARGS>");
    	buf.append("<Keys>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELINPUT);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELOUTPUT);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELSTAT);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELTARGET);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELTRAINING);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELINFO);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_DATA);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("<key Name=\"");
    	buf.append(FILEKEY_MODELSCORE);
    	buf.append("\"");
    	buf.append(" Type=\"");
    	buf.append(FILETYPE_FILE);
    	buf.append("\"");
    	buf.append(" ></key>");
    	buf.append("</Keys>");
    	buf.append("</ARGS>");
    	buf.append("</_ROOT_>");

    	return buf.toString();
    }
    
  
    
    /**
     * Stores a report package file named resultId + "_miningresult.spk" under webDavUrl; "/dav/"
     * and "R1" give "/dav/R1_miningresult.spk". It first writes to that string as a plain file
     * path and switches to WebDAV only if that throws, trying without credentials and then with
     * userid and password. spkFileName is used only in the log line. Every normal return yields
     * true; when all attempts fail the last error is thrown.
     */
    public static boolean addSpkFileToWebDav(File spkFile, String spkFileName, String webDavUrl, String resultId, String userid, String password) throws Exception {
    	   logger.debug("MiningResultService addSpkFileToWebDav spkFileName: " + spkFileName);
    	   boolean added = false;
           InputStream input = new FileInputStream(spkFile);

           // First use filesystem output stream
    	   try {
    		   // The URL string is opened directly as a file path and copied one byte at a time,
    		   // so this branch succeeds only when webDavUrl names a writable local location.
    		   BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(webDavUrl + resultId + "_" + "miningresult.spk"));
    		   int b;
    		   while ((b = input.read()) != -1) {
    			   os.write(b);
    		   }
    		   input.close();
    		   os.close();
    		   added = true;
    	   } catch (Exception e) {
    		   logger.info("MiningResultService addSpkFileToWebDav using filesystem output stream error : " + e.getMessage(), e);
	   	       DAVResource t1 = null;
	   	       
	           try {
		           // Second check to see if the file already exists;
		           // If it is, increment the count; if not, create a resource in webDAV.
		           // Retry with userid/password if the first attempt fails.
	        	   try {
	        		   logger.debug("MiningResultService addSpkFileToWebDav without userid/password : " + webDavUrl + resultId + "_" + "miningresult.spk");
			           t1 = new DAVResource(webDavUrl + resultId + "_" + "miningresult.spk");
		                // If the node has property, update it; otherwise, create one.
		                if(t1.exists()){
		                	Property[] props = t1.getProperties();
		                	for(int i=0;i<props.length;i++){
		                		String name = props[i].getName();
		                		String propString = props[i].getPropertyAsString();
		                		// An existing resource with a COUNT property counts as already
		                		// uploaded: "3" becomes "4" and the method returns true without
		                		// sending content. A COUNT that is not an integer throws
		                		// NumberFormatException, which in this first attempt leads to the
		                		// credentialed retry.
		                		if(name.equals("COUNT")){
				        			Integer count = Integer.valueOf(propString);
				        			int newCount = count.intValue() + 1;
				            		t1.setProperty(new PropertyName(name), String.valueOf(newCount));
				            		added = true;
				            		return added;
		                		}
		                	}
		                }
		                // A 401 status is turned into an exception so the catch below retries with
		                // credentials.
		                int rc = t1.getStatusCode();
		                if (rc == 401) {
		                	logger.error(t1.getStatusMessage());
		                	throw new Exception(t1.getStatusMessage());
		                }

		                // The stream is reopened because the filesystem attempt may already have
		                // consumed part or all of it.
		                input.close();
		                input = new FileInputStream(spkFile);
		                t1.setContents(input);
		                rc = t1.getStatusCode();

		                // A new upload starts COUNT at 1; a 401 here also sends control to the
		                // retry.
		                PropertyName prop = new PropertyName("COUNT");
		                t1.setProperty(prop, "1");
		                rc = t1.getStatusCode();
		                if (rc == 401) {
		                	logger.error(t1.getStatusMessage());
		                	throw new Exception(t1.getStatusMessage());
		                }
		                added = true;
	        	   } catch (Exception ee) {
	        		   logger.info("MiningResultService addSpkFileToWebDav user password : " + webDavUrl + resultId + "_" + "miningresult.spk");
	        		   logger.info("Exception : " + ee.getMessage(), ee);
	        		   try {
				           // Same sequence as the first attempt, now authenticated. DAVException,
				           // NumberFormatException and RemoteException are logged and rethrown as
				           // a plain Exception carrying only the message, while any other
				           // exception propagates unchanged.
				           t1 = new DAVResource(webDavUrl + resultId + "_" + "miningresult.spk", userid, password);
				           
			                // If the node has property, update it; otherwise, create one.
			                if(t1.exists()){
			                	Property[] props = t1.getProperties();
			                	for(int i=0;i<props.length;i++){
			                		String name = props[i].getName();
			                		String propString = props[i].getPropertyAsString();
			                		if(name.equals("COUNT")){
					        			Integer count = Integer.valueOf(propString);
					        			int newCount = count.intValue() + 1;
					            		t1.setProperty(new PropertyName(name), String.valueOf(newCount));
					            		added = true;
					            		return added;
			                		}
			                	}
			                }
			                int rc = t1.getStatusCode();
			                if (rc == 401) {
			                	logger.error(t1.getStatusMessage());
			                	throw new Exception(t1.getStatusMessage());
			                }

			                input.close();
			                input = new FileInputStream(spkFile);
			                t1.setContents(input);
			                rc = t1.getStatusCode();

			                PropertyName prop = new PropertyName("COUNT");
			                t1.setProperty(prop, "1");
			                rc = t1.getStatusCode();
			                if (rc == 401) {
			                	logger.error(t1.getStatusMessage());
			                	throw new Exception(t1.getStatusMessage());
			                }
			                added = true;
	        		   } catch (DAVException e1) {
	        			   logger.error(e1.getMessage(), e1);
	        			   throw new Exception(e1.getLocalizedMessage());

	        		   } catch (NumberFormatException e1) {
	        			   logger.error(e1.getMessage(), e1);
	        			   throw new Exception(e1.getLocalizedMessage());

	        		   } catch (RemoteException e1) {
	        			   logger.error(e1.getMessage(), e1);
	        			   throw new Exception(e1.getLocalizedMessage());
	        		   }
	        	   }
	           } finally {
	        	   // Runs after every WebDAV outcome, including the early COUNT returns, closing
	        	   // the current input stream and the DAV resource; close failures are only
	        	   // logged. The filesystem branch closes its streams inline instead.
	        	   try {
	        		   input.close();
	        	   } catch (IOException e1) {
	        		   logger.error(e1.getLocalizedMessage());
	        	   }
	        	   try {
	        		   if (t1 != null) {
	        			   t1.close();
	        		   }
	        	   } catch (RemoteException e1) {
	        		   logger.error(e1.getLocalizedMessage());
	        	   }
	           } 
    	   }
           // Reached after a successful filesystem write or a successful WebDAV upload.
           return added;      
    }

	/**
	 * Appends a newline after each item: items "a" and "b" give "a\nb\n", and an empty list gives
	 * an empty string.
	 */
	private static String getString(com.ralnoro.analytics.eminer.midtier.client.common.StringList list) {
		StringBuffer sb = new StringBuffer();
		for (String s : list.getItem()) {
			sb.append(s);
			sb.append("\n");
		}
		return sb.toString();
	}

	
}
