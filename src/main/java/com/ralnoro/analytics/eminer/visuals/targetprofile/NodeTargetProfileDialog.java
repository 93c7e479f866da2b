/*
 * Supplies the node-specific data for the target profile dialog: it reads the current node's
 * target profiles from the workspace as XML, checks before loading that the node's variable set
 * exists and is up to date and has a non-interval target, and writes changed profiles back to the
 * node. preloadCheck fills m_properties, which getSourceTableName reads, so it must run first.
 * fetchTargetProfileMetadata caches its parse in m_profileMeta, which saveProfiles then hands to
 * the factory. The node is read from the static NodeAction.node at each call.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A target profile dialog for the current node.
 *
 */
public class NodeTargetProfileDialog extends TargetProfileDialog {
   private static final long serialVersionUID = 3257563992887997238L;
   private static Logger logger = Logger.getLogger(NodeTargetProfileDialog.class);
   /**
    * Parsed profile metadata, null until the first successful fetch. Once set, later calls return
    * it without a new request.
    */
   private Map m_profileMeta;
   /**
    * Node properties loaded by preloadCheck and reloaded after an update. getSourceTableName needs
    * preloadCheck to have run first.
    */
   private Map m_properties;
   /**
    * Table name from the DataTable element. It is used only when the node properties carry no Data
    * entry.
    */
   private String sourceTableName;

   // "exists" attribute of the DataTable node
   private String sourceTableExists;
   /**
    * MessageFormat pattern whose arguments 0 to 3 are the XML-escaped target name, the decision
    * data set, the decision metadata set and the exist flag.
    */
   private static final String TPXML_TEMPLATE =
      "<Target name=\"{0}\" decData=\"{1}\" decMeta=\"{2}\" exist=\"{3}\"></Target>";
   private MiningWorkspace workspace;

   /**
    * Constructs a dialog for the current workspace.
    */
   public NodeTargetProfileDialog() {
      // Uses the workspace currently held by WorkspaceAction.
      this(WorkspaceAction.getWorkspace());
   }

   public NodeTargetProfileDialog(MiningWorkspace workspace) {
      super(workspace);
      this.workspace = workspace;
   }

   protected SASService getSASService() {
      return workspace;
   }

   /**
    * Builds a map from each target name to a one-element list holding a map with the keys Name,
    * Exist, DecMeta, DecData and Use. The root element must have DataTable and Targets child
    * elements.
    */
   protected Map fetchTargetProfileMetadata() throws Exception {
      if (m_profileMeta != null) {
         return m_profileMeta;
      }
      String xml = fetchTargetProfileXML();
      Document doc = XML.parse(xml);
      Map profilesMeta = new HashMap();

      Node root = doc.getDocumentElement();
      NodeList children = root.getChildNodes();
      int len = children.getLength();
      NodeList targets = null;
      Node dataTable = null;
      // find out the two nodes
      for (int i = 0; i < len; i++) {
         Node child = children.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE) {
            // Element names are upper-cased before comparing, so any letter case matches. If an
            // element repeats, the last one wins.
            String nodeName = child.getNodeName().toUpperCase();
            if (nodeName.equals("DATATABLE")) {
               dataTable = child;
            } else if (nodeName.equals("TARGETS")) {
               targets = child.getChildNodes();
            }
         }
      }
      // handle DataTable node
      NamedNodeMap dataTableAttrs = dataTable.getAttributes();
      sourceTableName = XML.getAttribute(dataTableAttrs, "name");
      sourceTableExists = XML.getAttribute(dataTableAttrs, "exists");
      // Aborts before any target is read. m_profileMeta stays null, so the next call fetches
      // again.
      if (sourceTableExists.equals("N")) {
         throw new Exception(RB.getString("messages.targetprofile.exception.tabledoesnotexists.txt"));
      }
      // handle target node
      len = targets.getLength();
      for (int i = 0; i < len; i++) {
         Node target = targets.item(i);
         if (target.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap targetAttrs = target.getAttributes();

            String decMeta = XML.getAttribute(targetAttrs, "decMeta");
            String decData = XML.getAttribute(targetAttrs, "decData");
            String targetName = XML.getAttribute(targetAttrs, "name");
            String exist = XML.getAttribute(targetAttrs, "exist");
            ArrayList profileMetaList = new ArrayList();
            // If target names repeat, the later target replaces the earlier one's list.
            profilesMeta.put(targetName, profileMetaList);
            HashMap profileMeta = new HashMap();
            String use = "Y";
            String name = targetName;
            profileMeta.put("Name", name);
            profileMeta.put("Exist", exist);
            profileMeta.put("DecMeta", decMeta);
            profileMeta.put("DecData", decData);
            // use is fixed to "Y", so Use is always Boolean.TRUE.
            profileMeta.put("Use", use.toUpperCase().trim().equals("Y") ? Boolean.TRUE : Boolean.FALSE);
            profileMetaList.add(profileMeta);
         }

      }    // for loop for targets
      // The result is cached only after the whole document has been parsed without an exception.
      m_profileMeta = profilesMeta;

