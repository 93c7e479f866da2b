/*
 * Builds a JNLP launch descriptor as XML text from public fields that a caller fills in before
 * calling toString. A null field or a false flag leaves its element out, and the lists and
 * property set each add one line per entry. Each JAREntry renders its own resource line, which the
 * builder places inside the resources section. Nothing is escaped, so every value is written
 * exactly as given.
 */
package com.ralnoro.analytics.eminer.webapp.jws;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Generates JNLP text from essential parts
 */
public class JNLPBuilder {
    /**
     * One JAR or native-library resource line. Href and version are copied into the attributes
     * exactly as they are.
     */
    public static class JAREntry {
        public String  href     = null;
        public boolean lazy     = false;
        public boolean main     = false;
        public String  version  = null;
        public boolean nativeJar = false;

        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The nativeJar flag picks the tag, and the optional attributes follow in a fixed
            // order: main, then download, then version. For example, href "a.jar" with main true
            // and version "1.2" gives <jar href="a.jar" main="true" version="1.2" />.
            if(nativeJar)
                sb.append("<nativelib href=\"");
            else
                sb.append("<jar href=\"");
            sb.append(href);
            sb.append("\"");
            if(main) {
                sb.append(" main=\"true\"");
            }
            if(lazy) {
                sb.append(" download=\"lazy\"");
            }
            if(version != null) {
                sb.append(" version=\"");
                sb.append(version);
                sb.append("\"");
            }
            sb.append(" />");
            return sb.toString();
        }
    }

    /**
     * Each field is read only when toString runs, so it may be set in any order.
     */
    public boolean                requestPermissions = false;
    public boolean                component          = false;
    public String                 title              = null;
    public String                 vendor             = null;
    public String                 description        = null;
    public String                 shortDescription   = null;
    public String                 homepageHref       = null;
    public String                 iconHref           = null;
    public String                 splashHref         = null;
    public String                 pageCodebase       = null;
    public String                 pageHref           = null;
    public String                 javaVersion        = null;
    public String                 maxHeapSize        = null;
    public String                 mainClass          = null;
    public List<JAREntry>         jars               = new ArrayList<JAREntry>();
    public List<String>           extensionHref      = new ArrayList<String>();
    public Properties             properties         = new Properties();

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // The href attribute is added only when pageHref is set; codebase is always written.
        if(pageHref == null) {
            sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\">\n", pageCodebase));
        } else {
            sb.append(MessageFormat.format("<jnlp spec=\"1.0+\" codebase=\"{0}\" href=\"{1}\">\n", pageCodebase, pageHref));
        }
        sb.append("  <information>\n");
        if(title != null)
            sb.append("    <title>" + title + "</title>\n");
        if(vendor != null)
            sb.append("    <vendor>" + vendor + "</vendor>\n");
        if(homepageHref != null)
            sb.append("    <homepage href=\"" + homepageHref + "\" />\n");
        if(description != null)
            sb.append("    <description>" + description + "</description>\n");
        if(shortDescription != null)
            sb.append("    <description kind=\"short\">" + shortDescription + "</description>\n");
        if(iconHref != null)
            sb.append("    <icon href=\"" + iconHref + "\" />\n");
        if(splashHref != null)
            sb.append("    <icon href=\"" + splashHref + "\" kind=\"splash\" />\n");
        sb.append("  </information>\n");
        // All-permissions is the only security level this builder can request.
        if(requestPermissions) {
            sb.append("  <security>\n");
            sb.append("    <all-permissions />\n");
            sb.append("  </security>\n");
        }
        if(component) {
            sb.append("  <component-desc />\n");
        }
        sb.append("  <resources>\n");
        // The max-heap-size attribute is written only inside the j2se element. If javaVersion is
        // null, any maxHeapSize is dropped.
        if(javaVersion != null) {
            sb.append("    <j2se version=\"" + javaVersion + "\" href=\"http://java.sun.com/products/autodl/j2se\"");
            if(maxHeapSize != null) {
                sb.append(" max-heap-size=\"" + maxHeapSize + "\"");
            }
            sb.append(" />\n");
        }

        // Each key gets the jnlp.dmine. prefix, so key "x" with value "1" gives
        // name="jnlp.dmine.x" value="1". The order follows the Properties hash iteration, not the
        // order of insertion.
        for(Object key : properties.keySet()) {
            sb.append(MessageFormat.format("    <property name=\"jnlp.dmine.{0}\" value=\"{1}\"/>\n", key, properties.get(key)));
        }

        // JARs appear in list order, after all property lines and before the extensions.
        for(JAREntry entry : jars) {
            sb.append("    ");
            sb.append(entry.toString());
            sb.append("\n");
        }
        for(String href : extensionHref) {
            sb.append("    <extension href=\"" + href + "\" />\n");
        }
        sb.append("  </resources>\n");
        // With mainClass null, no application-desc element is written, so only component-desc
        // describes the launch when it is set.
        if(mainClass != null) {
            sb.append("  <application-desc main-class=\"" + mainClass + "\" />\n");
        }
        sb.append("</jnlp>\n");
        return sb.toString();
    }
}
