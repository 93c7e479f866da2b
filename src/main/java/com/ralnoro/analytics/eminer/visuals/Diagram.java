package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDGraph;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connection;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodeIds;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatusNodes;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.PointCompareUsingXAxis;
import com.ralnoro.analytics.eminer.visuals.util.PointCompareUsingYAxis;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDAnnotateComponent;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDModelEvent;
import com.ralnoro.graphics.components.pfd.PFDModelListener;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.graphics.components.pfd.PFDViewEvent;
import com.ralnoro.graphics.components.pfd.PFDViewListener;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.graphics.util.PrintSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides a panel that supports viewing a mining flow diagram. Text manipulation methods allow modification of tool labels. It also provides
 * a component allows users to view details of a mining flow.
 */
public class Diagram
    extends JPanel
    implements PFDModelListener, ItemListener, ItemSelectable, PFDViewListener
{
  private static final long serialVersionUID = -6805804251180186653L;

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.Diagram");
  protected PFDScrollView scrollable = null;

  private static final String WORKSPACE_CONNECTION_FAILURE_PATTERN = "org.omg.CORBA.COMM_FAILURE";

  private static boolean RUN_DEAD_CODE = false;
  /**
   * Class for handling the deletion of nodes and links to and from nodes.
   */
  private class PFDKeyAdapter
      implements KeyListener
  {
    /**
     * Handles the ctrl-x and delete keys.
     */
    public void keyPressed(KeyEvent e)
    {
      int keyCode = e.getKeyCode();

      if ((keyCode == KeyEvent.VK_X && e.isControlDown()) || (keyCode == KeyEvent.VK_DELETE))
      {
        PFDPrimitive[] primitives = pfdviewer.getSelectedPrimitives();

        if (primitives.length > 1)
        {
          deleteNode(primitives);
        }
        else if (primitives.length == 1)
        {
          PFDPrimitive p = primitives[0];
          if (p instanceof ToolNode)
          {
            deleteNode((ToolNode) p);
          }
          else if (p instanceof PFDLink)
          {
            disconnectNode((PFDLink)p);
          }
        }

      }
    }

    /**
     * Empty method--only here to satisfy KeyListener interface.
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Empty method--only here to satisfy KeyListener interface.
     */
    public void keyTyped(KeyEvent e)
    {
    }
  }

  /**
   * Return a display name for the given node ID based on the given component. The display name is provided by looking up the display
   * name associated with the given component and, if the node ID ends with digits, appending those digits to the end of the display name.
   *
   * @param ti - ToolInfo for component
   * @param nodeID - the name of the node
   */
  private static String getDescriptionForNodeID(ComponentInfo ti, String nodeID)
  {
    // Scanning starts at the last character, so an empty nodeID throws
    // StringIndexOutOfBoundsException. A nodeID made only of digits walks past index 0 and throws
    // as well.
    int ix = nodeID.length() - 1;
    StringBuffer digits = new StringBuffer();

    // Trailing digits are collected in their original order. For example, "Tree12" gives "12",
    // which the label format adds to the display name.
    while (Character.isDigit(nodeID.charAt(ix)))
    {
      digits.insert(0, nodeID.charAt(ix--));
    }

    // A null component info still yields a label, taken from the unknown-node resource text.
    String name = null;
    if (ti == null)
    {
      name = RB.getString("labels.node.unknown.txt");
    }
    else
    {
      name = ti.getDisplayName();
    }

    if (digits.length() > 0)
    {
      name = MessageFormat.format(RB.getString("labels.node.label.fmt.txt"), name, digits.toString());
    }

    return name;
  }

  /**
   * The event listener list.
   */
  private EventListenerList actionListeners = new EventListenerList();

  private boolean diagramEnabledFlag = true;

  private Vector listeners;
  private Vector<ItemListener> m_itemListeners = new Vector<ItemListener>();
  private EMPFDKeyAdapter _keyAdapter;

  /** The workspace containing this object */
  private MiningWorkspace _workspace;

  /** The nodes that are in this model. */
  private Map<String, ToolNode> nodeMap = new LinkedHashMap<String, ToolNode>();

  /** The PFD model for the EM diagram. */
  private PFDModel pfdmodel;

  /** The PFD viewer for displaying the EM diagram. */
  protected EMPFDView pfdviewer;

  private ToolNode selectedNode;

  /** The map of available components. */
  protected ComponentMap toolsMap;

  private boolean _ignoreEvent = false;
  
  /**
   * Create a diagram panel for a mining workspace whose nodes and connections are described by the given XML.
   *
   * @param workspace - the workspace to diagram.
   * @param nodes - the XML describing the nodes and connections.
   */
  public Diagram(MiningWorkspace workspace, String nodes)
  {
    if(RUN_DEAD_CODE)
    {
      PFDKeyAdapter keyAdapter = new PFDKeyAdapter();
    }
    
    _workspace = workspace;

    toolsMap = Main.getComponents();

    // Create the panel
    setLayout(new BorderLayout());

    // Create the EM PFD viewer for the diagram
    pfdviewer = new EMPFDView(this);

    // Disable the default cut, copy, paste, ctrl-D and delete accelerators
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.CUT);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.COPY);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.PASTE);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(KeyStroke.getKeyStroke("ctrl D").getKeyCode());
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(KeyEvent.VK_DELETE);

    // Keep a reference to the viewer's model
    pfdmodel = pfdviewer.getModel();

    // Populate the viewable model
    initializeModel(nodes);

    // And use a scrollable model
    scrollable = new PFDScrollView(pfdviewer);
    add(scrollable, BorderLayout.CENTER);

    _keyAdapter = new EMPFDKeyAdapter();
    pfdviewer.addKeyListener(_keyAdapter);

    // turn on listening to events
    pfdmodel.enableChangeUpdate();

    // create the renderables
    pfdviewer.buildRenderables();

    // add the diagram as a model listener to monitor for changes
    pfdmodel.addPFDModelListener(this);

    listeners = new Vector();
    pfdviewer.addItemListener(this);
    pfdviewer.addPFDViewListener(this);

  }

  /**
   * Create a diagram panel using a mining workspace that contains some nodes.
   *
   * @param workspace - the workspace to diagram.
   */
  public Diagram(MiningWorkspace workspace)
      throws ApplicationException, PlatformException
  {
      
    if(RUN_DEAD_CODE)
    {
      PFDKeyAdapter keyAdapter = new PFDKeyAdapter();
    }
    _workspace = workspace;

    toolsMap = Main.getComponents();

    // Create the panel
    setLayout(new BorderLayout());

    // Create the EM PFD viewer for the diagram
    pfdviewer = new EMPFDView(this);

    // Disable the default cut, copy, paste, ctrl-D and delete accelerators
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.CUT);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.COPY);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(EMPFDKeyAdapter.PASTE);
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(KeyStroke.getKeyStroke("ctrl D").getKeyCode());
    pfdviewer.getDefaultKeyAdapter().disableKeyStroke(KeyEvent.VK_DELETE);

    // Keep a reference to the viewer's model
    pfdmodel = pfdviewer.getModel();

    // Populate the viewer model
    initializeModel(workspace.getGraph());

    // And use a scrollable model
    scrollable = new PFDScrollView(pfdviewer);
    add(scrollable, BorderLayout.CENTER);

    _keyAdapter = new EMPFDKeyAdapter();
    pfdviewer.addKeyListener(_keyAdapter);

    // turn on listening to events
    pfdmodel.enableChangeUpdate();

    // create the renderables
    pfdviewer.buildRenderables();

    // add the diagram as a model listener to monitor for changes
    pfdmodel.addPFDModelListener(this);

    listeners = new Vector();
    pfdviewer.addItemListener(this);
    pfdviewer.addPFDViewListener(this);

  }


  /**
   *  Adds an ActionListener to this diagram.
   */
  public void addActionListener(ActionListener actionListener)
  {
    actionListeners.add(ActionListener.class, actionListener);
  }

  /**
   * Adds an ItemListener to the main component of this panel.
   */
  public void addItemListener(ItemListener itemListener)
  {
    m_itemListeners.add(itemListener);
    pfdviewer.addItemListener(itemListener);
  }

  /**
   * Add a node to the diagram at the node's location. The new node will be the only selected node after this call (all other nodes are deselected).
   *
   * @param node - the node to add into the diagram.
   *
   * @return the diagram tool node created from the mining node.
   */
  public ToolNode addNode(MiningNode node)
  {
    Point p = new Point(node.getX(), node.getY());
    // Workspace coordinates are converted into model space before the node is built.
    pfdviewer.ViewToModel(p);
    ToolNode tn = new ToolNode(this, node, p);

    pfdviewer.clearSelections();
    pfdviewer.getModel().addPrimitive(tn);

    // An existing entry with the same ID is replaced, and its old ToolNode stays in the model.
    nodeMap.put(node.getID(), tn);

    pfdviewer.selectPrimitive(tn);

    return tn;
  }

  /**
   * Add a node to the diagram. If no location is given, the node is placed in the center of the diagram. The new node will be the only selected node
   * after this call (all other nodes are deselected).
   *
   * @return the diagram tool node created.
   */
  private ToolNode addNode(ComponentInfo ti, String nodeID, Point p)
  {
    // Without a location, the node is put at the centre of the panel's current size. Before the
    // panel is laid out, that size is 0 by 0, so the point is (0, 0).
    if(p == null)
    {
      Dimension d = this.getSize();
      p = new Point(d.width/2, d.height/2);
    }
    ToolNode tn = new ToolNode(this,  p, ti, nodeID);
    pfdviewer.clearSelections();
    pfdviewer.getModel().addPrimitive(tn);

    // The node's name is its ID. deleteNode, saveState and modelChanged all find nodes in nodeMap
    // and in the workspace by this name.
    tn.setName(nodeID);


    String description = getDescriptionForNodeID(ti, nodeID);
    tn.setDescription(description);
    nodeMap.put(nodeID, tn);

    pfdviewer.selectPrimitive(tn);

    return tn;
  }

  /**
   * Add a node with the given label to the diagram. The new node will be the only selected node after this call (all other nodes are deselected).
   *
   * @return the diagram tool node created.
   */
  private ToolNode addNode(ComponentInfo ti, String nodeID, String label, Point p)
  {
      // The label passed in replaces the description derived from the ID.
      ToolNode tn = addNode(ti, nodeID, p);
      tn.setDescription(label);
      return tn;
  }
  /**
   *  Copies current diagram to clipboard.
   */
  public void copyToClipboard()
  {
    pfdviewer.copyImageToClipboard();
  }
  
  /**  
   *  Apply the canned layout to all of the nodes, even if they have valid coordinates.
   */  
  public void applyLayout()
  {
    // call the protected layout method with forced relayout
    boolean isHorizontalLayout = true;
    // Any orientation other than "Vertical", ignoring case, is treated as horizontal.
    if(this.getWorkspace().getOrientation().equalsIgnoreCase("Vertical"))
      isHorizontalLayout = false;
    
    // The primitives are rebuilt before the layout strategy is set, so doPFDLayout works on the
    // new model.
    recreatePFDPrimitivesUsingLocation(isHorizontalLayout);
    LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
     
    pfdviewer.setPFDLayout(layout);
    pfdviewer.doPFDLayout(true);
    
    
  }

  /**
   * doPFDLayout method requires that NODES must be present above the LINES vector for the layout
   * Strategy to work corrects for backward links.. So this means that primitives have to be sorted and recreated.
   */
  private void recreatePFDPrimitivesUsingLocation(boolean isHorizontalLayout)
  {
    
    //sort nodes by their location.
    

    Vector nodes = pfdviewer.getModel().getAllNodes();
    Vector links = pfdviewer.getModel().getAllLinks();

    if(isHorizontalLayout)
      Collections.sort(nodes, new PointCompareUsingYAxis());
    else
      Collections.sort(nodes, new PointCompareUsingXAxis());

    // A fresh model is filled with all nodes first, sorted by position, and then all links,
    // because the layout needs nodes before links to handle backward links.
    PFDModel newModel = new PFDModel();
    pfdviewer.setModel(newModel);
    
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();)
    {
      newModel.addPrimitive((PFDPrimitive)iterator.next());
    }
    for (Iterator iterator = links.iterator(); iterator.hasNext();)
    {
      newModel.addPrimitive((PFDPrimitive)iterator.next());
    }
    
    // This re-enables updates on the old model held in pfdmodel, not on the new one. The new model
    // only gets this diagram added as a listener.
    pfdmodel.enableChangeUpdate();
    newModel.addPFDModelListener(this);
    
    pfdviewer.updateUI();
    
  }
  

  /**
   *  Apply the canned layout with the given flow direction to all of the nodes, even if they have valid coordinates.
   */
  public void applyLayout(String orientation)
  {
    // call the protected layout method with forced relayout
    
    boolean isHorizontalLayout = false;
    // Here only "Horizontal", ignoring case, counts as horizontal. The sort axis follows the
    // workspace setting, while the flow direction comes from the argument.
    if(this.getWorkspace().getOrientation().equalsIgnoreCase("Horizontal"))
      isHorizontalLayout = true;
    
    recreatePFDPrimitivesUsingLocation(isHorizontalLayout);
    LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
    logger.debug("Setting flow direction to "+ orientation);
    layout.setFlowDirection(orientation);
    pfdviewer.setPFDLayout(layout);
    pfdviewer.doPFDLayout(true);

  }
  private void clearBorders()
  {
    PFDModel pfdm = pfdviewer.getModel();
    int numPrimitives = pfdm.getNumPrimitives();

    for (int i=0; i < numPrimitives; i++) {
      PFDPrimitive p = pfdm.getPrimitive(i);

      if (p instanceof ToolNode) {
        ToolNode tn = (ToolNode) p;
        PFDPen pen = tn.getPen();
        pen.setStyle(0);
        pen.setColor(Color.black);
        pen.setLineWidth(1.0F);

        tn.setMessage(null);
      }


    }

    repaint();

  }

  /**
   * Deselect the nodes.
   */
  protected void clearSelections()
  {
    pfdviewer.clearSelections();
  }

  /**
   * Connect the selected node to the nodes the user chooses in a dialog.
   */
  protected void connectNode()
  {
    ToolNode fromNode = this.getSelectedNode();
    if (fromNode != null)
    {
      Vector v_allPossibleNodes = pfdviewer.getModel().getAllNodes();

      Vector<ToolNode> toVector = new Vector<ToolNode>();

      PFDLink link = null;

      //  Remove the current child nodes from the new link list
      int numChild = pfdviewer.getModel().getChildCount(fromNode);
      for (int j = 0; j < numChild; j++)
      {
        ToolNode childToolNode = (ToolNode) pfdviewer.getModel().getChild(fromNode, j);
        v_allPossibleNodes.remove(childToolNode);
      }

      //  Remove the current parents nodes from the new link list - also Remove the grandparent and high order ancestor nodes of the current parents from the new link list
      Vector<ToolNode> removedParents = new Vector<ToolNode>();
      // All ancestors are excluded, not only direct parents, so a new link can never close a
      // cycle.
      getAncestors(removedParents, fromNode);
      for (int j = 0; j < removedParents.size(); j++)
      {
        ToolNode parentToolNode = removedParents.get(j);
        v_allPossibleNodes.remove(parentToolNode);
      }

      // Leave out the node itself and data source tools
      for (int i = 0; i < v_allPossibleNodes.size(); i++)
      {
        ToolNode m_toolNode = (ToolNode) v_allPossibleNodes.get(i);
        if (m_toolNode != fromNode)
        {
          ComponentInfo m_componentInfo = m_toolNode.getToolInfo();
          // Components named DataSource, ignoring case, are never offered as link targets.
          if (!m_componentInfo.getName().equalsIgnoreCase("DataSource"))
          {
            toVector.addElement(m_toolNode);
          }
        }
      }

      try
      {
        NodeConnectionDialog ncd = new NodeConnectionDialog(fromNode, toVector);

        ncd.show();
        ToolNode[] selToNodes = ncd.getSelectedToNodes();
        ncd.term();
        if (selToNodes != null)
        {
        	for (int k=0;k<selToNodes.length;k++)
        	{
        		ToolNode selToNode = selToNodes[k];
        		// Only the most recent link is remembered. If a later connect call fails, earlier
        		// links in the loop stay in the model and only the last one is removed.
        		link = new PFDLink(fromNode.getOutputPort(), selToNode.getInputPort());

        		pfdviewer.getModel().addPrimitive(link);
        		// The link is added to the model before the workspace connection is made, and it
        		// is rolled back in the catch block if that fails.
        		_workspace.connectNodes(fromNode.getNodeLabel(), selToNode.getNodeLabel());
        		
        	}
        }
      }
      catch (Throwable e)
      {
        if (link != null)
        {
          pfdviewer.getModel().removePrimitive(link);
        }

        ExceptionHandler.handle(e);
      }
    }

  }

  /**
   * Copy the selected nodes and links to the clipboard.
   */
  public void copyNode()
  {
    PFDPrimitive[] primitives = pfdviewer.getSelectedPrimitives();
    if (primitives.length <= 0)
    { 
      return;
    }
    // The diagram is saved first so that the workspace copy sees the current positions and labels.
    save();
    CopyNodes nodes = new CopyNodes();
    Connections connections = new Connections();
    // 99999 works as "no minimum yet". Coordinates at or above it leave the offsets wrong.
    int minX = 99999;
    int minY = 99999;
    ToolNode upperLeftNode = null;
    for (int i = 0; i < primitives.length; i++)
    {
      PFDPrimitive p = primitives[i];
      if (p instanceof ToolNode)
      {
        ToolNode toolNode = (ToolNode) p;

        CopyNode node = new CopyNode();
        node.setId(toolNode.getNodeLabel());
        
        int x = toolNode.getX();
        int y = toolNode.getY();
        // A node becomes upperLeftNode only when it lowers both the X and Y minimum at once.
        // Otherwise the node set earlier is kept, which may not be the true corner.
        boolean isLeftmost = false;
        if (x < minX)
        {
          minX = x;
          isLeftmost = true;
        }
        if (y < minY)
        {
          minY = y;
          if(isLeftmost)
            upperLeftNode = toolNode;
        }
        node.setX(toolNode.getX());
        node.setY(toolNode.getY());
        
        
        nodes.getNode().add(node);
      }
      else if (p instanceof PFDLink)
      {
        PFDLink link = (PFDLink) p;
        // Link endpoints are assumed to be ToolNodes. Any other node type throws
        // ClassCastException.
        String fromNodeId = ((ToolNode) (Object) link.getFromNode()).getNodeLabel();
        String toNodeId = ((ToolNode) (Object) link.getToNode()).getNodeLabel();
        Connection connection = new Connection();
        connection.setFromNode(fromNodeId);
        connection.setToNode(toNodeId);
        connections.getConnection().add(connection);

      }
    }
    for(CopyNode node : nodes.getNode())
    {
      // Copied node positions are shifted so the smallest X and Y become 0. For example, nodes at
      // (120, 80) and (200, 50) become (0, 30) and (80, 0).
      node.setX(node.getX() - minX);
      node.setY(node.getY() - minY);
    }
    
    // Keep track of the offset of the upper left node relative to
    // the copied area so the nodes keep their relative locations.
    int upperLeftX = 0;
    int upperLeftY = 0;
    if(upperLeftNode != null)
    {
     upperLeftX = upperLeftNode.getX() - minX;
     upperLeftY = upperLeftNode.getY() - minY;
    }
    
    String copySource = null;
    // The workspace copy runs only when something was collected. When nothing is collected or the
    // copy fails, copySource stays null.
    if(nodes.getNode().size() > 0 || connections.getConnection().size() > 0)
    {
      try
      {
        // The application is disabled during the server call and always re-enabled in the finally
        // block.
        Main.setEnabled(false);
        copySource = _workspace.copy(nodes, connections);
      }
      catch (Throwable e)
      {
        ExceptionHandler.handle(e);
      }
      finally
      {
        Main.setEnabled(true);
      }

    }
    //  Prefix the upper left offset to the copied text.
    String template = "%d,%d%s";
  
    // The clipboard text is "x,y" followed by the copied XML. For example, an offset of (0, 30)
    // gives "0,30<...>". A null source is written as the text "null".
    copySource = String.format(template, upperLeftX, upperLeftY, copySource);
   
    //  Write the text string to the clip board
    StringSelection data = new StringSelection(copySource);
    // The application-wide clipboard is used, not the system clipboard.
    MainWindow.clipboard.setContents(data, data);
    
    
  }

  /**
   * Remove the given items from the view and model.
   */
  protected void deleteNode(PFDPrimitive[] primitives)
  {
      pfdviewer.clearSelections();
      
      PFDPrimitive p = null;
      
      for (int i = 0; i < primitives.length; i++)
      {
          p = primitives[i];
          // Removing a primitive fires modelChanged, which also deletes the node or link in the
          // workspace.
          pfdviewer.getModel().removePrimitive(p);

          String nodeid = p.getName();
          // nodeMap is keyed by node name, so links and other primitives with unrelated names
          // leave it unchanged.
          if (nodeMap.containsKey(nodeid))
          {
              nodeMap.remove(nodeid);
          }
      }
  }
  
  /**
   * Remove the given node from the view and model.
   */
  protected void deleteNode(ToolNode toolNode)
  {
      pfdviewer.clearSelections();
      pfdviewer.getModel().removePrimitive(toolNode);

      String nodeid = toolNode.getName();
      if (nodeMap.containsKey(nodeid))
      {
          nodeMap.remove(nodeid);
      }
  }
  
  
  /**
   * Remove the selected items from the view and model.
   */
  protected void deleteSelectedItems()
  {
      PFDPrimitive[] primitives = pfdviewer.getSelectedPrimitives();
      deleteNode(primitives);
  }
  
  /**
   * Enable or disable the diagram for editing.
   *
   * @param b true to enable editing, false otherwise.
   */
  public void diagramEnabled(boolean b)
  {
    pfdviewer.PFDViewerEnabled(b);

    if (b)
    {
      diagramEnabledFlag = true;
    }
    else
    {
      diagramEnabledFlag = false;
    }
  }

  /**
   * Remove the given link from the view and model.
   */
  protected void disconnectNode(PFDLink link)
  {

	  pfdviewer.clearSelections();
	  pfdviewer.getModel().removePrimitive(link);
  }

  /**
   * Remove the selected links from the view and model.
   */
  protected void disconnectSelectedLink()
  {
      PFDPrimitive[] primitives = pfdviewer.getSelectedPrimitives();
      
      // Only the first selected item is checked. With an empty selection this throws
      // ArrayIndexOutOfBoundsException, and a mixed selection can throw ClassCastException when a
      // later item is not a link.
      if (primitives[0] instanceof PFDLink)
      {
          for (int i = 0; i < primitives.length; i++)
          {
          	disconnectNode((PFDLink)primitives[i]);         
          }
      }
  }

  /**
   * Remove links between the selected node and its parent or child nodes. The user chooses in a dialog which connected nodes to disconnect.
   */
 
  protected void disconnectSelectedLinks()
  {
    ToolNode fromNode = this.getSelectedNode();
    if (fromNode != null)
    {
      Vector<ToolNode> toVector = new Vector<ToolNode>();

      // Add the current child and parent nodes to the new link list
      int numChild = pfdviewer.getModel().getChildCount(fromNode);
      for (int j = 0; j < numChild; j++)
      {
        ToolNode childToolNode = (ToolNode) pfdviewer.getModel().getChild(fromNode, j);
        toVector.add(childToolNode);
      }
      int numParent = pfdviewer.getModel().getParentCount(fromNode);
      for (int i = 0; i < numParent; i++)
      {
        ToolNode parent = (ToolNode) pfdviewer.getModel().getParent(fromNode, i);
        if (!toVector.contains(parent))
        {
          toVector.add(parent);
        }
      }

      Vector v = pfdviewer.getModel().getAllLinks();
      // Links are copied into an array so that removing links inside the loop does not change the
      // collection being scanned.
      Object[] allLinks = v.toArray();

      try
      {
        NodeConnectionDialog ncd = new NodeConnectionDialog(fromNode, toVector);
        ncd.setDialogTitle("titles.nodedisconnectdialog.txt");
        ncd.setNodeLabel("messages.nodedisconnection.connectsto.fmt.txt");
        ncd.show();
        ToolNode[] selToNodes = ncd.getSelectedToNodes();
        ncd.term();

        if (selToNodes != null)
        {
          for (int k = 0; k < selToNodes.length; k++)
          {
            ToolNode selToNode = selToNodes[k];
            // Links are matched by node name in either direction, and only the first match is
            // removed for each chosen node.
            for (int i = 0; i < allLinks.length; i++)
            {
              ToolNode checkFromNode = (ToolNode) (Object) ((PFDLink)allLinks[i]).getFromNode();
              ToolNode checkToNode = (ToolNode) (Object) ((PFDLink)allLinks[i]).getToNode();
              if (fromNode.getName().equals(checkFromNode.getName()) && selToNode.getName().equals(checkToNode.getName()))
              {
                // Model removal also fires modelChanged, which disconnects the pair in the
                // workspace.
                pfdviewer.getModel().removePrimitive((PFDLink) allLinks[i]);
                break;
              }
              else if (fromNode.getName().equals(checkToNode.getName()) && selToNode.getName().equals(checkFromNode.getName()))
              {
                pfdviewer.getModel().removePrimitive((PFDLink) allLinks[i]);
                break;
              }
            }
          }
        }
      }
      catch (Throwable e)
      {
        ExceptionHandler.handle(e);
      }
    }

  }

  /**
   * Take care of removing all listener and subcomponent from the diagram panel.
   */
  public void dispose()
  {
    if (nodeMap != null)
    {
      // Ports and child primitives are stripped from each node so the nodes do not keep references
      // into the view.
      for (Map.Entry<String, ToolNode> entry : nodeMap.entrySet())
      {
        ToolNode node = entry.getValue();
        node.removeAllInputPorts();
        node.removeAllOutputPorts();
        node.removeAllPrimitives();
      }
    }

    if (pfdviewer != null)
    {
      if (scrollable != null)
      {
        // remove listeners on the underlying diagram viewer
        pfdviewer.removePFDViewListener(scrollable);
        pfdviewer.removePropertyChangeListener(scrollable);
        pfdviewer.getModel().removePFDModelListener(scrollable);

        MouseWheelListener[] listeners = scrollable.getMouseWheelListeners();
        if(listeners != null)
        {
          for(int index = 0; index < listeners.length; index++)
          {
            scrollable.removeMouseWheelListener(listeners[index]);
          }
        }
        scrollable.removeAll();
      }
      // scrollable is cleared here, so the later annotate listener removal is passed null.
      scrollable = null;
      pfdviewer.removeKeyListener(_keyAdapter);
      
      pfdviewer.removePFDViewListener(this);

      for(int itemListenerIndex = 0; itemListenerIndex < m_itemListeners.size(); itemListenerIndex++)
      {
        pfdviewer.removeItemListener(m_itemListeners.get(itemListenerIndex));
      }

      if(pfdmodel != null)
      {
        pfdmodel.removePFDModelListener(this);
        pfdmodel = null;
      }
      PFDAnnotateComponent annotate = pfdviewer.getAnnotateComponent();
      if (annotate != null)
      {
        annotate.getPFDAnnotate().removePropertyChangeListener(scrollable);
      }
      pfdviewer.dispose();

      pfdviewer = null;
    }

    _keyAdapter = null;
    
    m_itemListeners.clear();
    m_itemListeners = null;
    if(listeners != null)
      listeners.clear();
    listeners = null;

    actionListeners = null;

    // All fields are set to null, so no method that uses them may be called after dispose; it and
    // a second dispose call would throw NullPointerException.
    nodeMap.clear();
    nodeMap = null;

    selectedNode = null;
    removeAll();
  }

  /**
   * Notify all listeners that have registered interest for notification on this event type.
   */
  protected void fireActionPerformed(ActionEvent ae)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = actionListeners.getListenerList();

    // Process the listeners last to first, notifying those
    // that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      ((ActionListener) listeners[i + 1]).actionPerformed(ae);
    }
  }

  /**
   * Collect all ancestors of the given node into the vector.
   */
  private void getAncestors(Vector<ToolNode> vector, ToolNode node)
  {
    int numParent = pfdviewer.getModel().getParentCount(node);
    for (int i = 0; i < numParent; i++)
    {
      ToolNode parent = (ToolNode) pfdviewer.getModel().getParent(node, i);
      // A node reached by several paths is recorded only once, but its ancestors are walked again
      // each time it is reached.
      if (!vector.contains(parent))
      {
        vector.add(parent);
      }
      getAncestors(vector, parent);
    }
  }

  protected Clipboard getClipboard()
  {
    return pfdviewer.getClipboard();
  }

  /**
   * Returns the diagram pfd viewer.
   */
  public EMPFDView getEMPFDView()
  {
    return pfdviewer;
  }

  /**
   * Get the named node.
   *
   * @param nodeid - of the node to obtain from the diagram.
   *
   * @return the tool node found in the diagram or null if no such node is present.
   */
  public ToolNode getNode(String nodeid) {
    if (nodeid == null)
      return null;

    // Lookups trim the ID, but keys are stored untrimmed, so IDs with surrounding spaces are never
    // found.
    return nodeMap.get(nodeid.trim());
  }

  /**
   * Return the number of primitives contained in this diagram.
   */
  public int getNodeCount()
  {
    PFDModel pfdm = pfdviewer.getModel();
    // Links are counted as well as nodes, because this returns the primitive count.
    return pfdm.getNumPrimitives();
  }

  /**
   * Get the label of the named node.
   *
   * @param nodeid - of the node of interest.
   *
   * @return the label on the tool node found in the diagram, an empty string if no such node is present, or null if nodeid is null.
   */
  public String getNodeLabel(String nodeid)
  {
    if (nodeid == null)
      return null;

    // An unknown ID gives an empty string, which callers can tell apart from the null returned for
    // a null ID.
    ToolNode tn = getNode(nodeid);
    if (tn == null)
      return "";

    return tn.getTitleText();
  }

  /**
   * Get the diagram view scaling factor.
   *
   * @return the diagram view scale factor or -1.00 to indicate a scale factor that fits the diagram in the view.
   */
  public double getScale()
  {
    // -1 stands for scale-to-fit, which matches setScale, where any negative value turns
    // scale-to-fit on.
    if (pfdviewer.isScaleToFit())
      return -1.00;

    return pfdviewer.getScale();
  }

  /**
   * Get the selected diagram tool node, if only one diagram tool node in the selection, otherwise null.
   *
   * @return the selected diagram tool node or null to indicate no node or multiple node selection.
   */
  protected ToolNode getSelectedNode()
  {
    return selectedNode;
  }

  /**
   * Return an array of selected objects in the diagram.
   */
  public Object[] getSelectedObjects()
  {
      return pfdviewer.getSelectedObjects();
  }

  /**
   * Return an array with all selected primitives
   */
  protected PFDPrimitive[] getSelectedPrimitives()
  {
      return (PFDPrimitive[]) pfdviewer.getSelectedPrimitives();
  }

  /**
   * Copy the location and label of each diagram node into the workspace graph.
   */
  void saveState() throws ApplicationException, PlatformException
  {

	  MiningDGraph graph = _workspace.getGraph();
	  PFDModel pfdm = pfdviewer.getModel();
	  int numPrimitives = pfdm.getNumPrimitives();

    for (int i=0; i < numPrimitives; i++)
    {
      PFDPrimitive p = pfdm.getPrimitive(i);
      if(p instanceof ToolNode){
        ToolNode tn   = (ToolNode) p;
        String nodeId = tn.getName();
        // Every ToolNode name is expected to exist in the workspace graph; a missing one causes a
        // NullPointerException.
        MiningNode mn = graph.getNode(nodeId);

        // The node's reference spot point is stored, not its bounding corner, and it is truncated
        // to int.
        Point pt      = (tn).getSpotLocation(1, null);
        String label  = tn.getDescription();
        mn.setX((int)pt.getX());
        mn.setY((int)pt.getY());
        mn.setLabel(label);
      }
    }
  }

  /**
   * Returns a reference to the workspace associated with this diagram panel.
   */
  public MiningWorkspace getWorkspace()
  {
    return _workspace;
  }

  private void initializeModel(MiningDGraph graph)
  {
    MiningNode[] nodes = graph.getNodes();
    boolean needToApplyLayout = false;
    PFDModel pfdm = pfdviewer.getModel();
    pfdm.removeAllPrimitives();

    // One Point is reused for every node. This relies on ToolNode not keeping the instance passed
    // to it.
    Point p = new Point(0,0); 

    for (int i=0; i < nodes.length; i++)
    {
      MiningNode node = nodes[i];        
      int x = node.getX();
      int y = node.getY();

      // Nodes with a negative coordinate are placed at the panel centre first, and the whole
      // diagram is then relaid out once all links exist.
      if (x >= 0 && y >= 0)
      {
        p.setLocation(x,y);
        addNode(node.getComponent(), node.getID(), node.getLabel(), p);
      }
      else
      {
        needToApplyLayout = true;
        addNode(node.getComponent(), node.getID(), node.getLabel(), null);
      }

    }

    // Each addNode call leaves its new node selected, so the selection is cleared once every node
    // is placed.
    clearSelections();

    // Add the links between nodes.
    for (int i=0; i < nodes.length; i++)
    {
      MiningNode node = nodes[i];
      // Children that are not in nodeMap are skipped, so links to nodes missing from the diagram
      // are not drawn.
      if (nodeMap.containsKey(node.getID()))
      {
        ToolNode from = nodeMap.get(node.getID());
        Iterator<String> children = node.getChildren();
        while (children.hasNext())
        {
          Object child = children.next();
          if (nodeMap.containsKey(child))
          {
            ToolNode to = nodeMap.get(child);
            pfdm.addPrimitive(new PFDLink(from.getOutputPort(), to.getInputPort()));
          }
        }
      }
    }
    // Layout runs after the links are added because the layered strategy orders nodes by their
    // connections.
    if (needToApplyLayout)
      applyLayout();
      
  }

  /**
   * Initialize the contents of the diagram viewer model by populating it with the nodes and connections described by the given XML.
   */
  private void initializeModel(String nodesXML)
  {
    Document doc = null;
    try
    {
      doc = XML.parse(nodesXML);
    }
    catch (Throwable t)
    {
      // Any parse failure, checked or not, is rethrown as IllegalArgumentException carrying only
      // the message, so the constructor fails before the viewer is wrapped in a scroll view.
      throw new IllegalArgumentException(t.getMessage());
    }

    Node root = doc.getDocumentElement();

    NodeList children = root.getChildNodes();
    Node nodes = null;

    for (int i = 0; i < children.getLength(); i++)
    {
      Node n = children.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE)
      {
        if (n.getNodeName().equals("NODES"))
        {
          nodes = n;
        }
      }
    }

    // A document without a NODES child of the root yields an empty diagram and skips layout.
    if (nodes == null)
      return;

    NodeList nodes_l = nodes.getChildNodes();

    boolean needToApplyLayout = false;

    Point p = new Point(0, 0);

    for (int i = 0; i < nodes_l.getLength(); i++)
    {
      Node n = nodes_l.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE)
      {
        NamedNodeMap attrs = n.getAttributes();

        String component = XML.getAttribute(attrs, "COMPONENT");

        String nodeLabel = XML.getAttribute(attrs, "ID");
        String x = XML.getAttribute(attrs, "X");

        String y = XML.getAttribute(attrs, "Y");       
        
        String label = XML.getAttribute(attrs, "DESCRIPTION");
        
        int xpos = -1;
        int ypos = -1;

        try
        {
          // A coordinate that fails to parse leaves its axis at -1, which sends the node through
          // automatic layout below. Fractional values are truncated toward zero, so "12.9" becomes
          // 12.
          xpos = (int) Double.parseDouble(x);
          ypos = (int) Double.parseDouble(y);
        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
        }
        catch (NullPointerException e)
        {
          // A missing X or Y attribute also leaves its axis at -1.
        }

        ComponentInfo ti = toolsMap.get(component);

        // Only an exact -1 on either axis triggers layout; other negative values are placed as
        // given.
        if (xpos != -1 && ypos != -1)
        {
          p.setLocation(xpos, ypos);
          addNode(ti, nodeLabel, label, p);
        }
        else
        {
          needToApplyLayout = true;
          addNode(ti, nodeLabel, label, null);
        }

      }
    }

    // Connections are found anywhere in the document, not only under the NODES element.
    NodeList connection_l = doc.getElementsByTagName("CONNECTION");

    PFDModel pfdm = pfdviewer.getModel();
    clearSelections();

    for (int i = 0; i < connection_l.getLength(); i++)
    {
      Node n = connection_l.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE)
      {
        NamedNodeMap attrs = n.getAttributes();

        String from = XML.getAttribute(attrs, "FROM");
        String to = XML.getAttribute(attrs, "TO");

        if (from != null && to != null)
        {
          // Self-links, blank endpoints and endpoints naming no known node are dropped without
          // notice.
          if (!from.equals(to))
          {
            if (!to.trim().equals("") && !from.trim().equals(""))
            {
              if (nodeMap.containsKey(from) && nodeMap.containsKey(to))
                pfdm.addPrimitive(new PFDLink(nodeMap.get(from).getOutputPort(), nodeMap.get(to).getInputPort()));
            }
          }
        }
      }
    }

    if (needToApplyLayout)
    {
      applyLayout();
    }


  }

  public boolean isDiagramEnabled()
  {
    return diagramEnabledFlag;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Track the selected node and update the accessible description.

    Object selectedElement = e.getItem();

    // When a link is selected, the accessible description names both end labels. Links whose ends
    // have the same label are left undescribed.
    if (selectedElement instanceof PFDLink)
    {
        PFDLink link = (PFDLink) selectedElement;

        PFDPort from = link.getFromPort();
        PFDPort to = link.getToPort();

        if (from == null || to == null)
          return;

        String fromNode = null;
        String toNode = null;

        PFDAbstractNode fn = from.getParentNode();

        if (!(fn instanceof ToolNode))
          return;

        fromNode = ((ToolNode) fn).getDescription();

        PFDAbstractNode tn = to.getParentNode();

        if (!(tn instanceof ToolNode))
          return;

        toNode = ((ToolNode) tn).getDescription();

        if (fromNode == null || toNode == null)
          return;

        if (fromNode.equals(toNode))
          return;

        getAccessibleContext().setAccessibleDescription("Link from " + fromNode + " to " + toNode + " is selected.");  
            
      
    }

    // Check to see if the node is selected.
    
    if (!(selectedElement instanceof ToolNode)) // If selectedNode is not tool node do nothing.
      return;

    // Check to see if the item event was generated by an EMPFDView
    Object source = e.getSource();
    if (!(source instanceof EMPFDView))
      return;

    ToolNode toolNode = (ToolNode) selectedElement;
    EMPFDView pfdview = (EMPFDView) source;

    // The shared workspace for actions is set to this diagram whenever one of its nodes is
    // selected.
    WorkspaceAction.setWorkspace(_workspace);

    PFDPrimitive[] primitives = pfdview.getSelectedPrimitives();
    
    //If more than one node is selected, selectedNode is set to null.
    if(primitives.length == 1)
    {
      selectedNode = toolNode;

      String newAccessibleDescription = "Node " + toolNode.getDescription() + " is selected.";

      getAccessibleContext().setAccessibleDescription(newAccessibleDescription);
    }
    else
    {
      selectedNode = null;
      String newAccessibleDescription = "No Node is selected.";
      getAccessibleContext().setAccessibleDescription(newAccessibleDescription);
    }
  }

  // Listens to model changes and mirrors removed nodes and links in the workspace.
  
  public void modelChanged(PFDModelEvent e)
  {
    
    // If we are in the middle of operations that dynamically add and remove stuff, ignore the event.
    if(this._ignoreEvent)
      return;
    
    int type = e.getType();

    // primitive removed
    if (type == 5)
    {
      PFDPrimitive p = e.getPrimitive();

      // Removing a port does not change the workspace.
      if ((Object) p instanceof PFDPort)
      {
        return;
      }

      if (p instanceof ToolNode)
      {
        String nodeid = p.getName();
        
        try
        {
          // The workspace node is deleted first, and the map entry is dropped only if that
          // succeeds. On failure the node is gone from the view but stays in nodeMap.
          _workspace.deleteNode(p.getName());

          if (nodeMap.containsKey(nodeid))
          {
            nodeMap.remove(nodeid);
          }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
      }

      else if (p instanceof PFDLink)
      {
        PFDLink link = (PFDLink) p;

        PFDPort from = link.getFromPort();
        PFDPort to = link.getToPort();

        if (from == null || to == null)
          return;

        String fromNode = null;
        String toNode = null;

        PFDAbstractNode fn = from.getParentNode();

        if (!(fn instanceof ToolNode))
          return;

        fromNode = ((ToolNode) fn).getName();

        PFDAbstractNode tn = to.getParentNode();

        if (!(tn instanceof ToolNode))
          return;

        toNode = ((ToolNode) tn).getName();

        if (fromNode == null || toNode == null)
          return;

        // Links whose two ends have the same name are not sent to the workspace.
        if (fromNode.equals(toNode))
          return;

        try
        {
          _workspace.disconnectNodes(fromNode, toNode);
        }
        catch (Throwable ex)
        {
          // A failed disconnect returns early and skips the NodeAction refresh.
          return;
        }

      }
      NodeAction.refresh();

    }

  }

  public double getLeastYCoOrdinate(NodeList nodes_l){
    // The minimum is seeded only from item 0. If item 0 is not an element, or no Y is below 0, the
    // result stays 0.
    double minVal = 0;
    for (int i=0;i<nodes_l.getLength();i++)
           {
             Node n =  nodes_l.item(i);
             if (n.getNodeType() == Node.ELEMENT_NODE)
             {
               NamedNodeMap attrs = n.getAttributes();

               // A node element without a Y attribute throws NullPointerException.
               Node ynode = attrs.getNamedItem("Y");
               String y = ynode.getNodeValue();
               int ypos=-1;

               try {
                 ypos = (int) Double.parseDouble(y);
                 if(i==0)
                  minVal = ypos;
                 else
                 {
                  if(ypos < minVal)
                   minVal = ypos;
                 }
               } catch (NumberFormatException e) {
                    e.printStackTrace();
               }

                 }
            }
    return minVal;

  }

  /**
  *  Paste nodes into the current diagram.
  *
  */
  public void pasteNode()
  {
        
    try
    {
      // The current positions are saved before pasting, because the model is rebuilt from the
      // workspace graph afterwards. A failed save is only logged.
      saveState();
    }
    catch (Exception e1)
    {
      logger.debug(e1.getMessage());       
    }    

    // Nodes are pasted at the last mouse position, converted into model coordinates.
    Point p     =  new Point(pfdviewer.XMouseLoc, pfdviewer.YMouseLoc);
    pfdviewer.ViewToModel(p);
    
    int X = p.x;
    int Y = p.y;

    
    Transferable clipData   = MainWindow.clipboard.getContents(MainWindow.clipboard);
      String clipXML        = null;
      
      // Clipboard contents that are not text make the method return silently.
      if (clipData != null) {
          try 
          {
           clipXML = (String) clipData.getTransferData(DataFlavor.stringFlavor);
          }
          catch(UnsupportedFlavorException ee)
          {
            return;
          }
          catch(IOException ee)
          {
            return;
          }
          
          //  Only paste valid XML.
          
          if (this.validateNodeXML(clipXML))
          { 
            //  Call the paste method on the workspace.
            try
            {
              Main.setEnabled(false);
              _workspace.paste(clipXML, X, Y);
              // The whole model is rebuilt from the workspace graph after the paste, because the
              // pasted nodes exist only on the workspace side.
              this.initializeModel(_workspace.getGraph());
              this.repaint();
              // After pasting, the node whose stored position equals the paste point exactly is
              // selected, if one exists.
              this.selectNode(X,Y);
            }
            catch (Throwable e)
            {
              ExceptionHandler.handle(e);
              return;
            }
            finally
            {
              Main.setEnabled(true);
            }                    
          }               
          else
          {
              JOptionPane.showMessageDialog(this, RB.getString("messages.diagram.incorrectXMLformat.txt"), RB.getString("titles.messageDialog.invalidformat.txt"), JOptionPane.ERROR_MESSAGE);
          }
      }
    }

  /**
  *  Select the node located at the given X and Y coordinate.
  */
  protected void selectNode(int X, int Y)
  {
    ToolNode tn;
    MiningNode node;
    MiningNode[] nodes = _workspace.getGraph().getNodes();
    for (int i=0;i<nodes.length;i++)
    {
        node = nodes[i];
        int yCoord = node.getY();
        int xCoord = node.getX();
        if (xCoord == X && yCoord == Y)
        {
          // If the matching graph node has no ToolNode, null is passed to selectPrimitive.
          tn = nodeMap.get(node.getID());
          pfdviewer.selectPrimitive(tn);
          
          break;              
        }
    } 
  }

  /**
   * Prints the current diagram.
   */
  public void print()
  {
    JPanel innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.PAGE_AXIS));

    ButtonGroup group = new ButtonGroup();
    JRadioButton printAllButton = new JRadioButton(RB.getString("buttons.diagram.printAll.txt"));
    printAllButton.setSelected(true);
    JRadioButton printMultipleButton = new JRadioButton(RB.getString("buttons.diagram.printMultiple.txt"));
    JLabel message = new JLabel(RB.getString("messages.diagram.optionPane.txt"));
        
    group.add(printAllButton);
    group.add(printMultipleButton);
    
    innerPanel.add(message);
    innerPanel.add(printAllButton);
    innerPanel.add(printMultipleButton);
   
    int answer = JOptionPane.showConfirmDialog(null, innerPanel, RB.getString("messages.diagram.optionPane.header.txt"), 
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

    if(answer == JOptionPane.OK_OPTION)
    {
      // 0 prints everything, 1 prints multiple pages
      if(printAllButton.isSelected())
      {
        // Print mode 0 prints the whole diagram on one page, and mode 1 spreads it across several
        // pages.
        pfdviewer.setPrintMode(0);
      }
      else
      {
        pfdviewer.setPrintMode(1);
      }
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(pfdviewer, pfdviewer.getPageFormat());
    
      boolean ok = printJob.printDialog();
      if (ok)
      {
        try
        {
          printJob.print();
        }
        catch (Throwable ex)
        {
          ExceptionHandler.handle(ex);
        }
      }
        
      pfdviewer.repaint();
    }
  }

  public void printPreview()
  {
      PrintSupport ps = new PrintSupport();
      ps.setComponent(pfdviewer);    
      ps.previewDialog(Main.window);
  }

  /**
   * Removes an ActionListener from this diagram.
   */
  public void removeActionListener(ActionListener actionListener)
  {
    actionListeners.remove(ActionListener.class, actionListener);
  }

  /**
   * Removes an ItemListener from the main component of this panel.
   */
  public void removeItemListener(ItemListener itemListener)
  {
    // This does not remove the listener from m_itemListeners, so dispose still tries to remove it
    // later.
    pfdviewer.removeItemListener(itemListener);
  }

  /**
   * Rename the selected diagram tool node.
   *
   * @param newName - is the new name for the node.
   */
  protected void renameSelectedNode(String newName)
  {
    ToolNode tn = getSelectedNode();
    // This requires exactly one selected node; otherwise tn is null and a NullPointerException is
    // thrown.
    tn.setDescription(newName);
  }

  /**
   * Save the state of the diagram to the workspace.
   * @return true, if the diagram was successfully saved.
   */
  public boolean save()
  {
    boolean saved = true;
    try
    {
      // Positions and labels are copied into the graph before the workspace update is sent.
      saveState();
      _workspace.saveUpdate(nodeMap);        
    }
    catch (MiningServerException e)
    {
      saved = false;
      // A connection failure found in the message text is shown as a closing-diagram error instead
      // of the raw server text.
      if (e.getMessage() != null && e.getMessage().contains(WORKSPACE_CONNECTION_FAILURE_PATTERN))
      {
        ExceptionHandler.handle(new MiningServerException(RB.getString("exceptions.failed.closing.diagram.txt")), this);
      }
      else
      {
        ExceptionHandler.handle(e, this);  
      }          
    }
    catch (Throwable t)
    {
      saved = false;
      ExceptionHandler.handle(t, this);   
    }
    return saved;
  }

  public void saveAsImage(File file, String extension)
  {
    try
    {
      // Only "bmp" writes a bitmap, matched case-sensitively; every other extension writes a GIF.
      if (extension.equals("bmp"))
      {
        pfdviewer.saveToBitmap(file);
      }
      else
      {
        pfdviewer.saveToGif(file);
      }
      pfdviewer.repaint();
    }
    catch (Throwable t)
    {
      // When there is a cause, only the cause is reported, so the wrapper's message is not shown.
      if(t.getCause() != null)
      {
        ExceptionHandler.handle(t.getCause());
      }
      else
      {
        ExceptionHandler.handle(t);
      }
    }
   
  }

  protected void selectAllNodes()
  {
    pfdviewer.selectAll();
  }

  protected void groupNodes()
  {
    pfdviewer.createGroup().collapse();
  }

  /*
   * Node selection
   */
  protected void selectNode()
  {
    PFDPrimitive[] selPrimitives = getSelectedPrimitives();

    boolean selectedPrimitives = false;
    if (selPrimitives != null && selPrimitives.length > 0)
    {
        selectedPrimitives = true;
    }

    Vector<ToolNode> v_selToolNodes = new Vector<ToolNode>();
    if (selectedPrimitives)
    {
        for (int i=0; i<selPrimitives.length; i++)
        {
            PFDPrimitive p = selPrimitives[i];
            if (p instanceof ToolNode)
            {
                v_selToolNodes.add((ToolNode)p);
            }
        }
    }

    Vector v_allPossibleNodes = pfdviewer.getModel().getAllNodes();
    if (v_allPossibleNodes != null)
    {
        try
        {
            NodeSelectionDialog nsd = new NodeSelectionDialog(v_allPossibleNodes, v_selToolNodes);
            nsd.show();
            ToolNode[] selNodes = nsd.getSelectedNodes();
            nsd.term();

            if (selNodes != null)
            {
                // if pre-selected nodes were detected, clear them before selecting other nodes
                if (selectedPrimitives)
                {
                    // The existing selection is cleared only if something was selected before, so
                    // the dialog's choice replaces it.
                    pfdviewer.clearSelections();
                }
                for (int k=0; k<selNodes.length; k++)
                {
                    ToolNode selNode = selNodes[k];
                    pfdviewer.selectPrimitive(selNode);
                }
            }

        }
        catch (Throwable e)
        {
            ExceptionHandler.handle(e);
        }
    }

  }

  public void setReportStatus(String nodeid)
  {
    // 5 is the default state used for reports.
    setReportStatus(nodeid, 5);
  }

  public void setReportStatus(String nodeid, int reportStatus)
  {
    if (nodeMap.containsKey(nodeid))
    {
      ToolNode node = nodeMap.get(nodeid);
      node.setState(reportStatus);
      repaint();
    }
  }

  /**
   * Load the current run status of the workspace.
   *
   * @param status - is the loaded run status.
   */
  public void setRunStatus(RunStatus status)
  {
    // Borders and messages are reset first so that nodes missing from every list lose their old
    // status.
    clearBorders();

    RunStatusNodes nodes = status.getRunStatusNodes();

    if (nodes != null)
    {
      // set the running, completed, failed and cancelled states
      setState(2, nodes.getRunning());
      setState(6, nodes.getCompleted());
      setState(3, nodes.getFailed());
      setState(4, nodes.getCancelled());
    }

    repaint();
  }

  /**
   * Set the diagram view scaling factor.
   *
   * @param scale - the factor to apply in scaling the diagram view or -1.00 to indicate the diagram should fit in the view.
   */
  public void setScale(double scale)
  {
    if (scale < 0.00)
      pfdviewer.setScaleToFit(true);
    else
    {
      pfdviewer.setScaleToFit(false);
      pfdviewer.setScale(scale);
    }

    pfdviewer.repaint();
  }

  private void setState(int state, NodeIds nodes)
  {
    for (String nodeId : nodes.getNode())
    {
      String node = nodeId;
      
      int ix = node.indexOf('@');
      // A leading '@' (index 0) is not treated as remote, so the whole string is used as the ID.
      if (ix > 0)                         // if this is a node managed remotely
      {
        String[] parts = node.split("@");
        node = parts[0];
        String host = parts[1];

        if (nodeMap.containsKey(node))
        {
          ToolNode tn = nodeMap.get(node);
          // Only the first label of the host name is kept; for example, "node1.example" becomes
          // "node1".
          ix = host.indexOf('.');
          if (ix > 0)
            host = host.substring(0, ix);

          tn.setHostname(host);
          tn.setState(state);
        }
      }
      else
      {
        if (nodeMap.containsKey(node))
        {
          ToolNode tn = nodeMap.get(nodeId);
          tn.setHostname(null);
          tn.setState(state);
        }
      }
    }
  }

 
  /**
   * Check that the paste XML contains a Workspace element under its root element.
   * @param nodesXML - the text to check
   * @return true, if the text is valid paste XML
   */
  private boolean validateNodeXML(String nodesXML)
  {
    Document doc = null;
    // Text before the first '<', such as the "x,y" offset prefix written by copyNode, is skipped.
    // Text without '<' gives -1, substring throws, and that is returned as invalid.
    int start = nodesXML.indexOf('<');
    // parse the XML document.
    try
    {
      doc = XML.parse(nodesXML.substring(start));
    }
    catch (Throwable t)
    {
      return false;
    }
    
    if(doc == null)
      return false;
    
    // The document has to have a root element containing a Workspace element
    Node root = doc.getDocumentElement();
    if (root == null)
    {
      return false;
    }

    NodeList children = root.getChildNodes();
    Node nodes = null;

    for (int i = 0; i < children.getLength(); i++) {
      Node n = children.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE) {
          String name = n.getNodeName();
          // Only a Workspace element directly under the root makes the paste valid, and the
          // element name is case-sensitive.
          if (name.equals("Workspace")) {
              nodes = n;
          }
      }
    }

    if (nodes == null) {
        return false;
    }
    return true;
}

  /*
   * (non-Javadoc)
   *
   * @see com.ralnoro.graphics.components.pfd.PFDViewListener#viewChanged(com.ralnoro.graphics.components.pfd.PFDViewEvent)
   */
