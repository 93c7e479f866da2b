/*
 * Builds a read-only HTML report of the client and server configuration and shows it in a
 * resizable dialog. initializeDialog wraps initialize in a Process and hands it to a ProcessRunner
 * with a message and the main window. initialize reads JVM system properties and the product list
 * into one shared StringBuffer through addTableRow and addTableRows. If a project is active, it
 * then queries SAS automatic macro variables and adds a second table with them, the license and
 * the grid status. The finished markup is set on the text pane in a single call, and getButtons
 * removes Cancel and Help from the inherited buttons.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.ProductInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.visuals.actions.RB;
import com.ralnoro.analytics.spkviewer.visuals.Process;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

public class ConfigurationInfoDialog extends EMDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Selects name/value pairs from sashelp.vmacro for the listed macro variables; initialize
     * trims both and stores them in a Properties keyed by name, and later rows look up only these
     * names.
     */
    private static final String SASINFO_QUERY = 
            "select name,value from sashelp.vmacro where name in ("
        +   "'SYSDATE', 'SYSTIME', "
        +   "'SYSSCP','SYSSCPL',"
        +   "'SYSUSERID', 'SYSVLONG',"
        +   "'SYSJOBID','SYSPROCESSNAME', 'SYSSITE')";
        
    public static void main(String[] args) {
        EMDialog.showDialog(new ConfigurationInfoDialog());
    }
    
    /**
     * Appends two rows to buf: the label in bold followed by a colon, then the content inside a ul
     * element. Content goes in as raw markup, so the classpath's br tags render as line breaks,
     * and a null content appends the text "null".
     */
    private void addTableRow(StringBuffer buf, String label, String content) 
    {
        buf.append("<TR><TD width=\"600\"><B>");
        buf.append(label);
        buf.append(":</B></TD></TR>");
        buf.append("<TR><TD width=\"900\"><ul>");
        buf.append(content);
        buf.append("</ul></TD></TR>");        
    }
    
    /**
     * Like addTableRow, but each list entry gets its own ul element inside one cell; an empty list
     * yields the label row followed by an empty cell.
     */
    private void addTableRows(StringBuffer buf, String label, List<String> content) 
    {
        buf.append("<TR><TD width=\"600\"><B>");
        buf.append(label);
        buf.append(":</B></TD></TR>");
        buf.append("<TR><TD width=\"900\">");        
        for (int i=0; i < content.size(); i++) {
            buf.append("<ul>");
            buf.append(content.get(i));
            buf.append("</ul>");
        }
        buf.append("</TD></TR>");
        
    }
    
    private void initialize() {
        this.setTitle(RB.getString("confinfo.title.txt"));
        super.mainPanel.setLayout(new BorderLayout());
        this.setResizable(true);
        this.setSize(500, 400);
        String os = System.getProperty("os.name");
        String runtime = System.getProperty("java.runtime.name");
        String vmversion = System.getProperty("java.vm.version");
        String appserver = null;
        // Replacing semicolons with br puts each entry of a semicolon-separated classpath on its
        // own line; a colon-separated classpath stays on one line.
        String classpath = System.getProperty("java.class.path").replaceAll(";", "<br>");

        boolean fat = (appserver == null || appserver.trim().equals(""));
        
        List<String> versions = new ArrayList<String>(); 
        Iterator<ProductInfo> iter = Main._products.iterator();
        while (iter.hasNext()) {
            ProductInfo prod = iter.next();
            String productName = prod.getProductName();
            // Products with a null or blank name are skipped, so the version list shows no empty
            // entries.
            if (productName != null && productName.trim().length() > 0) {
                versions.add(prod.getProductName());            
            }            
        }
        
        JTextPane textPane = new JTextPane();
        textPane.setEditorKit(new HTMLEditorKit());
        textPane.setEditable(false);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new JScrollPane(textPane), BorderLayout.CENTER);
        
        StringBuffer buf = new StringBuffer("<html>");
        buf.append("<H2>");
        buf.append(RB.getString("confinfo.client.txt"));
        buf.append("</H2>");
        buf.append("<TABLE border=\"0\" valign=\"TOP\">");
        
        addTableRows(buf, RB.getString("confinfo.appversion.txt"), versions);
        addTableRow(buf, RB.getString("confinfo.mode.txt"), (fat) ? RB.getString("confinfo.mode.fat.txt") : RB.getString("confinfo.mode.thin.txt"));
        addTableRow(buf, RB.getString("confinfo.emlaunchtime.txt"), getLocalisedTime(Main.EMLaunchedDate));
        addTableRow(buf, RB.getString("confinfo.runtime.txt"), runtime);
        addTableRow(buf, RB.getString("confinfo.jvm.txt"), vmversion);
        addTableRow(buf, RB.getString("confinfo.os.txt"), os);
        addTableRow(buf, RB.getString("confinfo.classpath.txt"), classpath);        
        buf.append("</TABLE><h2>");
        buf.append(RB.getString("confinfo.workspaceserver.txt"));
        buf.append("</h2>");
        MiningProject p= Main.getActiveProject();
        // Starts true and is cleared only after every result row has been read, so the server
        // table is left out when no project is active or any step of the query fails.
        boolean error = true;
        Properties props = new Properties();
        ResultSet rs = null;
        if (p != null) {
            try {
                SASService sas = p.beginSASSession();
                rs = sas.submitSQLQuery(SASINFO_QUERY);
                // The session is ended before the rows are read, so the loop below relies on the
                // result set staying readable after endSASSession.
                p.endSASSession();
                while (rs.next()) {
                    String name = rs.getString("name").trim();
                    String value = rs.getString("value").trim();
                    props.put(name, value);
                }
                error = false;
            } catch (Throwable t) {
                buf.append(RB.getString("confinfo.workspaceserver.couldnotfetchinfo.txt"));
            }
            finally {                
                if (rs != null) {
                    // A failure while closing is only printed to stderr, so it does not replace
                    // the report already built.
                    try { rs.close(); } catch (Throwable t) { System.err.println(t.getMessage()); }
                }                
            }               
        }
        else {
            buf.append(RB.getString("confinfo.workspaceserver.notconnected.txt"));
        }
        
        if (!error) {
            buf.append("<TABLE>");
            // props.get returns null for a missing key and concatenation turns it into text: a
            // missing SYSSCPL gives "X null". The getProperty rows below likewise pass null, which
            // addTableRow shows as "null".
            addTableRow(buf, RB.getString("confinfo.systype.txt"), props.get("SYSSCP") + " " + props.get("SYSSCPL"));
            addTableRow(buf, RB.getString("confinfo.sysuserid.txt"), props.getProperty("SYSUSERID"));
            addTableRow(buf, RB.getString("confinfo.sysvlong.txt"), props.getProperty("SYSVLONG"));
            addTableRow(buf, RB.getString("confinfo.sysjobid.txt"), props.getProperty("SYSJOBID"));
            addTableRow(buf, RB.getString("confinfo.sysprocessname.txt"), props.getProperty("SYSPROCESSNAME"));
            addTableRow(buf, RB.getString("confinfo.syssite.txt"), props.getProperty("SYSSITE"));
            // p cannot be null here, because error is only cleared inside the p != null branch.
            String license = p.getLicense();
            addTableRow(buf, RB.getString("properties.server.license.txt"), license);   
            GridStatus gridStatus = p.getGridStatus();
            // A null grid status is shown as not available.
            boolean isGridAvailable = (gridStatus != null) ? gridStatus.isAvailable() : false;
            addTableRow(buf, RB.getString("properties.project.grid.txt"), (isGridAvailable) ?  RB.getString("properties.common.boolean.yes.txt") :  RB.getString("properties.common.boolean.no.txt"));
            buf.append("</TABLE>");
        }
        textPane.setText(buf.toString());        
        // Moving the caret to 0 scrolls the pane back to the top after the long text is set.
        textPane.setCaretPosition(0);
    }
    
    /**
     * The Process only calls initialize, so the whole report is built under the ProcessRunner
     * created with the opening message and Main.window as parent. The throws clause lets failures
     * from runProcess reach the caller.
     */
    public void initializeDialog() throws Throwable {
        Process process = new Process() {   
            public void run() throws Throwable {     
                initialize();
            }           
        };
            
        ProcessRunner pr = new ProcessRunner(
            process,
            RB.getString("messages.opeiningconfigurationdialog.txt"),
            Main.window);
        pr.runProcess();
    }
    
    protected List<JButton> getButtons() {
        List<JButton> buttons = super.getButtons();
        buttons.remove(super.btnCancel);
        buttons.remove(super.btnHelp);
        return buttons;
    }
    
    /**
     * Parses rawTime with the US-locale pattern "ddMMMyy hh:mm" and reformats it in the default
     * locale's long date and time style. If parsing fails for any reason, including a null input,
     * the raw string is returned unchanged.
     */
    private String getLocalisedTime(String rawTime) {
        String locTime = rawTime;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy hh:mm", Locale.US);
            Date d = sdf.parse(rawTime);
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
            locTime = df.format(d);
        }
        catch (Exception e) {
            // Don't change it
        }
        return locTime;
    }
}
