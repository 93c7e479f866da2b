package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargetInfo;
import com.ralnoro.analytics.eminer.midtier.client.domain.MRTargets;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.util.XML;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Metadata content provider implementation. A provider returns views and associated content meta data for a mining result.
 * 
 * 
 */
public class MetadataContentProviderImpl  implements MetadataContentProvider {

	/**
	 * Tag and attribute names used in the view XML built by getViewXml.
	 */
	public static final String KEY_NAME = "NAME";
	public static final String KEY_TAG = "KEY";
	public static final String BY_TAG = "BY";
	public static final String EXIST_TAG = "Exist";
	public static final String FILE_NAME_TAG = "Name";
	private Map views = new HashMap();
	private ArrayList viewsList = new ArrayList();

	/** the mining result whose metadata is provided
	 */
	private MiningResultDTO miningResults;

	/** Constructor
	 * @param miningResult
	 */
	public MetadataContentProviderImpl( MiningResultDTO miningResult ) {
		miningResults = miningResult;
		loadMetaViews();
	}

	/**
	 * Builds one VIEWERS XML document describing five fixed views and turns each child into a
	 * MetadataView. If parsing fails, the trace is printed and the provider is left with no views.
	 */
	private void loadMetaViews(){

		StringBuffer buf = new StringBuffer();
		buf.append("<" + "VIEWERS" + ">");
		buf.append(getViewXml("TABLEVIEW", "INPUTTABLE", "INPUTTABLE", true));
		buf.append(getViewXml("TABLEVIEW", "OUTPUTTABLE", "OUTPUTTABLE", true));
		buf.append(getViewXml("TABLEVIEW", "TARGETTABLE", "TARGETTABLE", true));
		buf.append(getViewXml("SOURCE", "SASSCORECODE", "SASCODE", true));
		buf.append(getViewXml("PROPERTIES", "PROPERTIES", "Properties", true));
		buf.append("</" + "VIEWERS" + "> ");

		String xmlString = buf.toString();
		Document doc = null;

		try {
			//create the xml Document from the string buffer
			doc = XML.parse(xmlString);
		}catch (Throwable t)

		{
			t.printStackTrace();
			return;
		}

		NodeList viewNodesList = doc.getElementsByTagName("VIEWERS");
		Node viewsNode = viewNodesList.item(0);

		//load views from the given node
		this.loadViews(viewsNode);

	}


	/**Load the viewer from a xml node
	 * @param viewersNode
	 */
	private void loadViews(Node viewersNode)
	{
		if (viewersNode == null)
			return;

		Node viewNode;

		NodeList viewNodeList = viewersNode.getChildNodes();

		// Child nodes can include whitespace text nodes from the spaces written by getViewXml.
		// Views are kept only when MetadataView.newInstance returns non-null, and each is keyed by
		// its element name.
		for (int i=0; i<viewNodeList.getLength(); i++) {
			viewNode = viewNodeList.item(i);

			//create the view with the given metadata
			MetadataView v = MetadataView.newInstance( miningResults.getKey(), viewNode );

			//cache the view in the views map if it has been instantiated
			if( null != v )
			{
				// Several views share the TABLEVIEW tag, so each later one replaces the earlier in
				// the map. The list keeps all of them, and getView can return only the last.
				views.put(viewNode.getNodeName(),  v );
				viewsList.add( v );
			}
		}

	}

	/**
	 * @param viewType
	 * @param description
	 * @param keyName
	 * @param autodisplay
	 * @return
	 */
	private String getViewXml(String viewType, String description, String keyName, boolean autodisplay){
		// Produces one element, for example <TABLEVIEW Description="INPUTTABLE" AutoDisplay="Y"
		// Icon="\"> <Keys> <KEY NAME="INPUTTABLE"/> </Keys> </TABLEVIEW>.
		final String iconStr = " Icon=\"";
		
		StringBuffer buf = new StringBuffer();
		buf.append("<");
		buf.append(viewType);
		buf.append(" Description=\"");
		buf.append(description);
		
		if(autodisplay){
			buf.append("\" AutoDisplay=\"Y\"");
			buf.append(iconStr);
		}
		else{
			buf.append("\" AutoDisplay=\"N\"");
			buf.append(iconStr);
		}
		buf.append("\\\"> ");
		buf.append("<" + "Keys" + "> ");
		buf.append("<" + "KEY" + " NAME=\"");
		buf.append(keyName);
		buf.append("\"/> ");
		buf.append("</" + "Keys" + "> ");
		buf.append("</");
		buf.append(viewType);
		buf.append(">");
		
		return buf.toString();
	}
	

