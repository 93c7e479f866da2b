/*
 * Builds the macro-language source lines that a workspace session runs to manage mining data
 * sources, appending them to a caller-supplied SubmitLinesType. Most prepareSubmit methods first
 * add the loader lines from addDataSourceLoadMacro and then one %em_datasource call from
 * addDataSourceAction, whose action value picks the parameter set. The add-sample, advise and
 * sampling builders append no loader lines. The add action names work.columnmetabak and
 * work.tablemeta, and the column-advise builder rewrites work.columnmetabak.
 * getNewDataSourceNameXML returns the lines of a small XML document carrying one data source name,
 * and isLibrefExist is a separate query against the data service.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MiningDataSourceHelper {
    private static Logger logger = Logger.getLogger(MiningDataSourceHelper.class);
    
    /**
     * Action keys passed to addDataSourceAction, which writes each verbatim as action= in the
     * macro call, except addSample, which is sent as add.
     */
    public static final String DATASOURCE_ACTION_ADD="add";
    public static final String DATASOURCE_ACTION_ADD_SAMPLE="addSample";
    public static final String DATASOURCE_ACTION_DELETE="delete";
    public static final String DATASOURCE_ACTION_GETDATASOURCES="getDataSources";
    public static final String DATASOURCE_ACTION_GETDATASOURCEINFO="getDataSourceInfo";
    public static final String DATASOURCE_ACTION_RENAME="rename";
    public static final String DATASOURCE_ACTION_COPY="copy";
    public static final String DATASOURCE_ACTION_REFRESH="refresh";
    public static final String DATASOURCE_ACTION_SETPROPERTIES="SETPROPERTIES";
    
    /**
     * File names written into the requestfile= and outfile= parameters; the add and add-sample
     * branches write the request file name as a literal equal to
     * DATASOURCE_INPUT_NEW_DATASOURCES_FILENAME.
     */
    public static final String DATASOURCE_OUTPUT_GET_DATASOURCES_FILENAME = "getDatasources.xml";
    public static final String DATASOURCE_OUTPUT_DATASOURCES_FILENAME = "outputDatasources.xml"; 
    public static final String DATASOURCE_INPUT_NEW_DATASOURCES_FILENAME = "newDSName.xml";
    
    /**
     * Fetches the full libref list on every call and matches with List.contains, so the match is
     * exact and case-sensitive; the names are logged one per line only when debug is on.
     */
    public static boolean isLibrefExist(DataServiceInterface dataService, String libref) throws GeneralServiceExceptionHolder {
    	boolean librefExist=false;
		List<String> librefs = dataService.listLibrefs();
		if (logger.isDebugEnabled()) {
			logger.debug("librefs size : " + librefs.size());
			for (String name : librefs) {
				logger.debug("librefs name : " + name);
			}
		}
		if (librefs.contains(libref)) {
			librefExist = true;
		}
    	return librefExist;
    }
   
    
    /**
     * The three entries form one statement when joined, so tableId becomes the only argument:
     * "%emAdviseTable(" + tableId + ");". WORK.columnmeta is deleted and the exception string
     * reset to empty first.
     */
    public static void prepareSubmitAdviseTable(SubmitLinesType submitLines, String tableId){
        submitLines.getSourceLine().add("proc datasets lib=WORK nolist;delete columnmeta;run;quit;%global emexceptionstring;\n %let emexceptionstring=;\n%emAdviseTable(");
        submitLines.getSourceLine().add(tableId);
        submitLines.getSourceLine().add(");");
    }
    
    /**
     * Each property is appended as a ",\n name=value" argument after tableId, unquoted and in list
     * order. For tableId T and properties A=1, B=2 the call is %EmAdviseColumns(T,\n A=1,\n B=2);.
     * An empty property list gives %EmAdviseColumns(T);.
     */
    public static void prepareSubmitAdviseColumn(SubmitLinesType submitLines, String tableId, Properties properties){
        submitLines.getSourceLine().add("%global emexceptionstring;\n %let emexceptionstring=;\n%EmAdviseColumns(");
        List<NameValuePair> nvList = properties.getProperty();
        submitLines.getSourceLine().add(tableId);
        for(NameValuePair nv : nvList){
            submitLines.getSourceLine().add(",\n "+nv.getName()+"="+nv.getValue());
        }
        submitLines.getSourceLine().add(");");
        /* make sure every column has a DROP flag, defaulting to 'N'. */
        submitLines.getSourceLine().add("data WORK.COLUMNMETABAK; \nset WORK.COLUMNMETABAK;\n"
                +"length DROP $ 1; \nif DROP='' then DROP='N';\nrun;\n");
    }
    
    /**
     * Loader lines plus an add call, which also writes the requestfile, advisemode, meta tables,
     * data, role, optional sample and option parameters, and outfile.
     */
    public static void prepareSubmitCreateDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_ADD, null);
    }
    
    /**
     * Appends no loader lines, unlike the create, delete, rename, copy, set-properties, get and
     * refresh builders.
     */
    public static void prepareSubmitCreateSampleDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_ADD_SAMPLE, null);
    }
    
    public static void prepareSubmitDeleteDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_DELETE, null);
    }  
    
    /**
     * newName is wrapped in inputStrings, but the rename branch of addDataSourceAction does not
     * read inputStrings; the call carries only the id and the request and output file names.
     */
    public static void prepareSubmitRenameDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath,String newName) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_RENAME, new String[]{newName});
    }   
    
    /**
     * As with rename, the copy branch ignores inputStrings and writes the id, request file and
     * output file.
     */
    public static void prepareSubmitCopyDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath,String newName) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_COPY, new String[]{newName});
    }  
    
    /**
     * role and segment become inputStrings[0] and [1], which the SETPROPERTIES branch writes as
     * ROLE= and SEGMENT=.
     */
    public static void prepareSubmitSetProperties(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String role, String segment) {
       	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_SETPROPERTIES, new String[]{role, segment});
    }  
    
    /**
     * Each catalog entry is bound to a fileref, included, then the fileref is cleared, so _emds
     * and _emac can be reused by later submits.
     */
    public static void addDataSourceLoadMacro(SubmitLinesType submitLines) {
        submitLines.getSourceLine().add("filename _emds catalog 'sashelp.emwip.em_loadmacros.source'; ");
        submitLines.getSourceLine().add("%inc _emds; ");
        submitLines.getSourceLine().add("filename _emds; ");
        submitLines.getSourceLine().add("filename _emac catalog 'sashelp.emmeta.emadvisecolumns.source'; ");
        submitLines.getSourceLine().add("%inc _emac; ");
        submitLines.getSourceLine().add("filename _emac; ");
    }
    
    /**
     * Writes one macro call spread over several lines: the action, projpath and projname (both
     * passed through MiningDiagramHelper.macroEncodedString), then the action's own parameters,
     * then ");". Each branch leaves its last parameter without a trailing comma. An unrecognized
     * action is logged, and the call is still closed after projname with a trailing comma.
     */
    public static void addDataSourceAction(SubmitLinesType submitLines, MiningDataSourcePath dsPath, String action, String[] inputStrings) {

         if (DATASOURCE_ACTION_ADD_SAMPLE.equals(action)) {
             submitLines.getSourceLine().add("%em_datasource(action=add,");
         } else {
             submitLines.getSourceLine().add("%em_datasource(action="+action+",");
         }
        // Only the project path and name are encoded. Data, role, id, sample and option values
        // below are written as given.
        submitLines.getSourceLine().add("projpath="+MiningDiagramHelper.macroEncodedString(dsPath.getProjectPath(),true)+",");
        submitLines.getSourceLine().add("projname="+MiningDiagramHelper.macroEncodedString(dsPath.getProjectName(),true)+",");

        if (DATASOURCE_ACTION_ADD.equals(action)) {

            submitLines.getSourceLine().add("requestfile=newDSName.xml,");
            submitLines.getSourceLine().add("advisemode="+dsPath.getAdviseMode()+",");
            submitLines.getSourceLine().add("columnmeta=work.columnmetabak,");
            submitLines.getSourceLine().add("tablemeta=work.tablemeta,");
            submitLines.getSourceLine().add("data="+dsPath.getData()+",");
            submitLines.getSourceLine().add("role="+dsPath.getRole()+",");
            
            // Each sample pair is written with its name lower-cased and a trailing comma. For
            // example, SIZE=100 becomes size=100,.
            if (dsPath.getDataSample().size()>0) {
                // data sample is optional.
                List<NameValuePair> nvlist = dsPath.getDataSample();
                for(NameValuePair nv : nvlist){
                    // put name as lower case.
                    submitLines.getSourceLine().add(nv.getName().toLowerCase()+"="+nv.getValue()+",");
                }
            }
            
            // Names are matched case-insensitively, and the scan stops once both values are
            // non-empty, so later duplicates are skipped after that point. For Segment=S1,
            // TargetProfile=T, Segment=S2 it stops at T and writes Segment=S1. Values that stay
            // empty are omitted.
            if(dsPath.getOptions()!=null){
            	String targetProfile="";
            	String segment="";
            	String name=null;
            	for (NameValuePair nv : dsPath.getOptions().getOption()) {
					name = nv.getName();
					if ("TargetProfile".equalsIgnoreCase(name)) {
						targetProfile=nv.getValue();
					} else if ("Segment".equalsIgnoreCase(name)) {
						segment=nv.getValue();
					}
					if (targetProfile.length()>0 && segment.length()>0) {
						break;
					}
				}
                if (targetProfile.length()>0) {
                    submitLines.getSourceLine().add("TargetProfile="+targetProfile+",");
                }
                if(segment.length()>0){
                	submitLines.getSourceLine().add("Segment="+segment+",");
                }
            }
            
            // outfile is last, with no comma, because ");" is appended after the branches.
            submitLines.getSourceLine().add("outfile=outputDatasources.xml");
        } else if (DATASOURCE_ACTION_ADD_SAMPLE.equals(action)) {
            submitLines.getSourceLine().add("requestfile=newDSName.xml,");
            submitLines.getSourceLine().add("advisemode="+dsPath.getAdviseMode()+",");
            submitLines.getSourceLine().add("columnmeta=work.columnmeta,");
            submitLines.getSourceLine().add("data="+dsPath.getData()+",");
            submitLines.getSourceLine().add("role="+dsPath.getRole());           
        } else if (DATASOURCE_ACTION_DELETE.equals(action)) {
            submitLines.getSourceLine().add("datasourceId="+dsPath.getId());
        } else if (DATASOURCE_ACTION_RENAME.equals(action)) {
            submitLines.getSourceLine().add("datasourceId="+dsPath.getId()+",");
            submitLines.getSourceLine().add("requestfile="+DATASOURCE_INPUT_NEW_DATASOURCES_FILENAME+",");
            submitLines.getSourceLine().add("outfile="+DATASOURCE_OUTPUT_DATASOURCES_FILENAME);
        } else if (DATASOURCE_ACTION_COPY.equals(action)) {
            submitLines.getSourceLine().add("DataSourceId="+dsPath.getId()+",");
            submitLines.getSourceLine().add("requestfile="+DATASOURCE_INPUT_NEW_DATASOURCES_FILENAME+",");
            submitLines.getSourceLine().add("outfile="+DATASOURCE_OUTPUT_DATASOURCES_FILENAME);
        } else if (DATASOURCE_ACTION_GETDATASOURCES.equals(action)) {
            submitLines.getSourceLine().add("outfile="+DATASOURCE_OUTPUT_GET_DATASOURCES_FILENAME);
        } else if (DATASOURCE_ACTION_GETDATASOURCEINFO.equals(action)) {
            submitLines.getSourceLine().add("datasourceId="+dsPath.getId()+",");
            submitLines.getSourceLine().add("outfile="+DATASOURCE_OUTPUT_GET_DATASOURCES_FILENAME);
        } else if (DATASOURCE_ACTION_REFRESH.equals(action)) {
            submitLines.getSourceLine().add("DataSourceId="+dsPath.getId()+",");
            submitLines.getSourceLine().add("outfile="+DATASOURCE_OUTPUT_GET_DATASOURCES_FILENAME);
        } else if (DATASOURCE_ACTION_SETPROPERTIES.equals(action)) {
            submitLines.getSourceLine().add("DataSourceId="+dsPath.getId()+",");
            // inputStrings needs at least two elements here: index 0 is the role and index 1 the
            // segment.
            submitLines.getSourceLine().add("ROLE="+inputStrings[0]+",");
            submitLines.getSourceLine().add("SEGMENT="+inputStrings[1]);
        } else {
            logger.error("---- ERROR: cannot have the action for Diagram action : "+action);
        }
        submitLines.getSourceLine().add(");");
    }
    
    public static void prepareSubmitGetDataSources(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_GETDATASOURCES, null);
    }   
    
    public static void prepareSubmitGetDataSourceInfo(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_GETDATASOURCEINFO, null);
    }  
    
    public static void prepareSubmitRefreshDataSource(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
    	addDataSourceLoadMacro(submitLines);
        addDataSourceAction(submitLines, dsPath, DATASOURCE_ACTION_REFRESH, null);
    }  
    
    /**
     * Names are matched case-insensitively with no early exit, so the last of any duplicate wins.
     * A key that is missing leaves an empty value in the call. For Sample=S, SizeType=PERCENT,
     * Size=10 and data D the line is %emSample (DATA=D, OUTPUT=S,
     * METADATA=WORK.COLUMNMETABAK,SIZETYPE=PERCENT, SIZE=10);.
     */
    public static void prepareSubmitCreateDataSample(SubmitLinesType submitLines, MiningDataSourcePath dsPath) {
        List<NameValuePair> samples = dsPath.getDataSample();
        String sample = "";
        String size="";
        String sizetype="";
        for (NameValuePair nv : samples) {
            if ("Sample".equalsIgnoreCase(nv.getName())) {
                sample = nv.getValue();
            } else if ("SIZETYPE".equalsIgnoreCase(nv.getName())) {
                sizetype = nv.getValue();
            } else if ("SIZE".equalsIgnoreCase(nv.getName())) {
                size = nv.getValue();
            }
        }
        String dataSample = "%emSample (DATA="+dsPath.getData()+", OUTPUT="+sample
        		+", METADATA=WORK.COLUMNMETABAK,SIZETYPE="+sizetype+", SIZE="+size+");";

        submitLines.getSourceLine().add(dataSample);
    } 
    
    /**
     * A null encoding gives a UTF-8 declaration; any other value is copied into the declaration.
     * newName is placed as-is into the Name attribute of a single DataSource element under _ROOT_.
     */
    public static List<String> getNewDataSourceNameXML(String newName, String encoding) {
        List<String> ls = new ArrayList<String>();
        if (encoding==null) {
            ls.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
        } else {
            ls.add("<?xml version=\"1.0\" encoding=\""+encoding+"\" ?> ");
        }
        ls.add("<_ROOT_> ");
        ls.add("<DataSource Name=\""+ newName+"\"> </DataSource> ");
        ls.add("</_ROOT_>");
        
        return ls;
    }


}
