/*
 * Keeps the nodes of a mining diagram keyed by ID, in insertion order, and links them through
 * parent and child ID lists stored on each node. A graph is built from a Layout by adding every
 * node first and then connecting them, since connections look nodes up by ID. merge overlays
 * properties from another graph, and clearPathUpTo clears a node and all of its ancestors.
 * getUpdates, flush and isModified walk every node to gather, commit or test pending changes.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.MiningDGraph;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connection;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MiningDGraphImpl implements MiningDGraph, Serializable {

    private static final long serialVersionUID = -285309162184983681L;

    /**
     * LinkedHashMap keeps insertion order, which is the order getNodes and getUpdates return.
     */
    private Map<String, MiningNode> _nodes;
    
    public MiningDGraphImpl() {    
        _nodes = new LinkedHashMap<String, MiningNode>();
    }
    
    public MiningDGraphImpl( Layout layout ) {
        this();
        
        Nodes nodes = layout.getNodes();
        for (EMNode emNode : nodes.getNode()) {
            add( new MiningNodeImpl( emNode ) );
        }  
        
        Connections connections = layout.getConnections();
        for (Connection connection : connections.getConnection()) {
                // Both ends must already be in the map, which is why every node is added before
                // any connection is read.
                MiningNode fromNode = getNode( connection.getFromNode() );
                MiningNode toNode   = getNode( connection.getToNode() );
                connect( fromNode, toNode );
        }
    }
    
    public void add( MiningNode node ) {        
        String id = node.getID();
        // A later node with an ID already present is ignored, so the first one added stays.
        if (!_nodes.containsKey( id )) {
            _nodes.put( id, node );
        }
    }

    public void remove( MiningNode node ) {
        String id = node.getID();
        if (_nodes.containsKey( id )) {
            // Works on the stored node, so a caller may pass any node with the same ID. Each
            // neighbour drops this ID from its lists before the node leaves the map.
            node = _nodes.get( id );
            //disconnect all of the parents and children of the node
            for (Iterator<String> parents = node.getParents(); parents.hasNext();) {
                String parentId = parents.next();
                MiningNode parent = this.getNode( parentId );
                if (parent != null) {
                    parent.removeChild( id );
                }
            }
            for (Iterator<String> children = node.getChildren(); children.hasNext();) {
                String childId = children.next();
                MiningNode child = getNode( childId );
                if (child != null) {
                    child.removeParent( id );
                }
            }
            //remove the node from the map
            _nodes.remove( id );
        }
    }

    public MiningNode[] getNodes() {
        MiningNode[] nodes = new MiningNode[_nodes.size()];
        int ix = 0;
        for (MiningNode node : _nodes.values()) {
            nodes[ix++] = node;
        }
        return nodes;
    }

    public MiningNode getNode( String id ) {
        return _nodes.get( id );
    }
    
    public boolean containsNode( String id ) {
        return _nodes.containsKey( id );
    }

    public void setComponents( ComponentMap cmap ) {
        for (MiningNode node : _nodes.values()) {
            node.setComponent( cmap.get( node.getComponentType() ) );
        }
    }

    public void clearPathUpTo( String nodeId ) {
        MiningNode node = getNode( nodeId );
        if (node == null) {
            return;
        }

        clearPathUpTo( node );
    }
    
    /**
     * Walks parent links depth first with no record of visited nodes. An ancestor reached by two
     * paths is cleared twice, and the parent links must not form a cycle. Because of the cast,
     * only MiningNodeImpl nodes can be cleared.
     */
    private void clearPathUpTo( MiningNode node ) {
        if (node == null) {
            return;
        }
        //clear values for this node
        ((MiningNodeImpl)node).clear();

        //recurse through every node in the path up to this node
        for (Iterator<String> parents = node.getParents(); parents.hasNext();) {
            String id = parents.next();
            clearPathUpTo( getNode( id ) );
        }
    }  

    public void merge( MiningDGraph graph ) {
        MiningNode[] nodes = graph.getNodes();
        for (int i = 0; i < nodes.length; i++) {
            MiningNode node = nodes[i];
            String id = node.getID();
            if (!containsNode( id )) {
                // A node new to this graph is added as the same object, not as a copy.
                add( node );
                continue;
            }
            
            Map properties = node.getProperties();           
            MiningNode myNode = getNode( id );
            Map myNodeProperties = myNode.getProperties();    
                        
            //copy all of the new properties to this graph's node properties
            myNodeProperties.putAll( properties );
            // The other node's properties overwrite same-named ones and leave the rest, and flush
            // then commits the merged set on this graph's node.
            myNode.setProperties( myNodeProperties );
            
            //flush the merged properties
            myNode.flush();
        }
    }

    public void connect( MiningNode node1, MiningNode node2 ) {
        // Both ends are updated so that parent and child lists stay symmetric; disconnect undoes
        // both.
        node1.addChild( node2.getID() );
        node2.addParent( node1.getID() );
    }

    public void disconnect( MiningNode node1, MiningNode node2 ) {
        node1.removeChild( node2.getID() );
        node2.removeParent( node1.getID() );
    }

    public MiningNode[] getUpdates() {     
        ArrayList<MiningNode> nodes = new ArrayList<MiningNode>();
 
        for (MiningNode node : _nodes.values()) {
            // Each copy carries only the node's type, ID, position, label, pending changes and
            // shared component, so callers get a snapshot of what changed without touching the
            // live nodes.
            MiningNode copy = new MiningNodeImpl( node.getComponentType(), node.getID(), node.getX(), node.getY(), node.getLabel(), node.getPendingChanges() );       
            copy.setComponent( node.getComponent() );
            nodes.add( copy );
        }      
        
        return nodes.toArray( new MiningNode[nodes.size()] );
    }

    public void flush() {
        for (MiningNode node : _nodes.values()) {
            node.flush();
        }
    }

    public boolean isModified() {
        // Returns true at the first modified node; an empty graph reports false.
        for (MiningNode node : _nodes.values()) {
            if (node.isModified()) {
                return true;
            }
        }
        return false;
    }

    public void setMissingProperties()
    {
        for (MiningNode node : _nodes.values()) {
            node.setMissingProperties();
        }
    }
}