public void viewChanged(PFDViewEvent ve)
{
    // new link connected
    if(ve.getType() == 9)
    {
      PFDAbstractNode newFrom = ve.getNewFromNode();
      PFDAbstractNode newTo = ve.getNewToNode();

      if (newFrom == null || newTo == null)
        return;

      String newFromNodeid = newFrom.getName();
      String newToNodeid = newTo.getName();

      try
      {
        MiningNode from = _workspace.getGraph().getNode(newFromNodeid);

        Iterator<String> children = from.getChildren();
          while (children.hasNext())
          {
            Object o = children.next();
            // A duplicate of an existing connection is removed from the view with events
            // suppressed, so the workspace link is not disconnected.
            if (newToNodeid.equals(o))
            {
              //Ignore events while PFDModel is dynamically updated
              _ignoreEvent = true;
              pfdviewer.clearSelections();
              pfdviewer.getModel().removePrimitive(ve.getLink());    
              //Stop ignoring events
              _ignoreEvent = false;
              return;
              
            }
          }
      }
      catch (Throwable ex)
      {
          ExceptionHandler.handle(ex, this);
        return;
      }
       
      try
      {
  	 // If the workspace rejects the link, it is removed from the view. That removal fires
  	 // modelChanged, which tries to disconnect the pair.
  	 _workspace.connectNodes(newFromNodeid, newToNodeid);
      }
      catch (Throwable e)
      {
    	  pfdviewer.getModel().removePrimitive(ve.getLink());
    	  String msg = e.getLocalizedMessage();
    	  String title = RB.getString("titles.error.txt");
    	  if("exception.server.WORKSPACE.INVALIDCONNECTION".equals(e.getMessage()))
    	  {
    		  msg = RB.getString("message.nodeconnection.invalid.txt");
    		  title = RB.getString("title.nodeconnection.invalid.txt");
    	  }
    	  
    	  ExceptionHandler.handle(msg, title);
      }
    }
    // link reconnected
    else if(ve.getType() == 10)
    {
      PFDAbstractNode newFrom = ve.getNewFromNode();
      PFDAbstractNode newTo = ve.getNewToNode();

      if(newFrom == null || newTo == null)
        return;

      String newFromNodeid = newFrom.getName();
      String newToNodeid = newTo.getName();

      PFDAbstractNode oldFrom = ve.getOldFromNode();
      PFDAbstractNode oldTo= ve.getOldToNode();

      if(oldFrom == null || oldTo == null)
        return;

      String oldFromNodeid = oldFrom.getName();

      String oldToNodeid = oldTo.getName();

      //reset to old connections
      if (newFromNodeid.equals(newToNodeid))
      {
        pfdviewer.getModel().removePrimitive(ve.getLink());
        pfdviewer.getModel().addPrimitive(new PFDLink(nodeMap.get(oldFromNodeid).getOutputPort(), nodeMap.get(oldToNodeid).getInputPort()));
        return;
      }

      boolean oldDisconnected = false;
      try
      {
          // The old link is disconnected before the new one is connected. If the connect fails,
          // the old link is restored in the view and in the workspace.
          _workspace.disconnectNodes(oldFromNodeid, oldToNodeid);
          oldDisconnected = true;
          _workspace.connectNodes(newFromNodeid, newToNodeid);
      }
      catch (Throwable e)
      {
    	  pfdviewer.getModel().removePrimitive(ve.getLink());
    	  pfdviewer.getModel().addPrimitive(new PFDLink(nodeMap.get(oldFromNodeid).getOutputPort(), nodeMap.get(oldToNodeid).getInputPort()));
    	  if (oldDisconnected)
    	  {
    	    try
    	    {
    	      _workspace.connectNodes(oldFromNodeid, oldToNodeid);
    	    }
    	    catch (Throwable t)
    	    {
    	      ExceptionHandler.handle(t, this);
    	    }
    	  }
      }
    }
}

	public Dimension getExtremeCoOrdiantes() {

		PFDModel pfdm = pfdviewer.getModel();
		int numPrimitives = pfdm.getNumPrimitives();
		// Only the greatest Y over all primitives is reported. The width always stays 0.
		int x = 0;
		int y=0;

		for (int i = 0; i < numPrimitives; i++) {
			PFDPrimitive p = pfdm.getPrimitive(i);
			if (y < p.getY())
				y = p.getY();

		}
		return new Dimension(x, y);
	}

}
