package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;

import java.io.Serializable;
import java.util.Map;

/**
 * An implementation of NodePort.
 */
public class NodePortImpl implements NodePort,Serializable {
	
	private static final long serialVersionUID = 1068849238725813232L;

	/**
	 * Name of the port
	 */
	private String _name;
	
	/**
	 * id of node to which this port belongs
	 */
	private String _nodeId;

	/**
	 * id of mining workspace
	 */
	private String _workspaceId;

	/**
	 * Name of meta data table.
	 */
	private String _metadataTable;
	
	/**
	 * Does metadata table exist?
	 */
	private boolean _metadataTableExists;

	
	/**
	 * Name of data table
	 */
	private String _dataTable;
	

	/**
	 * Does data table exist?
	 */
	private boolean _dataTableExists;

	/**
	 * The precomputed hashcode.
	 */
	private int _hashCode;
	
	/**
	 * The role of the port
	 */
	private String _role;

	/**
	 * The source node: if an input port
	 * 
	 */
	private String _sourceNode;
	
	/**
	 * The source port 
	 * 
	 */
	private String _sourcePort;

	/**
	 * Type of this port (1 for an input port)
	 */
	private int _type;
	
	/**
	 *  The node this port belongs to
	 */
	private transient MiningNode _node;

	
	public NodePortImpl(Map data){
		_name=(String)data.get("name");
		_role=(String)data.get("role");
		_dataTable=(String)data.get("DataTable");
		// Only "Y" in any case marks the table as present. A missing key or any other value means
		// absent.
		_dataTableExists="Y".equalsIgnoreCase((String) data.get("DataTableExists"));
		_metadataTable=(String)data.get("MetadataTable");
		_metadataTableExists="Y".equalsIgnoreCase((String)data.get("MetaDataTableExists"));
		// meta data to display an input port
		if(data.containsKey("sourcePort")){
		    _type= 1;
		    _sourcePort=(String)data.get("sourcePort");
		    _sourceNode=(String)data.get("sourceNode");	
		}
	}  
    
    /**
     * Ports built from an EMNodePort keep type 0 whatever their source fields say, so
     * getSourceNode and getSourcePort then ignore those fields.
     */
    public NodePortImpl(EMNodePort nodePort){
         _name=nodePort.getName();
         _metadataTable=nodePort.getMetadataTable();
         _metadataTableExists=nodePort.isMetadataTableExists();
         _dataTable=nodePort.getDataTable();
         _dataTableExists=nodePort.isDataTableExists();
         _role=nodePort.getRole();
         _sourceNode=nodePort.getSourceNode();
         _sourcePort=nodePort.getSourcePort();
    }

	/**
	 * These keys are capitalized, unlike the constructor's sourcePort and sourceNode. The flags
	 * are cast to Boolean and unboxed, so a missing key throws NullPointerException.
	 */
	public void setData(Map data){	
		// meta data to display an input port
		if(data.containsKey("SourceNode")){
		    _sourceNode=(String)data.get("SourceNode");	
		}
		if(data.containsKey("SourcePort")){
		    _sourcePort=(String)data.get("SourcePort");
		}
		_metadataTable=(String)data.get("MetadataTableName");
		_metadataTableExists=(Boolean)data.get("MetadataTableExists");
		_dataTable=(String)data.get("DataTableName");
		_dataTableExists=(Boolean)data.get("DataTableExists");
	}

	protected void setNode(MiningNode node){
		_node=node;
		_nodeId=node.getID();
	}

	public void setDataTableName(String name){
		_dataTable=name;
	}
	
	public void setDataTableExists(boolean exists){
		_dataTableExists=exists;
	}

	public void setMetadataTableName(String name){
		_metadataTable=name;
	}

	public void setMetadataTableExists(boolean exists){
		_metadataTableExists=exists;
	}


	public void setSourceNode(String node){
		_sourceNode=node;
	}

	public void setSourcePort(String port){
		_sourcePort=port;
	}
	    
    /**
     * @return the ID of the parent node
     */
    public String getNodeID(){
    	// _nodeId is set by setNode, so this is null until the port is given its node.
    	return _nodeId;
    }
 
    /**
     * @return the type of this port
     */
    public int getType(){
    	return _type;
    }
    

    /**
     * @see NodePort#getName()
     */
    @Override
    public String getName(){
    	return _name;
    }

    
    /**
     * @see NodePort#getRole()
     */
    @Override
    public String getRole(){
    	return _role;
    }


	/**
	 * @see NodePort#getSourceNode()
	 */
	@Override
	public String getSourceNode() {
    	// Only input ports report their stored source. Any other port is its own source: this
    	// node's id and this port's name.
    	if (_type==1)
    		return _sourceNode;
    	else
    		return getNodeID();
    }

	/**
	 * @see NodePort#getSourcePort()
	 */
	@Override
	public String getSourcePort() {
    	if (_type==1)
    		return _sourcePort;
    	else
    		return getName();
    }

    
   /**
    * @see NodePort#getMetadataTable()
    */
   @Override
   public String getMetadataTable() {
   	return  _metadataTable;
   }

	   
   /**
    * @see NodePort#existsMetadataTable()
    */
   @Override
   public boolean existsMetadataTable() {
   	return  _metadataTableExists;
   }
   

	/**
	 * @see NodePort#getDataTable()
	 */
	@Override
	public String getDataTable() {
	  	return _dataTable;
	}
	
	
	   
	 /**
	  * @see NodePort#existsDataTable()
	  */
	 @Override
	 public boolean existsDataTable() {
	   	return  _dataTableExists;
	 }

}// end class NodePortImpl
