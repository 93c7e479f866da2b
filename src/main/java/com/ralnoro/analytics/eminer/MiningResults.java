/*
 * Describes a stored mining result. It provides string constants naming its properties and tags,
 * getters for its metadata, and a family of calls that fetch its code, score files and packages
 * through a SASService with a directory and file name. It also has operations to register, rate,
 * compare, update and delete it. setProvider attaches a MiningResultsProvider, whose delete
 * declares the same MiningResultsDeleteException as delete here.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyDescriptorLookup;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

import java.io.File;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Extends PropertiesBean and PropertyDescriptorLookup, and getProperties, getPropertyDescriptor
 * and getPropertyDescriptors below redeclare their methods. getProperties returns a raw Map.
 */
public interface MiningResults extends PropertiesBean, PropertyDescriptorLookup {

    /**
     * ID and NAME hold "Id" and "Name", the same strings as MiningProject.ID and
     * MiningProject.NAME, so a map holding both kinds of entries cannot tell them apart by key.
     */
    public static final String ID = "Id";
    public static final String UUID =  "UUID";
    public static final String NAME =  "Name";
    public static final String FILENAME =  "FileName";
    public static final String SPKFILE =  "SpkFile";
    public static final String MINING_FUNCTION = "MiningFunction";
    public static final String MINING_ALGORITHM = "MiningAlgorithm";
    public static final String WORKSPACE_NAME = "WorkspaceName";
    public static final String NODE_DESCRIPTION = "NodeDescription";
    public static final String VERSION = "Version";
    public static final String NODE_ID = "NodeId";
    /**
     * USER_ID is "Userid" with a lower-case i, while CREATEDBY and others use camel case. Keys
     * match only by exact case.
     */
    public static final String USER_ID = "Userid";
    public static final String TIME = "Time";
    public static final String N_TARGET = "NTarget";
    public static final String TARGETS = "Targets";
    public static final String TARGETSTAT = "TargetStat";
    public static final String VARIABLE = "Variable";
    public static final String LEVEL = "Level";
    public static final String TYPE = "Type";
    public static final String FORMAT = "Format";
    public static final String ORDER = "Order";
    public static final String PUBLISH = "Publish";
    public static final String DATASOURCE = "DataSource";
    public static final String TABLE = "Table";
    public static final String RAW_LAST_TIME_RUN = "RawLastTimeRun";
    public static final String MODEL_NODE_ID = "ModelNodeID";
    public static final String DEVELOPER = "Developer";
    public static final String CREATEDBY = "CreatedBy";
    public static final String CREATEDDATESTART = "CreatedDateStart";
    public static final String CREATEDDATEEND = "CreatedDateEnd";
    public static final String METADATACREATED = "MetadataCreated";
    public static final String SCORECODETYPE = "ScoreCodeType";
    public static final String MODELKEY = "ModelKey";
    public static final String COMPARISON_TAG = "Comparison";
    public static final String KEY_TAG = "Key";
    
    public static final String MODEL_REPOSITORY_ID = "ModelRepositoryID";
    /**
     * DESCRIPTION, RATING, SUBJECT and USERATTRIBUTES start lower case ("rating", "subject"),
     * while the DEFINED_*_TAG constants hold capitalised "Rating", "Subject" and "UserAttribute".
     * These pairs differ in case and so are different keys.
     */
    public static final String DESCRIPTION = "description" ;
    public static final String PREDICTIVE_MODEL_SIGNATURE = "Prediction";

    public static final String RATING = "rating" ;
    public static final String REPOSITORY_PROP_NAME = "Repository" ;
    public static final String SUBJECT = "subject";
    public static final String TARGET_PROP_NAME = "Target" ;
    public static final String USERATTRIBUTES = "userAttributes";
    public static final String DEFINED_RATING_TAG = "Rating";
    public static final String DEFINED_SUBJECT_TAG = "Subject";
    public static final String DEFINED_USERATTRIBUTE_TAB = "UserAttribute";

    /**
     * Both score code type values contain a space ("Data Step", "SAS Program"), so a comparison
     * with getScoreCodeType must match them exactly, including the space and case.
     */
    public static final String SCORE_CODE_TYPE_DATASTEP = "Data Step";
    public static final String SCORE_CODE_TYPE_SASPROGRAM = "SAS Program";
    
    public static final String ATTRIBUTE_WEBDAV_FILENAME = "WebDavFileName";


    /**
     * canCompare takes one other result. getComparisonKeys has a no-argument form and a form
     * taking an array of results.
     */
    public boolean canCompare(MiningResults miningResults1);

    /**
     * delete declares MiningResultsDeleteException beside the usual pair, so callers handle three
     * checked types. deleteTempFiles declares none.
     */
    public void delete() throws ApplicationException, PlatformException, MiningResultsDeleteException;

    public void deleteTempFiles();

    /**
     * This fetch family takes a SASService, a directory name and a source file name. Code comes
     * back as a Reader, read as characters. getPMML, getJavaScoreClass, getSpkFileAsStream and the
     * meta calls return an InputStream, read as bytes.
     */
    public java.io.Reader getBachCode(SASService miningProjectDataService, String dirName, String srcFileName1);

