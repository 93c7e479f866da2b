/*
 * Supplies result content for workspace nodes to the result views, turning a node id and result
 * key into files, folder listings, streams, readers, downloaded DataModels or remote JDBC table
 * models. A ToolResultSet is built once per node by getToolResultSet, its views are pointed back
 * at this provider, and nearly every accessor starts there and returns null when it cannot be
 * built. DataModels and table models are cached per node and key, and the ResultSets behind them
 * are kept in m_connections so that releaseResources can close them later. The listener given to
 * setProgressBarDisposeListener is handed to each DataModel download and cleared on full release.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;
import com.ralnoro.analytics.eminer.visuals.SASTableDownloadHelper;
import com.ralnoro.analytics.spkviewer.visuals.ProgressBarDisposedListener;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultData;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InteractiveResultsContentProvider implements ResultsContentProvider {
    /**
     * Two-level cache: node id to a map of result key to the DataModel downloaded by getDataModel.
     */
    protected Map dataModels = new HashMap();
    /**
     * ResultSets opened for models, to be closed on release; getDataModel files them under
     * "nodeid.key", getTableModel under the bare node id.
     */
    protected Map<String, ArrayList<ResultSet>> m_connections = new HashMap<String, ArrayList<ResultSet>>();
    protected MiningProject m_project;
    protected MiningWorkspace m_workspace;
    /**
     * One ToolResultSet per node id, filled lazily by getToolResultSet and not cleared by either
     * release method.
     */
    protected Map<String, ToolResultSet> results = new HashMap<String, ToolResultSet>();
    /**
     * Two-level cache like dataModels, holding the RemoteJDBCTableModel built per node and key.
     */
    protected Map tableModels = new HashMap();

    /**
     * While false, getDataModel first walks the node's views and returns null if the node has
     * none.
     */
    private boolean _preFetched;
    /**
     * Passed to every SASTableDownloadHelper in getDataModel; set to null by releaseResources().
     */
    private ProgressBarDisposedListener listener = null;
    private Logger logger = Logger.getLogger(InteractiveResultsContentProvider.class);

    public InteractiveResultsContentProvider(MiningWorkspace ws) {
        m_workspace = ws;
        try {
            // A failure here is passed to ExceptionHandler and leaves m_project null, which the
            // readers rely on for the SAS encoding.
            m_project = ws.getProject();
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    public com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction[] getActions(String nodeid) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return null;

        return trs.getActions();
    }

    public ComponentInfo getComponentInfo(String nodeid) {
        return m_workspace.getTool(nodeid);
    }

    public ToolResultData[] getData(String nodeid) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return null;

        return trs.getData();
    }

    @Override
    public ToolResultData getData(String nodeid, String key) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return null;

        return trs.getData(key);
    }

    /**
     * Returns the cached DataModel for nodeid and key, otherwise downloads the result's data set
     * through SASTableDownloadHelper and caches it; returns null when the node, views or result
     * are missing or the download fails.
     */
    public DataModel getDataModel(String nodeid, String key) {
        Map nodeModels = null;
        Map<String, String> keysTableName = new HashMap<String, String>();
        if (!_preFetched) {
            ToolResultView[] views = getViews(nodeid);//获取所有视图对象
            if (views == null) {
                return null;
            }
            // Only auto-displayed views are examined, and only their required keys whose data is
            // of type DATA are recorded, keyed by file name.
            for (int i = 0; i < views.length; i++) {
                if (views[i].isAutoDisplay()) {//该View是否自动显示
                    String[] keys = views[i].getRequiredResultKeys();//获取触发视图所需要的key
                    for (int k = 0; k < keys.length; k++) {
                        ToolResultData data = getData(nodeid, keys[k]);//返回给定key所对应的ToolResultData结果
                        if (data != null && "DATA".equalsIgnoreCase(data.getType())) {
                            keysTableName.put(data.getFileName(), keys[k]);
                        }
                    }
                }
            }
        }

        // The per-node map is registered before anything is downloaded, so a failed download
        // leaves it in place but without this key, and the next call retries.
        if (dataModels.containsKey(nodeid)) {
            nodeModels = (Map) dataModels.get(nodeid);
            if (nodeModels.containsKey(key))
                return (DataModel) nodeModels.get(key);
        } else {
            nodeModels = new HashMap();
            dataModels.put(nodeid, nodeModels);
        }

        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);

        // A result that does not exist yields null and nothing is cached for the key.
        if (!rf.exists())
            return null;

        String dsname = rf.getFileName();

        SASTableDownloadHelper helper = new SASTableDownloadHelper(m_workspace, dsname);
        try {
            ArrayList<ResultSet> connections = null;
            // A composite key such as node "N1" with key "TRAIN" gives "N1.TRAIN", so
            // releaseResources(nodeid) never finds these entries and only releaseResources()
            // closes them.
            String modelKey = nodeid + "." + key;

            if (m_connections.containsKey(modelKey)) {
                connections = m_connections.get(modelKey);
            } else {
                connections = new ArrayList<ResultSet>();
                m_connections.put(modelKey, connections);
            }
            // The ResultSet is recorded before downloadData runs, so it is still closed on release
            // even if the download throws.
            ResultSet rs = helper.getData();
            connections.add(rs);
            helper.setMaxRows(true);
            helper.setProgressBarDisposeListener(listener);
            DataModel dm = helper.downloadData(true);
            nodeModels.put(key, dm);

            return dm;
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }

        return null;
    }

    /**
     * Asks the workspace for the files of the result's folder with an Em_GetFiles request and
     * returns the Name attribute of each FILE element; it never returns null once the node's
     * results exist.
     */
    public String[] getFolderContents(String nodeid, String key) {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);
        String path = rf.getFileName();
        ArrayList<String> fileList = new ArrayList<String>();
        try {
            String xml = m_workspace.doRequest(nodeid, "Em_GetFiles", "<Root><Args FOLDER=\"" + path + "\"/></Root>");

            Document d = XML.parse(xml);
            Element root = d.getDocumentElement();

            NodeList rootChildren = root.getChildNodes();
            Node filesNode = null;
            // The FILES element is matched case-insensitively and only the first match is used,
            // while FILE below it must match exactly; for example, <Root><Files><FILE
            // Name="a.html"/></Files></Root> gives {"a.html"}.
            for (int i = 0; i < rootChildren.getLength() && filesNode == null; i++) {
                Node child = rootChildren.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = child.getNodeName().toUpperCase();
                    if (nodeName.equals("FILES"))
                        filesNode = child;
                }
            }

            NodeList children = filesNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);

                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String name = child.getNodeName();

                    if (name.equals("FILE")) {
                        NamedNodeMap attributes = child.getAttributes();
                        Node fileNameNode = attributes.getNamedItem("Name");

                        if (fileNameNode != null) {
                            String filename = fileNameNode.getNodeValue();

                            fileList.add(filename);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileList.toArray(new String[fileList.size()]);
    }

    /**
     * Opens the whole result file on its stored device; a missing node, key or file gives null,
     * while workspace errors propagate to the caller.
     */
    public InputStream getInputStream(String nodeid, String key) throws Exception {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);

        if (rf == null) {
            return null;
        }
        if (!rf.exists()) {
            return null;
        }

        Map<String, String> options = new HashMap<String, String>();

        options.put("device", rf.getDevice());

        return m_workspace.openInputStream(rf.getFileName(), rf.getDevice());
    }

    /**
     * Opens one file that belongs to a result; the path depends on the key: a FOLDER result is
     * prefixed directly with no separator added, another existing result leaves file unchanged,
     * and an unknown key is treated as a directory, so key "Plots" with file "a.png" opens
     * "Plots/a.png" on a '/' platform.
     */
    public InputStream getInputStream(String nodeid, String key, String file) {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);

        if (rf != null) {
            if (!rf.exists())
                return null;
            if (rf.getType().equals("FOLDER"))
                file = rf.getFileName() + file;
        } else {
            file = key + File.separator + file;
        }

        try {
            return m_workspace.openInputStream(file);
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
            return null;
        }
    }

    public Reader getReader(String nodeid, String key) throws Exception {
        // -1 is the maxLineSize used when the caller gives none.
        return getReader(nodeid, key, -1);
    }

    /**
     * Builds a reader for the result file in the project's SAS encoding, or UTF-8 for text-like
     * names, and passes maxLineSize through to the workspace.
     */
    public Reader getReader(String nodeid, String key, int maxLineSize) throws Exception {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);
        String filename = rf.getFileName();
        String charset = m_project.getProjectPath().getSASEncoding();

        // For example, "Report.HTML" is read as UTF-8, while a name ending in "sas7bdat" keeps the
        // project encoding.
        if (isUTF8Result(filename)) {
            charset = "UTF-8";
        }

        try {
            return m_workspace.getReader(filename, null, maxLineSize, charset);
        } catch (Throwable t) {
            logger.error(t.getMessage());
            if (t.getMessage().endsWith("Java heap space")) {
                throw new Exception(t.getMessage());
            }
        }

        return null;
    }

    /**
     * Like getReader(nodeid, key, maxLineSize) but for one file inside a result: a FOLDER result's
     * name is prefixed with no separator, the UTF-8 check applies to the joined path, and any
     * failure is printed and gives null.
     */
    public Reader getReader(String nodeid, String key, String file) {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);

        if (!rf.exists())
            return null;

        if (rf.getType().equals("FOLDER")) {
            file = rf.getFileName() + file;
        }
        String charset = m_project.getProjectPath().getSASEncoding();

        if (isUTF8Result(file)) {
            charset = "UTF-8";
        }
        try {
            return m_workspace.getReader(file, null, -1, charset);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Compares suffixes only, with no dot required, after lowercasing, so matching ignores case.
     */
    private boolean isUTF8Result(String filename) {
        String tmpFilename = filename.toLowerCase();
        return (tmpFilename.endsWith("out") || tmpFilename.endsWith("log") || tmpFilename.endsWith("txt") || tmpFilename.endsWith("html") || tmpFilename.endsWith("htm") || tmpFilename.endsWith("xml"));
    }

    /**
     * Returns the cached RemoteJDBCTableModel for nodeid and key, otherwise opens one on the
     * result's data set and caches it.
     */
    public TableModel getTableModel(String nodeid, String key) {
        Map nodeModels = null;

        if (tableModels.containsKey(nodeid)) {
            nodeModels = (Map) tableModels.get(nodeid);
            if (nodeModels.containsKey(key))
                return (TableModel) nodeModels.get(key);
        } else {
            nodeModels = new HashMap();
        }

        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);

        if (!rf.exists())
            return null;

        // Unlike getDataModel, the per-node map is registered only after the result is known to
        // exist.
        tableModels.put(nodeid, nodeModels);

        String dsname = rf.getFileName();

        try {
            ArrayList connections = null;
            RemoteJDBCTableModel m = new RemoteJDBCTableModel(dsname, m_workspace);

            // Filed under the bare node id, so releaseResources(nodeid) closes these ResultSets.
            if (m_connections.containsKey(nodeid)) {
                connections = (ArrayList) m_connections.get(nodeid);
            } else {
                connections = new ArrayList();
                m_connections.put(nodeid, connections);
            }
            ResultSet rs = m.getResultSet();
            connections.add(rs);
            nodeModels.put(key, m);
            return m;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 获取某个节点的结果集
     */
    protected ToolResultSet getToolResultSet(String nodeid) {
        //判断当前工程结果集合中是否包含某个节点
        if (results.containsKey(nodeid)) {
            return results.get(nodeid);
        }
        try {
            //生成节点Node结果
            ToolResultSet resultset = new ToolResultSet(m_workspace, nodeid);
            ToolResultView[] views = resultset.getViews();
            //设置节点VIew视图对象
            for (int i = 0; i < views.length; ++i) {
                views[i].setContentProvider(this);
            }
            //缓存当前节点解析后的结果集合	
            results.put(nodeid, resultset);
            return resultset;
        } catch (Throwable e) {
            com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(e);
            return null;
        }
    }

    public ToolResultView getView(String nodeid, String name) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return null;

        return trs.getView(name);
    }

    public ToolResultView[] getViews(String nodeid) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return null;

        return trs.getViews();
    }

    @Override
    public boolean hasViews(String nodeid) {
        ToolResultSet trs = getToolResultSet(nodeid);

        if (trs == null)
            return false;

        return trs.hasViews();
    }

    public MiningWorkspace getWorkspace() {
        return m_workspace;
    }

    /**
     * 释放所有节点结果数据
     */
    public void releaseResources() {
        Map nodeModels = null;

        //释放每个节点的数据模型
        Set entrySet = dataModels.entrySet();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            nodeModels = (Map) entry.getValue();

            if (nodeModels == null) {
                break;
            }

            Set nodeEntrySet = nodeModels.entrySet();
            Iterator iterator = nodeEntrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry nodeEntry = (Map.Entry) iterator.next();
                Object modelObj = nodeEntry.getValue();
                if (modelObj == null) {
                    continue;
                }
                // Entries that are not DataModels are skipped; the rest are detached through
                // SILKUtilities.
                if (modelObj instanceof DataModel) {
                    SILKUtilities.detachFromDataModel((DataModel) modelObj);
                }
            }
        }

        //释放每个节点的ResultSet结果
        Iterator<ArrayList<ResultSet>> nconnections = m_connections.values().iterator();
        while (nconnections.hasNext()) {
            ArrayList connections = (ArrayList) nconnections.next();
            for (int i = 0; i < connections.size(); i++) {
                ResultSet rs = (ResultSet) connections.get(i);
                // A ResultSet that fails to close is printed and the loop carries on with the
                // rest.
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            connections.clear();
        }
        m_connections.clear();
        // Later downloads run without a progress listener until setProgressBarDisposeListener is
        // called again.
        listener = null;
    }

    /**
     * 关闭某个节点缓存的所有ResultSet ，前提是该节点数据已被缓存(如调用过getTableModel（String nodeid,String key)方法等)
     */
    public void releaseResources(String nodeid) {
        if (m_connections.containsKey(nodeid)) {
            ArrayList connections = (ArrayList) m_connections.get(nodeid);
            for (int i = 0; i < connections.size(); i++) {
                ResultSet rs = (ResultSet) connections.get(i);
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            connections.clear();
        }
        m_connections.remove(nodeid);
        tableModels.remove(nodeid);
    }

    /**
     * Returns the result's file name only when the result exists and is of type FOLDER, otherwise
     * null.
     */
    public String getReportFolderPath(String nodeid, String key) {
        ToolResultSet report = getToolResultSet(nodeid);

        if (report == null)
            return null;

        ToolResultData rf = report.getData(key);
        if (!rf.exists())
            return null;

        String folderName = rf.getFileName();
        if (rf.getType().equals("FOLDER")) {
            return folderName;
        }
        return null;
    }

    @Override
    public void addAction(com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction action) {

    }

    public String[] getFolderContentsWithFileExtensions(String nodeid, String name) {
        return null;
    }

    public InputStream getInputStreamWhenFileNameContainsExtension(String nodeid, String key, String filename) throws Exception {
        return null;
    }

    public Reader getReaderWhenFileNameContainsExtension(String nodeid, String key, String filename) throws Exception {
        return null;
    }

    public void setProgressBarDisposeListener(ProgressBarDisposedListener disposeListener) {
        // A null argument is ignored, so only releaseResources() can clear the listener.
        if (disposeListener != null) {
            this.listener = disposeListener;
        }

    }

}