	/** Return viewer content for the given view key
	 * @return
	 */
	public Object getViewData( String key ){
		// Keys match the KEY NAME values in the view XML, plus "PACKAGE" for the raw mining
		// result. Table keys return null when that table is absent, and unknown keys also return
		// null.
		if ("INPUTTABLE".equals(key)){
			if (miningResults.getInputTable() != null){
				return new MetadataTableModel(miningResults.getInputTable());
			}
		}else if ("OUTPUTTABLE".equals(key)){
			if (miningResults.getOutputTable() != null){
				return new MetadataTableModel(miningResults.getOutputTable());
			}
		}else if ("TARGETTABLE".equals(key)){
			if (miningResults.getTargetTable() != null){
				return new MetadataTableModel(miningResults.getTargetTable());
			}
		}else if("SASCODE".equals(key)){
			return miningResults.getScoreCode();
		}else if ("Properties".equals(key)){
			return getMetadataPropeties();
		}else if ("PACKAGE".equals(key)){
			return miningResults;
		}		
		
		return null;
	}


	/** Return view for the given view name. Return null if the view cannot be found.
	 * @param name
	 * @return
	 */
	public MetadataView getView(String name){

		if(views.containsKey(name)){
			return (MetadataView) views.get(name);
		}
			return null;

	}

	/**
	 * Return all available views for the provider
	 * @return
	 */
	public MetadataView[] getViews(){
		MetadataView[] va = null;
		va = (MetadataView[])viewsList.toArray(new MetadataView[0]);
		return va;
	}

	/** Return a map containing Metadata properties for a Mining Result.
	 * @return
	 */
	public Map<String, String> getMetadataPropeties()
	{
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("Id", miningResults.getId());
		properties.put("RepositoryKey", miningResults.getRepositoryKey());
		properties.put("ModelKey", miningResults.getModelKey());
		properties.put("MiningFunction", miningResults.getMiningFunction());
		properties.put("MiningAlgorithm", miningResults.getMiningAlgorithm());
		properties.put("Version", miningResults.getVersion());
		properties.put("WorkspaceName", miningResults.getWorkspaceName());
		properties.put("Name", miningResults.getName());
		properties.put("Description", miningResults.getDescription());
		properties.put("FileName", miningResults.getSpkFileName());
		properties.put("NodeDescription", miningResults.getNodeType());
		MRTargets targets = miningResults.getMrTargets();
		StringBuffer sb = new StringBuffer();
		// Target node IDs are joined with commas and no spaces, for example "N1,N2".
		for(MRTargetInfo info : targets.getMRTarget()){
			if (sb.length() != 0){
				sb.append(",");
			}
			sb.append(info.getNodeId());
		}
		properties.put("Target", sb.toString() );
		properties.put("Repository", miningResults.getModelRepositoryId());
		properties.put("CreatedBy", miningResults.getCreatedBy());
		//Provide localised date/time
		properties.put("CreatedDate",	getLocalisedTime(miningResults.getCreatedTimeRaw()));
		properties.put("NodeID",	miningResults.getNodeID());
		return properties;
	}
	/** Executed by client to terminate the metadata provider
	 */
	public void term()
	{
		// A view can sit in both the list and the map, so term may be called on it twice. After
		// this the provider holds no mining result.
		Iterator iter = viewsList.iterator();
		MetadataView  trv;
		// Terminate our MetadataView instances
		while ( iter.hasNext() )
		{
			trv = (MetadataView)iter.next();
			trv.term();
		}
		viewsList.clear();
		
		Collection collector = views.values();
		Iterator iter1 = collector.iterator();
		while ( iter1.hasNext() )
		{
			trv = (MetadataView)iter1.next();
			trv.term();
		}
		views.clear();
		miningResults = null;
		
	}

	/**
	 * @param rawTime
	 * @return
	 */
	private String getLocalisedTime(String rawTime)
	{
			// Expects epoch milliseconds as text and formats them in the default locale. Any parse
			// failure, such as null or non-numeric input, returns the raw string unchanged.
			String locTime = rawTime;
      Date localizedDate=null;          
         try   
         {
             localizedDate=new Date();
             localizedDate.setTime(Long.parseLong(rawTime));
                                      
             DateFormat df = DateFormat.getDateTimeInstance();         
             
             locTime = df.format(localizedDate);     
         }
         catch(Exception e)
         {}
        return locTime;
	}

	
}
