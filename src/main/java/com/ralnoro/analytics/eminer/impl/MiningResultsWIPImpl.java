package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.EMResultPackage;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsDeleteException;
import com.ralnoro.analytics.eminer.MiningResultsProvider;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.UserDefinedRegAttribute;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * MiningResultsWIPImpl is used to select Mining Results in the web client side.
 * 
 * @see com.ralnoro.analytics.eminer.MiningResults
 * </pre>
 */
public class MiningResultsWIPImpl implements MiningResults {
	
	/**
	 * One logger is shared by every instance; most unsupported methods only write a debug line
	 * through it and return a fixed value.
	 */
	private static Logger logger = Logger.getLogger(MiningResultsWIPImpl.class);
	
	
	//For supporting MiningResults OLAP
	private static PropertyDescriptor[] propertyDescriptors;
	/**
	 * Keyed by descriptor name. If two XML elements share a name, the later one replaces the
	 * earlier in this map, but both stay in the array.
	 */
	private static Map propertyDescriptorsMap = new HashMap();
	/**
	 * private Mining Result DTO object
	 */
	private MiningResultDTO _mrDTO;

	static {
		// Any failure while loading is only printed. The class still loads, but
		// propertyDescriptors stays null and the map may hold only the descriptors read before the
		// failure.
		try {
			// load the properties descriptor definitions
			// from "MiningResultsProperties.xml"

			InputStream stream = MiningResults.class
				.getResourceAsStream("MiningResultsProperties.xml");

			// The resource is resolved against the package of MiningResults, not this class,
			// because getResourceAsStream is called on MiningResults.class.
			Document doc = XML.parse(stream);
			
			Element root = doc.getDocumentElement();
			ArrayList pds = new ArrayList();
			
			NodeList children = root.getChildNodes();
			for ( int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				
				// Only element children become descriptors, so whitespace text nodes and comments
				// between elements are skipped.
				if ( n.getNodeType() == Node.ELEMENT_NODE ) {
					PropertyDescriptor pd = new PropertyDescriptor( (Element)n );
					pd.applyResource ( RB.RB );

					propertyDescriptorsMap.put(pd.getName(), pd);
					pds.add(pd);

				}
			}
			
			// The array keeps the document order, which getPropertyDescriptors promises as the
			// display order.
			propertyDescriptors = (PropertyDescriptor[])pds.toArray ( new PropertyDescriptor[0]);
		}
		catch ( Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Caches whether getNodeType has already derived nodeType, so the prefix scan runs at most
	 * once per instance.
	 */
	private boolean bNodeType = false;
	protected String desc;
	protected String fileName = "";
	protected boolean hasSpk = true;
	protected String ID = null;
	protected boolean isFile = false;
	protected String key = "";
	protected String localFileName = null;
	
	protected String miningAlgorithm;
	protected String miningFunction;
	protected String modelNodeID;
	protected String name;
	protected String nodeDesc;
	protected String nodeID;
	protected String nodeType;
	protected String rating = "";
	protected String repoID = "";
	protected String repoKey = "";
	protected String subject = "";
	protected Target[] targets;
	protected Map _targetStat;
	protected String time;
	protected String userID;
	protected String _workspaceName = null;

	protected String webDavFileName = "";

	private static Map definedRating = new HashMap();
	
	private static String[] definedSubject;
	private static UserDefinedRegAttribute[] definedUserAttributes;
	/**
	 * Never cleared in the shown code, so each getDefined* call runs getDefinedAttributes again.
	 */
	private static boolean _needRefreshDefinedParameter = true;
	
	/**
	 * The note name that getDiagramXml looks up. getEMNote matches it ignoring case.
	 */
	private static String EMNOTES_DIAGRAM_LAYOUT = "Diagram Layout";
	
	private String _mrMetadataId = "";
	
	/**
	 * getMRMetadataId returns a String value representing Mining Result Metadata Id
	 * @return a String value representing Mining Result Metadata Id
	 */
	public String getMRMetadataId() {
		return _mrMetadataId;
	}

	/**
	 * private Properties of the mining result
	 */
	private Map<String, String> _properties = null;


	
	private MiningResultServiceInterface _mrService = null;
	
	
	StreamFactoryServiceInterface _streamFactory = null;
	
	
	/**
	 * private Mining Project path
	 */
	private MiningProjectPath _projectPath = null;
	
	private EMResultPackage _resPackage = null ;

	/**
	 * Creates a new instance of MiningResultsWIPImpl based on the given mining result dto,
	 * mining result service interface, mining project path and stream factory
	 * @param mrDTO the given mining result dto object
	 * @param mrService the given mining result service interface
	 * @param projectPath the given mining project path
	 * @param streamFactory the given SAS stream factory service interface
	 */
	public MiningResultsWIPImpl(MiningResultDTO mrDTO, MiningResultServiceInterface mrService, MiningProjectPath projectPath, StreamFactoryServiceInterface streamFactory) {
		_mrDTO = mrDTO;
		_mrService = mrService;
		_projectPath = projectPath;
		_streamFactory = streamFactory;
	}
	

	/**
	 * Creates a new instance of MiningResultsWIPImpl based on the given local spk file
	 * @param localSpkFile a given local spk file
	 * @throws Throwable reporting the run time exception of retrieving information
	 * from the given local spk file exception
	 */
	public MiningResultsWIPImpl(File localSpkFile) throws Throwable {

			// The public getters read _mrDTO, not these fields, so a value only counts if it is
			// copied into the new DTO below.
			hasSpk = true;

			isFile = true;
			this._mrDTO = new MiningResultDTO();
			// The package is kept in _resPackage and returned later by getEMResultPackage().
			this._resPackage = new  EMResultPackage(localSpkFile.getAbsolutePath());
			InputStream miningMeta = this._resPackage.getMiningResult();
			Document doc = null;
			// A package with no mining result entry is rejected with a Throwable, so callers never
			// receive a half-built instance.
			if ( miningMeta != null) {
				try {				
					doc = XML.parse(miningMeta);
				}
				catch (Throwable t) {
					throw new Throwable(t.getMessage());
				}
				
			    // item(0) below needs at least one _ROOT_ element. With none, it returns null and
			    // getAttributes fails with a NullPointerException.
			    NodeList root = doc.getElementsByTagName("_ROOT_");
			    NodeList targetNode = doc.getElementsByTagName("TARGET");
			    NamedNodeMap attrs = root.item(0).getAttributes();
			    
				this.fileName = localSpkFile.getName();
				this.name = this.fileName;
				this._mrDTO.setName(this.name);
	            
	            this.miningFunction = XML.getAttribute(attrs, "MiningFunction"); 
	            this._mrDTO.setMiningFunction(this.miningFunction);
	            this.miningAlgorithm = XML.getAttribute(attrs, "MiningAlgorithm"); //$NON-NLS-N$
	            this._mrDTO.setMiningAlgorithm(this.miningAlgorithm);	            
	            this.userID = XML.getAttribute(attrs, "Userid");//$NON-NLS-N$
	            this._mrDTO.setDeveloper(this.userID);
	            this.nodeID = XML.getAttribute(attrs, "NodeId");//$NON-NLS-N$
	            this._mrDTO.setNodeID(this.nodeID);
	            this._workspaceName = XML.getAttribute(attrs, "WorkspaceName");  //$NON-NLS-N$
	            this._mrDTO.setWorkspaceName(this._workspaceName);
	            // RawLastTimeRun is a numeric SAS date value and is formatted through
	            // Utility.formatSasDate. A null or empty value is passed to the DTO unchanged.
	            this.time = XML.getAttribute(attrs, "RawLastTimeRun");
				if(this.time != null && this.time.length()>0)
					try {	
							this.time = Utility.formatSasDate(Double.parseDouble(time));
					}catch (NumberFormatException e) {
							this.time = XML.getAttribute(attrs, "LastTimeRun"); //$NON-NLS-N$
				}
				this._mrDTO.setLastTimeRun(this.time);
				this.nodeDesc = XML.getAttribute(attrs, "NodeDescription"); //$NON-NLS-N$
				this._mrDTO.setNodeDescription(this.nodeDesc);
	            //-- get targets				
				if (targetNode != null) {
						// One Target per TARGET element, in document order. A file with no TARGET
						// elements gives an empty array, not null.
						this.targets = new Target[targetNode.getLength()];
						for(int i = 0; i<targetNode.getLength(); i++) {
							NamedNodeMap attr1 = targetNode.item(i).getAttributes();
							String name = XML.getAttribute(attr1, "Variable");//$NON-NLS-N$
							String level = XML.getAttribute(attr1, "Level");//$NON-NLS-N$
							String type = XML.getAttribute(attr1, "Type");//$NON-NLS-N$
							String format = XML.getAttribute(attr1, "Format");//$NON-NLS-N$
							String order = XML.getAttribute(attr1, "Order");//$NON-NLS-N$
							Target temp = new Target(name, level, type, format, order);
							this.targets[i] = temp;
						}
				}
			} else {
				//this is not a valid mining result spk file
				StringBuffer buf = new StringBuffer();
				// The message names the file so the failing path can be found from
				// getMiningResultFromSPK's printed stack trace.
				buf.append(localSpkFile).append(" is not a valid spk file created by Enterprise Miner 5");
				throw new Throwable(buf.toString());
			}
		
	}

	/**
	 * getID returns the ID of the mining result
	 */
	public String getID() {
		return _mrDTO.getId();
	}

	/**
	 * getKey returns the mining result Key
	 */
	public String getKey() {
		return  _mrDTO.getKey();         
	}


	/**
	* Gets the description attribute indicating the description of the mining result
	* @return the description of the mining result associated with the node.
	*/
	public String getDescription() {
		return _mrDTO.getDescription();
	}


	/**
	* Gets the developer attribute indicating the userid of the person 
	* triggering the generation of mining result set
	* @return the userid of the person triggering the generation of mining result set
	*/
	public String getDeveloper() {
		return _mrDTO.getDeveloper();
	}
	
	public String getMiningAlgorithm() {
		return _mrDTO.getMiningAlgorithm();
	}
	
	/**
	 * Gets the mining function name. 
	 * @return the miningFunction
	 */
	public String getMiningFunction() {
		return _mrDTO.getMiningFunction();
	}

	/**
	 * Gets the NodeId attribute where this mining result generated.
	 * @return the NodeId attribute where this mining result generated.
	 */
	public String getModelNodeID() {
		return _mrDTO.getModelNodeID();
	}

	/**
	 * Returns the name of mining result
	 * @return name of mining result.
	 */
	public String getName() {
		return _mrDTO.getName();
	}

	/**
	 * Gets the node description indicating the node where this mining result is generated.
	 * @return the node description indicating the node where this mining result is generated.
	 */
	public String getNodeDescription() {
		return _mrDTO.getNodeDescription();
	}

	/**
	 * Gets the node id indicating the node where this mining result is generated.
	 * @return the node id indicating the node where this mining result is generated.
	 */
	public String getNodeID() {
		return _mrDTO.getNodeID();
	}

 	public String getUUID() {
		return _mrDTO.getUUID();
	} 	

	/**
	 * getWebDavFileName returns the web dav file name used to publish the result in the mrpexplorer web dav
	 * @return the web dav file name used to publish the result in the mrpexplorer web dav
	 */
 	public String getWebDavFileName() {
		return webDavFileName;
	} 	

	/** 
	 * setWebDavFileName set the given web dav file name to this object
	 * @param webDavFileName the given web dav file name
	 */
	public void setWebDavFileName(String webDavFileName){
		this.webDavFileName = webDavFileName;
	}


	/** 
	 * canCompare method always return false. This is not supported method in this implementation
	 * @param targetResult a not used variable 
	 * @return false since this is not supported method in the implementation 
	 */
	public boolean canCompare(MiningResults targetResult) {
		logger.debug("Unsupported method canCompare");  
		return false;
	}

	/** 
	 * delete is not supported operation in this implementation
	 * @throws ApplicationException reporting the application run time exception in this operation
	 * @throws PlatformException reporting the platform run time exception in this operation
	 * @throws MiningResultsDeleteException reporting the run time exception of deleting mining result exception.
	 */
	public void delete() throws ApplicationException, PlatformException,
			MiningResultsDeleteException {
	}

	/**
	 * deleteTempFiles deletes the temporary files created (local copy and spk file). 
	 * This is not supported operation in this implementation.
	 */
	public void deleteTempFiles() {
	}

	/** 
	 * generateResultPackage always returns false since this is not a supported method in this implementation 
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return false since this is not a supported method in this implementation
	 */
	private boolean generateResultPackage(SASService sas, String userid,
			String password) {
		logger.debug("Unsupported method generateResultPackage");
		return false;
	}

	/**
	 * getBachCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getBachCode(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getBachCode");
		return null;
	}

	/** 
	 * getComparisonKeys always return null object since it is not a supported methods in this implementation.
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Collection getComparisonKeys() {
		logger.debug("Unsupported method getComparisonKeys()");
		return null;
	}

	/** 
	 * getComparisonKeys always return null object since it is not a supported methods in this implementation.
	 * @param results a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Collection getComparisonKeys(MiningResults[] results) {
		logger.debug("Unsupported method getComparisonKeys");
		return null;
	}

	/**
	 * getCScoreCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getCScoreCode(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getComparisonKeys()");
		return null;
	}

	/**
	 * getCScoreMeta always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getCScoreMeta(SASService sas, String userid,
			String password) {
		logger.debug("Unsupported method getComparisonKeys()");
		return null;
	}
	
	/**
	 * get a list of key-value pair of predefined ratings.
	 * @return a list of predefined ratings
	 */
	public Map getDefinedRating() {
		// The defined values are static, so they are shared by all instances and by every caller
		// of these getters.
		if (_needRefreshDefinedParameter)
			getDefinedAttributes();
		return definedRating;
	} 
	
	/**
	 * get a list of defined subject strings
	 * @return a string list of defined subject strings
	 */
	public String[] getDefinedSubject() {
		if (_needRefreshDefinedParameter)
			getDefinedAttributes();
		// A null or empty subject list is returned as a new empty array, so callers never receive
		// null.
		if (definedSubject==null || definedSubject.length==0)
			return new String[0];
		else
			return definedSubject;
	} 

	/**
	 * get a list of user defined attributes
	 * @return an array of user defined attributes
	 */
	public UserDefinedRegAttribute[] getDefinedUserAttributes() {
		if (_needRefreshDefinedParameter)
			getDefinedAttributes();
		// Same rule as for subjects: an empty array instead of null.
		if (definedUserAttributes==null || definedUserAttributes.length==0)
			return new UserDefinedRegAttribute[0];
		else
			return definedUserAttributes;
	} 
	
	/**
	 * Only logs. The static definedRating, definedSubject and definedUserAttributes keep their
	 * initial values, and the refresh flag stays true.
	 */
	synchronized private void  getDefinedAttributes() {
		logger.debug("Unsupported method getDefinedAttributes");
	}

	public boolean hasDiagramXml() {
		boolean result = false;
		String xml = getDiagramXml();
		// Text made only of whitespace counts as no diagram. getDiagramXml returns "" when the
		// note is missing, so xml is never null here.
		if (xml != null && xml.trim().length() > 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * getDiagramXml returns EM canvas layout XML stored in the EM notes, an empty string if not exist
	 * @return EM canvas layout XML stored in the EM notes, an empty string if not exist
	 */
	public String getDiagramXml() {
		// getEMNote returns the first note whose name matches ignoring case, or "" if none does.
		String layout = getEMNote(EMNOTES_DIAGRAM_LAYOUT);

		return layout;
	}

	/** 
	 * getEMResultPackage always return null object since it is not a supported methods in this implementation. 
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public EMResultPackage getEMResultPackage(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getEMResultPackage");
		return null;
	}

	/** 
	 * getEMResultPackage returns EM result package created in this object
	 * @return this._resPackage EM result package created in this object
	 */
	public EMResultPackage getEMResultPackage() {
		return this._resPackage;
	}

	/**
	 * getInputStream always return null object since it is not a supported methods in this implementation. 
	 * @param key a not used variable
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getInputStream(String key, SASService sas, String userid, String password) {
		logger.debug("Unsupported method getInputStream");
		return null;
	}

	/** 
	 * getJavaScoreClass always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getJavaScoreClass(SASService sas, String userid,	String password) {
		logger.debug("Unsupported method getJavaScoreClass");
		return null;
	}

	/**
	 * getJavaScoreCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getJavaScoreCode(SASService sas, String userid,String password) {
		logger.debug("Unsupported method getJavaScoreCode");
		return null;
	}

	/**
	 * getJScoreMeta always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getJScoreMeta(SASService sas, String userid,String password) {
		logger.debug("Unsupported method getJScoreMeta");
		return null;
	}

	/**
	 * getJScoreUserFormat always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getJScoreUserFormat(SASService sas, String userid,String password) {
		logger.debug("Unsupported method getJScoreUserFormat");
		return null;
	}

	/** 
	 * getLocalFileName returns the local filename of the mining result package if the
	 * result package could be generated, an empty string otherwise.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return a local filename containing the serialized mining result package. 
	 */
	public String getLocalFileName(SASService sas, String userid, String password) {
		// generateResultPackage always returns false in this class, so this overload always
		// returns "".
		if (generateResultPackage(sas, userid, password)) {
			return this.localFileName;
		} else {  
			return "";
		}
	}

	/**
	 * getLocalFileName return a local file name of the serialized mining result package.
	 * null value will be returned if there is no local file present
	 * @return the local file name of the serialized mining result package, null if there is no local file exists.
	 */
	public String getLocalFileName() {
		return this.localFileName;
	}

	/** 
	 * getMiningResultXml always return null object since it is not a supported methods in this implementation.
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getMiningResultXml() {
		logger.debug("Unsupported method getDiagramXml()");
		return null;	
	} 

	/**
	 * getNodeType returns the leading part of the node id before its first digit
	 * @return the node type derived from the node id
	 */
	public String getNodeType() {
		if(this.bNodeType)
			return nodeType;
		// Scans for the first character with a code of 57 ('9') or less. That includes digits, and
		// also space and punctuation such as '-' or '.'.
		int i = 0;
		String node = null;
		if (nodeID != null) {
			for (i=0;i<nodeID.length();i++){
				char temp = nodeID.charAt(i);
				// The prefix before that character is the node type. For example, "Tree2" gives
				// "Tree" and "Reg12" gives "Reg". A nodeID that starts with such a character gives
				// "".
				if (temp<=57){
					node = nodeID.substring(0, i);
					break;
				}
			}
		}
		// When no character matches, the whole nodeID is used. When nodeID is null the result is
		// null, and that null is cached too.
		if(node == null)
			node = nodeID;
		nodeType = node;
		// Later calls return the cached value even if nodeID changes afterwards.
		bNodeType = true;
		return this.nodeType;	
	} 

	/**
	 * getPMML always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getPMML(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getPMML()");
		return null;
	} 

	
	/**
	 * Gets the metadata properties for this mining result
	 * @return Map The metadata properties for this mining result
	 */
	public Map getProperties() {
		//for supporting MiningResults
		logger.debug("MiningResultWIPImpl getProperties");

    	// Built only once. Later changes to _mrDTO, for example through update(), do not show up
    	// in the returned map.
    	if ( _properties != null )
    		return _properties;

    	_properties = new HashMap();
    	_properties.put("Id", _mrDTO.getId());
    	_properties.put("Name", _mrDTO.getName());
    	_properties.put("FileName", _mrDTO.getSpkFileName());
    	_properties.put("MiningFunction", _mrDTO.getMiningFunction());
    	_properties.put("MiningAlgorithm", _mrDTO.getMiningAlgorithm());
    	_properties.put("WorkspaceName", _mrDTO.getWorkspaceName());
    	_properties.put("NodeDescription", _mrDTO.getNodeDescription());
    	_properties.put("Version", _mrDTO.getVersion());
    	// Target names are joined with commas in list order. For variables BAD and AMOUNT the
    	// value is "BAD,AMOUNT". A missing or empty target list gives "".
    	MRTargets mrs = _mrDTO.getMrTargets();
    	if (mrs != null) {
    		if (mrs.getMRTarget() != null) {
    			if (mrs.getMRTarget() == null || mrs.getMRTarget().size() <= 0) {
    				_properties.put("Target", "");
    			} else {
    				StringBuffer buf = new StringBuffer();
    				List<MRTargetInfo> mrsList = mrs.getMRTarget();
    				for (MRTargetInfo mr : mrsList)
    				{
    					// The comma goes in front of every name except the first, so the joined
    					// string has no leading or trailing separator.
    					if (buf.length() > 0) 
    						buf.append(",");
    					buf.append(mr.getVariable());
    				}
    				_properties.put("Target", buf.toString());
    			}
    		} else {
    			_properties.put("Target", "");
    		}
    	} else {
    		_properties.put("Target", "");
    	}
    	// Always empty, because getRegisteredRepos lists no repositories in this class.
    	_properties.put("Repository", "");
    	_properties.put("CreatedBy", _mrDTO.getCreatedBy());
    	// Converted to the default locale when the text matches the expected pattern. Otherwise
    	// the raw text is stored.
    	_properties.put("CreatedDate", getLocalisedTime(_mrDTO.getCreatedTime()));
		
    	return _properties;
	}
	
	/**
	 * Returns the PropertyDescriptor instance for the specified property.
	 * 
	 */
	public PropertyDescriptor getPropertyDescriptor(String propertyName) {
		
		// Returns null for unknown names, and for every name if the static load failed before that
		// descriptor was read.
		return (PropertyDescriptor) propertyDescriptorsMap.get(propertyName);
	}
	
	/**
	 * Returns the PropertyDescriptor array for meta data properties for this class.
	 * The order of the PropertyDescriptor array is the order in which properties should be
	 * shown in the user interface.
	 * 
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// May be null if the static load failed.
		return propertyDescriptors;
	}


	/**
	 * getRating returns the rating string of the mining result
	 * @return the rating string of the mining result
	 */
	public String getRating() {
		return rating;
	}

	/**
	 * getRegisteredRepos return an empty array in this implementation
	 * @return an empty array
	 */
	public String[] getRegisteredRepos() {
		logger.debug("Unsupported method getRegisteredRepos()");
		return new String[0];
	}

	/**
	 * getSessionId return null object since it is not a supported methods in this implementation.
	 * @return null object since it is not a supported methods in this implementation
	 */
	public String getSessionId() {
		logger.debug("Unsupported method getSessionId()");
		return null;
	}
	/**
	 * getReportMetaData always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getReportMetaData(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getReportMetadata()");
		return null;
	}

	/**
	 * getRepositoryKey returns the repository Key of the mining result
	 * @return the repository Key of the mining result
	 */
	public String getRepositoryKey() {
		return this.repoKey;
	}

	/**
	 * getSasFormatCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getSasFormatCode(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getSASFormatCode()");
		return null;
	}

	/**
	 * getSasMacroCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation.
	 */	
	public Reader getSasMacroCode(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getSasMacroCode()");
		return null;
	} 

	/**
	 * getSasScoreCode always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation.
 	 */
	public Reader getSasScoreCode(SASService sas, String userid,String password) {
		logger.debug("Unsupported method getSasScoreCode()");
		return null;
	}

	/** 
	 * getSpkFileAsStream always return null object since it is not a supported methods in this implementation.
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public InputStream getSpkFileAsStream(SASService sas, String userid, String password) {
		logger.debug("Unsupported method getSpkFileAsStream()");
        return null;
	} 

	/** 
	 * getSpkFileName return the spk file name String if exists, null otherwise
	 * @return the spk file name String if exists, null otherwise
	 */
	public String getSpkFileName() {
		return _mrDTO.getSpkFileName();
	}

	/**
	 * getSubject returns the subject String of the mining result
	 * @return subject String of the mining result
	 */
	public String getSubject() {
		return _mrDTO.getSubject();
	}

	/** 
	 * getTarget always return null object since it is not a supported methods in this implementation.
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Target[] getTarget() {
		logger.debug("Unsupported method getTarget()");
		return null;
	}

	/**
	 * getTargetStat always return null object since it is not a supported methods in this implementation.
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Map getTargetStat() {
		logger.debug("Unsupported method getTargetStat()");
		return null;
	}
	
	/** 
	 * getTextEntry always return null object since it is not a supported methods in this implementation.
	 * @param key a not used variable
	 * @param sas a not used variable
	 * @param userid a not used variable
	 * @param password a not used variable
	 * @return null object since it is not a supported methods in this implementation
	 */
	public Reader getTextEntry(String key, SASService sas, String userid, String password) {
		logger.debug("Unsupported method getTextEntry() : " + key);
		return null;
	}

	/**
	 * getTime returns the created time of the mining result
	 * @return the created time of the mining result
	 */
	public String getTime() {
		return _mrDTO.getCreatedTime();
	}

	/**
	 * getWorkSpaceName returns workspace name assoicated with the mining result
	 * @return workspace name assoicated with the mining result
	 */
	public String getWorkSpaceName() {
		return _mrDTO.getWorkspaceName();
	}
	
	/** 
	 * hasSpk indicates whether the mining result has a spk file
	 * @return true there is a spk file assoicated with the mining result, false otherwise
	 */
	public boolean hasSpk() {
		// Decided from the DTO's spk file name. The hasSpk field is not read here. A null or empty
		// name means there is no spk.
		String spkfilename = _mrDTO.getSpkFileName();
		if (spkfilename == null || spkfilename.length() <=0) {
			return false;
		}
		return true;
	}

	/** 
	 * isRegistered always return false since this is not a support method for the implementation
	 * @return false since this is not a support method for the implementation
	 */
	public boolean isRegistered(String repoID) {
		logger.debug("Unsupported method isRegistered()");
		return false;
	}

	/**
	 * setProvider is not a supported method for this implemetation
	 * @param provider a not used variable
	 */
	public void setProvider(MiningResultsProvider provider) {
		logger.debug("Unsupported method setProvider()");
	}

	/**
	 * setRating is not a supported method for this implemetation
	 * @param rating a not used variable
	 */
	public void setRating(String rating) {
		logger.debug("Unsupported method setRating()");
	}

	/**
	 * setSubject is not a supported method for this implemetation
	 * @param subject a not used variable
	 */
	public void setSubject(String subject) {
		logger.debug("Unsupported method setSubject()");
	}

	/**
	 * return the name of the mining result.
	 */
	public String toString() {
		return _mrDTO.getName();
	}

	/**
	 * getCreatedBy return created By information of the mining result object
	 * @return created By information of the mining result object
	 */
	public String getCreatedBy() {
		return _mrDTO.getCreatedBy();
	}

	/**
	 * getRepository returns model repository name
	 * @return model repository name
	 */
	public String getRepository() {
		return _mrDTO.getRepositoryName();
	}

	/**
	 * udpateModelRepos is not a supported method
	 * @param repositoryId a not used variable
	 */
	public void updateModelRepos(String repositoryId) {
		logger.debug("Unsupported method udpateModelRepos()");
	}

	/**
	 * getInputTableMetadata retrieves input table metadata
	 * @return input table metadata
	 */
	public MiningRelationalTable getInputTableMetadata() {
		return _mrDTO.getInputTable();
	}

	/**
	 * getOutputTableMetaadata retrieves output table metadata
	 * @return output table metadata
	 */
	public MiningRelationalTable getOutputTableMetaadata() {
		return _mrDTO.getOutputTable();
	}

	/**
	 * getTargetTableMetadata retrieves target table metadata
	 * @return target table metadata
	 */
	public MiningRelationalTable getTargetTableMetadata() {
		return _mrDTO.getTargetTable();
	}

	/**
	 * addSpkFileToWebDav is not a supported method; it never adds the spk file
	 * @param webDavUrl the web dav url reported in the returned message
	 * @param userId a not used variable
	 * @param password a not used variable
	 * @return returning information if the spk file is adding to the web dav
	 */
	public String addSpkFileToWebDav(String webDavUrl, String userId, String password) {
		logger.debug("Unsupported method addSpkFileToWebDav()");
		// Nothing is sent anywhere, so the result is always "did not added to " followed by the
		// given URL.
		String returnString = null;
		try {
			logger.debug("MiningResultsImpl add spk file to webdav : " + webDavUrl);
			logger.debug("MiningResultsImpl mining result service is not null");	
			boolean added = false;
			if (!added) {
				returnString = ( ("did not added to ") + webDavUrl);
			}
		} catch (Exception e){
			returnString = e.getMessage();
		}
		return returnString;
	}
	
	/**
	 * get a mining result model key string
	 * @return a mining result model key string
	 */
	public String getModelKey() {
		return _mrDTO.getModelKey();
	}
	
	/**
	 * get a score code type string
	 * @return a score code type string
	 */	
	public String getScoreCodeType() {
		return _mrDTO.getScoreCodeType();
	}
	
	/**
	 * get a mining result version string
	 * @return a mining result version string
	 */	
	public String getVersion() {
		return _mrDTO.getVersion();
	}
	
	public String saveMetaXML(String workspaceId, String nodeId, String metaPath){
		logger.debug("Unsupported method saveMetaXML()");
		String returnString = null;
		return returnString;

	}

	public String getOutfit(){
		logger.debug("Unsupported method getOutfit()");
		return null;
	}
	
	public String registerMiningResult(MiningProjectPath projPath, MiningResultServiceInterface mrService, Map<String, String> userAttributes) throws MiningResultExceptionHolder {

		// Keys missing from userAttributes give null attribute values. A null map fails with a
		// NullPointerException here.
		MiningResultRegisterAttribute attr = new MiningResultRegisterAttribute();
		attr.setName(userAttributes.get("NAME"));
		attr.setDescription(userAttributes.get("DESCRIPTION"));
		attr.setParentFolder(userAttributes.get("PARENT_FOLDER_ID"));
		attr.setWebDavUrl(userAttributes.get("WEBDAVURL"));
		// A new DTO is sent rather than _mrDTO itself, so only the fields copied below reach the
		// service.
		MiningResultDTO mr = new MiningResultDTO();
		
		mr.setName(this.getName());
		mr.setId(this.getID());
		mr.setDeveloper(this.getDeveloper());
		mr.setCreatedBy(this.getCreatedBy());
		mr.setCreatedTime(this.getTime());
		mr.setDescription(this.getDescription());
		mr.setKey(this.getKey());
		mr.setMiningAlgorithm(this.getMiningAlgorithm());
		mr.setMiningFunction(this.getMiningFunction());
		mr.setModelKey(this.getModelKey());
		mr.setModelNodeID(this.getModelNodeID());
		mr.setModelRepositoryId(this.getRepository());
		mr.setNodeDescription(this.getNodeDescription());
		mr.setNodeID(this.getNodeID());
		// getNodeType derives its value from the nodeID field, which is set only by the spk file
		// constructor, so instances built from a DTO send null here.
		mr.setNodeType(this.getNodeType());
		mr.setOutfit(this.getOutfit());
		mr.setRepositoryKey(this.getRepositoryKey());
		mr.setRepositoryName(this.getRepository());
		mr.setScoreCodeType(this.getScoreCodeType());
		mr.setSpkFileName(this.getSpkFileName());
		mr.setSubject(this.getSubject());
		mr.setUUID(this.getUUID());
		// The version is always sent as "1.0", whatever getVersion() returns.
		mr.setVersion("1.0");
		// A blank WebDAV name falls back to the spk file name.
		if(webDavFileName != null && webDavFileName.trim().length() > 0)
			mr.setWebDavFileName(this.getWebDavFileName());
		else
			mr.setWebDavFileName(this.getSpkFileName());
		mr.setWorkspaceName(this.getWorkSpaceName());
		
		mr.setInputTableString(this._mrDTO.getInputTableString());
		mr.setOutputTableString(this._mrDTO.getOutputTableString());
		mr.setTargetTableString(this._mrDTO.getTargetTableString());
		mr.setTrainingTableString(this._mrDTO.getTrainingTableString());
		mr.setScoreCode(this._mrDTO.getScoreCode());
		
		// The note objects themselves are added, not copies, so both DTOs refer to the same
		// NameValuePair instances.
		List<NameValuePair> notes = _mrDTO.getEmNotes();
		for (NameValuePair note : notes)
		{
			mr.getEmNotes().add(note);
		}
		
		String returnString = "";
		// The service passed as an argument wins. The one given to the constructor is used only
		// when the argument is null. If both are null, the call only logs.
		if (mrService != null)
		{
			mrService.registerMiningResult(projPath, mr, attr);
		}
		else if (_mrService != null)
		{
			_mrService.registerMiningResult(projPath, mr, attr);
			 
		}
		else
		{
			logger.debug("no mininig result service");
		}
		
		
		// Always "". Failures reach the caller only as a MiningResultExceptionHolder thrown by the
		// service.
		return returnString;
	}

	
	public String registerMiningResult(Map userAttributes, String name, String folderPath, String webDavUrl, String userId, String password) {
		logger.debug("Unsupported method getOutfit()");
		return null;
	}
	
	
	/**
	 * Converts text like "05MAR2010:10:15:30" into the default locale's short date and time style.
	 * "HH" is the 0 to 23 hour field, and the month abbreviation is read in English.
	 */
	private String getLocalisedTime(String rawTime){
		
		// The time string is expected in "ddMMMyyyy:HH:mm:ss" format in US Locale.
		String locTime = rawTime;
		Date localizedDate = null;

		try {
            // Locale.US is required so that the English month abbreviation parses on machines with
            // any default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);

			//Parse the time in US locale to form the Date Object
			localizedDate = sdf.parse(locTime);

			//Use Default Date Formatter to change into Default Locale String.
			DateFormat df = DateFormat.getInstance();
			locTime= df.format(localizedDate);
		}
		catch (Exception e) {}
		// On any parse failure the input comes back unchanged. A null input also makes parse
		// throw, and null is returned.
		return locTime;
	}

	public void setClientLocale(Locale locale) {

	}	
	
	
	/**
	 * Copies the mining result spk file from the server into a temporary local file
	 * @return the temporary local spk file, null if it could not be retrieved
	 */
	public File getMiningResultSPKToLocal() {
		MiningResultInterface mrInterface = null;
		String streamKey = null;
		FileOutputStream fileOutputStream = null;
		com.ralnoro.svcs.streaming.client.InputStream in = null;
		try{
			// The mining result handle is opened before the stream and is closed last in the
			// finally block.
			mrInterface = _mrService.getMiningResult(_projectPath);
			mrInterface.initWorkspace();
			// The path is built as serverPath/projectName/Reports/<result id>/miningResult.spk,
			// using the project's separator between each part.
			String filename = this._projectPath.getServerPath() + this._projectPath.getSeparator()
			+ this._projectPath.getName() + this._projectPath.getSeparator() 
			+ "Reports" + this._projectPath.getSeparator() + getID()
			+ this._projectPath.getSeparator() + "miningResult.spk";
			streamKey = mrInterface.openBinaryInputStream(filename,"");
			BinaryStreamServiceInterface streamInterface = _streamFactory.retrieveBinaryStream(streamKey);
			in = new com.ralnoro.svcs.streaming.client.InputStream(streamInterface);
			
	    	File tempSpk = null;
			// The "sasem" prefix and ".spk" suffix name the temp file. deleteOnExit removes it
			// when the JVM ends, not when the caller is done with it.
			tempSpk = File.createTempFile("sasem", ".spk");
			logger.debug("Temp spk file location : " + tempSpk.getAbsolutePath());			
			tempSpk.deleteOnExit();
			fileOutputStream = new FileOutputStream(tempSpk);
			byte [] buf = new byte [2048];
			int len = 0;
			// Copies 2048 bytes at a time until read returns -1. Only the len bytes actually read
			// are written.
			while ( (len = in.read ( buf ) ) != -1 )
				fileOutputStream.write (buf, 0, len);
			// The finally block still runs before the file is returned, so the output stream is
			// flushed and closed by the time the caller opens the file.
			return tempSpk;
			
		} catch (MiningResultExceptionHolder e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} catch(Throwable e){
			// Every failure is only printed and the method returns null. A temp file already
			// created may stay behind, partly written, until the JVM exits.
			e.printStackTrace();
		} finally {
			// Each resource is closed in its own try block, so a failure closing one does not skip
			// the others.
			if (fileOutputStream != null){
				try
				{
					logger.debug("MiningResultsWIPImpl close fileOutputStream");
					fileOutputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(in != null){
				try
				{
					logger.debug("MiningResultsWIPImpl close inputStream");
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(mrInterface != null) {
				try
				{
					logger.debug("MiningResultsWIPImpl close BinaryStream");
					// The binary stream is released through the key returned by
					// openBinaryInputStream. If opening failed, the key is still null here.
					mrInterface.closeBinaryStream(streamKey);
				}
				catch (MiningResultExceptionHolder e)
				{
					e.printStackTrace();
				}
				try
				{
					logger.debug("MiningResultsWIPImpl close miningresult stateful bean");
					// Closing the stateful mining result bean comes last, after its stream has
					// been released.
					mrInterface.close();
				}
				catch (MiningResultExceptionHolder e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public MiningResults getMiningResultFromSPK(File file) {
		try {
			// Any failure while reading the file, including a file that is not a valid spk, is
			// printed, and null is returned.
			return new MiningResultsWIPImpl(file);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return null;
	}



	private String getEMNote(String name) {
		List<NameValuePair> notes = _mrDTO.getEmNotes();
		
		for (NameValuePair note : notes)
		{
			// The first match wins, so when update() has appended a duplicate name, the earlier
			// note is the one returned. A null name throws a NullPointerException.
			if (name.equalsIgnoreCase(note.getName())) 
			{
				return note.getValue();
			}
		}
		// The empty string stands for a missing note, so callers never get null from here.
		return "";

	}
	
	public void update(MiningResultDTO mrDTO){
		
		_mrDTO.setMacroCode(mrDTO.getMacroCode());
		_mrDTO.setFormatCode(mrDTO.getFormatCode());
		_mrDTO.setDecilesData(mrDTO.getDecilesData());
		_mrDTO.setEMClassification(mrDTO.getEMClassification());
		_mrDTO.setBatchCode(mrDTO.getBatchCode());
		_mrDTO.setCreditExchangeStat(mrDTO.getCreditExchangeStat());
		_mrDTO.setCreditExchangeMapping(mrDTO.getCreditExchangeMapping());
		_mrDTO.setPmml(mrDTO.getPmml());
		_mrDTO.setOutfit(mrDTO.getOutfit());

		List<NameValuePair> notes = mrDTO.getEmNotes();
		// Notes are appended, not replaced. Calling update twice with the same DTO stores each
		// note twice.
		for (int index = 0; index < notes.size(); index++)
		{
			_mrDTO.getEmNotes().add(notes.get(index));
		}
		
		_mrDTO.setInputTableString(mrDTO.getInputTableString());
		_mrDTO.setOutputTableString(mrDTO.getOutputTableString());
		_mrDTO.setTargetTableString(mrDTO.getTargetTableString());
		_mrDTO.setTrainingTableString(mrDTO.getTrainingTableString());
		_mrDTO.setScoreCode(mrDTO.getScoreCode());
		
	}
	
} // End Class