    public java.io.Reader getCScoreCode(SASService miningProjectDataService, String dirName, String srcFileName1);

    public java.io.InputStream getCScoreMeta(SASService miningProjectDataService, String dirName, String srcFileName1);

    public Collection getComparisonKeys();
    public Collection getComparisonKeys(MiningResults[] miningResults);

    public Map getDefinedRating();

    public String[] getDefinedSubject();

    public UserDefinedRegAttribute[] getDefinedUserAttributes();

    public String getDescription();

    public String getDeveloper();

    /**
     * getDiagramXml pairs with hasDiagramXml, which a caller can test before fetching.
     */
    public String getDiagramXml();
    public boolean hasDiagramXml();

    /**
     * getEMResultPackage has this three-argument form and a no-argument form declared near the
     * end.
     */
    public EMResultPackage getEMResultPackage(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getID();

    /**
     * getInputStream puts the relative file name first, then the service, a metadata server path
     * and the directory. This argument order differs from the rest of the fetch family.
     */
    public java.io.InputStream getInputStream(String relativeFileName, SASService miningProjectDataServiceInterface, String metaServerPath, String dirName);

    public java.io.InputStream getJScoreMeta(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public java.io.Reader getJScoreUserFormat(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public java.io.InputStream getJavaScoreClass(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public java.io.Reader getJavaScoreCode(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getKey();

    /**
     * getLocalFileName has this service, directory and file form and a no-argument form.
     */
    public String getLocalFileName(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getLocalFileName();

    public String getMiningAlgorithm();

    public String getMiningFunction();

    public java.io.Reader getMiningResultXml();

    public String getModelNodeID();

    public String getName();

    public String getNodeDescription();

    public String getNodeID();

    public String getNodeType();

    public java.io.InputStream getPMML(SASService miningProjectDataService, String dirName, String srcFileIdName);

    @Override
    public Map getProperties();

    @Override
    public PropertyDescriptor getPropertyDescriptor(String name);

    @Override
    public PropertyDescriptor[] getPropertyDescriptors();

    /**
     * getRating and getSubject return single Strings, while getDefinedRating returns a Map and
     * getDefinedSubject returns a String array.
     */
    public java.lang.String getRating();

    /**
     * getRegisteredRepos returns an array of Strings. isRegistered takes one repository name and
     * returns a boolean.
     */
    public String[] getRegisteredRepos();

    public java.io.InputStream getReportMetaData(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getRepositoryKey();

    public java.io.Reader getSasFormatCode(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public java.io.Reader getSasMacroCode(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public java.io.Reader getSasScoreCode(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getSessionId();

    public java.io.InputStream getSpkFileAsStream(SASService miningProjectDataService, String dirName, String srcFileIdName);

    public String getSpkFileName();

    public java.lang.String getSubject();

    public Target[] getTarget();

    public Map getTargetStat();

    public java.io.Reader getTextEntry(String key, SASService miningProjectDataService, String dirName, String fileName);

    public String getTime();

    public String getWorkSpaceName();

    public boolean hasSpk();

    public boolean isRegistered(String reposName);

    public void setProvider(MiningResultsProvider provider);

    public void setRating(String rating);

    public void setSubject(String subject);

    public java.lang.String getCreatedBy();

    public java.lang.String getRepository();

    void updateModelRepos(String repository);

    MiningRelationalTable getInputTableMetadata();

    /**
     * The method is spelled getOutputTableMetaadata as declared, and implementations and callers
     * must use that exact name.
     */
    MiningRelationalTable getOutputTableMetaadata();

    MiningRelationalTable getTargetTableMetadata();

    /**
     * addSpkFileToWebDav, saveMetaXML and the first registerMiningResult return Strings and
     * declare no checked exceptions.
     */
    public String addSpkFileToWebDav(String name, String path, String outfitName);

    public String getModelKey();

    public String getScoreCodeType();

    public String getVersion();

    public String saveMetaXML(String xmlString, String serverPath, String filename);

    public String getOutfit();

    /**
     * The first registerMiningResult takes a raw options Map and five Strings. The second takes a
     * project path, a MiningResultServiceInterface and typed extra properties, and throws
     * MiningResultExceptionHolder.
     */
    public String registerMiningResult ( Map options, String outfitName, String uri, String userID, String recursid, String resType );

    public String registerMiningResult(MiningProjectPath projectDir, MiningResultServiceInterface service, Map<String, String> additionProperties) throws MiningResultExceptionHolder;

    public String getMRMetadataId();


    public void setClientLocale(Locale locale);

    public File getMiningResultSPKToLocal();

    public EMResultPackage getEMResultPackage();

    public void setWebDavFileName(String atmachedFileName);

    /**
     * update takes a MiningResultDTO, the same type that MiningProject.newMiningResultInstanceWIP
     * consumes.
     */
    public void update(MiningResultDTO miningResultDTO);
}