      return profilesMeta;
   }

   protected String fetchTargetProfileXML() throws Exception {
      String node = NodeAction.node;
      // Sends the getTargetProfiles request with no arguments, and logs the raw reply at debug
      // level.
      final String xml = workspace.doRequest(node, "getTargetProfiles", null);
      logger.debug("targetProfile xml = \n" + xml);

      return xml;

   }

   protected String getColumnMetadataDataSetName() {
      // Same naming as in preloadCheck: workspace id W1 and node Ids give W1.Ids_VARIABLESET.
      return workspace.getId() + "." + NodeAction.node + "_VARIABLESET";
   }

   protected String getDataName() {
      return NodeAction.toolNode.getTitleText();
   }

   protected String getSourceTableName() {
      // A Data property on the node overrides the table name read from the XML.
      String name = (String) m_properties.get("Data");
      if (name == null) {
         return sourceTableName;
      } else {
         return name;
      }
   }

   /**
    * Returns true only when the node properties load, the variable set exists and needs no update
    * (or the user accepts the update), and at least one matching target exists. Every other path
    * shows a message or prints the error and returns false.
    */
   protected boolean preloadCheck() {
      try {
         m_properties = workspace.getNodeProperties(NodeAction.node);
      } catch (Throwable e2) {
         e2.printStackTrace();

         return false;
      }
      boolean needUpdate = false;
      String strNeedUpdate = (String) m_properties.get("NeedUpdate");

      // The flag is matched against "true" in any letter case. A missing flag means no update is
      // needed.
      needUpdate = strNeedUpdate == null ? false : strNeedUpdate.toUpperCase().equals("TRUE");
      String variableSet = workspace.getId() + "." + NodeAction.node + "_VARIABLESET";
      m_properties.put("VariableSet", variableSet);

      boolean exists = false;
      try {
         exists = workspace.doesTableExist(variableSet);
      } catch (Throwable e) {
         e.printStackTrace();
         ExceptionHandler.handle(e);

         return false;
      }
      // ... check if variable set has changed (update required) ...
      if (!exists || needUpdate) {
         int response =
            JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.terms.needupdate.txt"),
               RB.getString("titles.updaterequired.txt"), JOptionPane.YES_NO_OPTION);
         // JOptionPane.YES_OPTION and OK_OPTION are both 0, so this branch runs on Yes.
         if (response == JOptionPane.OK_OPTION) {
            NodeAction.UPDATE.execute();
            try {
               m_properties = workspace.getNodeProperties(NodeAction.node);
            } catch (Throwable e2) {
               e2.printStackTrace();

               return false;
            }
         } else {

            return false;
         }
      }
      // ... check number of targets ...
      ResultSet rs = null;
      try {
         // Counts target-role variables whose level is not interval. ne is the SAS SQL not-equal
         // operator.
         rs = workspace.submitSQLQuery("SELECT COUNT(*) FROM " + variableSet
            + " where ROLE='TARGET' and level ne 'INTERVAL'");
         rs.next();
         // The count arrives as a double and is truncated to int.
         int numTargets = (int) rs.getDouble(1);
         if (numTargets >= 1) {

            return true;
         }
         JOptionPane.showMessageDialog(Main.window, RB.getString("messages.targetprofile.nointtargets.txt"),
            RB.getString("titles.targetprofile.inttargetrequired.txt"), JOptionPane.WARNING_MESSAGE);

         return false;
      } catch (Throwable e) {
         ExceptionHandler.handle(MessageFormat.format(RB.getString("exceptions.table.couldnotreadvariableset.fmt.txt"),
            variableSet));

         return false;
      } // end try-catch-finally
      finally {
         // Runs on every return path, so the result set is closed even after the early true or
         // false.
         if (rs != null) {
            try {
               rs.close();
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      }

   }

   /**
    * m_factory is inherited. Without it, nothing is saved and false is returned.
    */
   protected boolean saveProfiles() {
      if (m_factory == null) {
         return false;
      }
      try {
         m_factory.saveProfiles(m_profileMeta, workspace);
         String node = NodeAction.node;

         // get all target profiles 
         Vector initialTPVector = m_factory.getInitialTargetProfiles();
         Target[] modifiedTPArray = m_factory.getValidTargets();
         // get new target profiles for merge data ONLY
         Vector mdTPVector = this.getReturnTPList(initialTPVector, modifiedTPArray);
         // build XML for store target profile information for html report
         StringBuffer strTPXML = new StringBuffer();

         for (int i = 0; i < mdTPVector.size(); i++) {
            TargetProfile mdTP = (TargetProfile) mdTPVector.get(i);

            // The name is escaped for XML, and every written target is marked exist="Y".
            strTPXML.append(MessageFormat.format(TPXML_TEMPLATE,
               VisualUtilities.convertForXML(mdTP.getTarget().getName()), mdTP.getDecDataDS(), mdTP.getDecMetaDS(), "Y"));

         }
         // update XML for node BUT ONLY if target profiles were changed
         if (strTPXML.length() > 0) {
            strTPXML.insert(0, "<_root_><ARGS><Targets>");
            strTPXML.append("</Targets></ARGS></_root_>");
            workspace.doRequest(node, "setTargetProfiles", strTPXML.toString());
         }

         return true;
      } catch (Throwable e) {
         e.printStackTrace();
         ExceptionHandler.handle(e);

         return false;
      }

   }

   /**
    * Get new target profiles vector before and after modification, then diff those two vector
    * @param v the initial target profiles
    * @param targets the targets after modification
    * @return the first profiles of the targets that are not among the initial profiles
    */
   private Vector getReturnTPList(Vector v, Target targets[]) {
      Vector modifiedTP = new Vector();
      for (int i = 0; i < targets.length; i++) {
         Target target = targets[i];
         // Only index 0 of each target's profile array is compared. Membership in the initial
         // vector uses TargetProfile.equals.
         TargetProfile tp = target.getProfiles()[0];
         boolean isContained = v.contains(tp);
         if (!isContained) {
            modifiedTP.add(tp);
         }
      }

      return modifiedTP;
   }
}
