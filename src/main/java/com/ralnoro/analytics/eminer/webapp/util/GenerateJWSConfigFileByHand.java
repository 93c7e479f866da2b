package com.ralnoro.analytics.eminer.webapp.util;

import java.io.File;
import java.io.FilenameFilter;

public class GenerateJWSConfigFileByHand 
{
    private int id;
    /**
     * Relative to the working directory; used when no arguments are given.
     */
    private String argDir = "../Enterprise_Miner.sas.enterpriseminer_ear/ifabs/local.jws-lib_war_fs/lib"; // Directory containing JAR files to be added to the jws.config file.
    private String argPath = "WEB-INF/jws-lib/";                                                         // Directory designator to prepend to JAR names when forming the path value.
    private boolean argRunExcludeJars = true;                                                            // Should the test be run to determine if the current jar should be excluded from jws.config?
    
    private static final int success = 0;
    private static final int failure = 1;

    public static void main(String[] args) {
        GenerateJWSConfigFileByHand self = new GenerateJWSConfigFileByHand();
        self.verifyArgs(args); 

        self.id = 0;
        File dir = new File(self.argDir);
        // Every element number comes from this one counter, so the directory walk must run before
        // the fixed entries; each method bumps id before printing, giving numbers 1..n with no
        // gaps.
        self.driver(dir, self.argPath);      // Add jars in directory and sub-directories
        self.addRuntimeOnlyJars(self.argPath);
        self.addTMJars(self.argPath);
        System.exit(success);
    }
    
    /**
     * Add the name of the SAS Icons jar, which is only added at runtime.
     * 
     * @param path The path to prepend to the jar name.
     */
    private void addRuntimeOnlyJars(final String path) {
        // The pre-increment both advances the counter and supplies the number, so the path line
        // must reuse this.id rather than increment again.
        System.out.println("element." + ++this.id + ".type=webresource");
        System.out.println("element." + this.id + ".path=" + path + "sas.icons.contents.jar");
    }
    
    private void addTMJars(final String path) {
        // Add the text mining UI jar and its NLS jar.
        this.id++;
        System.out.println("element." + this.id + ".type=webresource");
        System.out.println("element." + this.id + ".path=" + path + "sas.analytics.tmui.jar");
        this.id++;
        System.out.println("element." + this.id + ".type=webresource");
        System.out.println("element." + this.id + ".path=" + path + "sas.analytics.tmui.nls.jar");
    }
   
    /**
     * Work our way down the directory we are inspecting, looking for jar files. Each time we find one,
     * add it as a resource in the jws.config file.
     * 
     * @param dir The directory being processed.
     * @param path The web-relative path referenced in the jws.config file (i.e., "WEB-INF/jws-lib/").
     */
    private void driver(final File dir, final String path) {
        // Report jars, then directories in a recursive manner.
        
        // Add all jars in this directory.
        FilenameFilter filter = new FilenameFilter() {
            @Override public boolean accept(File dir, String name) {
                return name.endsWith(".jar");
            }
        };
        
        // Null when dir is missing or not a directory, so a bad input path prints only the fixed
        // entries and still exits with success.
        String[] jarNames = dir.list(filter);
        if (null != jarNames) {
            for (String jarName : jarNames) {
                // With exclusion turned off every jar is listed; otherwise isExcludedJar decides.
                if (this.argRunExcludeJars == false || this.isExcludedJar(jarName) == false) {
                    this.id++;
                    System.out.println("element." + this.id + ".type=webresource");
                    System.out.println("element." + this.id + ".path=" + path + jarName);
                }
            }
        }
        
        // Now process sub-directories.
        File[] directories = dir.listFiles();
        if (null != directories) {
            for (File location : directories) {
                if (true == location.isDirectory()) {
                    this.driver(location, path); // Recursive call
                }
            }
        }
    }
    
    /**
     * Matches are case sensitive and on the bare file name only, so a prefix such as "dom" also
     * drops any jar whose name merely begins with those letters.
     */
    private boolean isExcludedJar(final String jarName) {
        // Specific named jars to exclude
        if (jarName.equals("sas.svcs.logging.jar")) {
            return true;
        }
        // This jar is always added by addRuntimeOnlyJars, so it is skipped here to avoid listing
        // it twice.
        if (jarName.equals("sas.icons.contents.jar")) {
            return true;
        }

        // Exclude FS jar files.
        if (jarName.endsWith("_fs.jar")) {
            return true;
        }

        // If the jar name starts with one of the following values then TRUE is returned.  Otherwise,
        // FALSE is returned.
        if (jarName.startsWith("activation")) {
            return true;
        }
        if (jarName.startsWith("com.ibm")) {
            return true;
        }
        if (jarName.startsWith("connector")) {
            return true;
        }
        if (jarName.startsWith("dom")) {
            return true;
        }
        if (jarName.startsWith("imq")) {
            return true;
        }
        if (jarName.startsWith("jms")) {
            return true;
        }
        if (jarName.startsWith("jsp")) {
            return true;
        }
        if (jarName.startsWith("mail")) {
            return true;
        }
        if (jarName.startsWith("security")) {
            return true;
        }
        if (jarName.startsWith("servlet")) {
            return true;
        }
        if (jarName.startsWith("wrapper")) {
            return true;
        }
        if (jarName.startsWith("weblogic")) {
            return true;
        }
        if (jarName.startsWith("xercesImpl")) {
            return true;
        }
        if (jarName.startsWith("xml-apis")) {
            return true;
        }
        if (jarName.startsWith("sas.enterpriseminer.jws_war")) {
            return true;
        }
        return false;
    }
    
    private void verifyArgs(String[] args) {
        // With no arguments the field defaults stay in effect; any other count than three prints
        // usage and exits with status 1.
        if (null == args || 0 == args.length) {
            // Allow the user to operate on default arguments.
            return;
        }
        if (args.length != 3) {
            this.usage();
            System.exit(failure);
        }
        this.argDir = args[0].trim();
        this.argPath = args[1].trim();
        // Any value other than "false" (ignoring case), including a typo, leaves exclusion on.
        this.argRunExcludeJars = false == args[2].trim().equalsIgnoreCase("false");
        // Checked after trimming, so an argument of only spaces counts as empty.
        if (0 == this.argDir.length() || 0 == this.argPath.length()) {
            this.usage();
            System.exit(failure);
        }
    }
    
    private void usage() {
        StringBuffer buf = new StringBuffer();
        buf.append("Usage:\n")
                .append(" GenerateJWSConfigFileByHand <inputDir> <resourceDir> <testForExcludedJars>\n")
                .append("   <inputDir>            - The full directory path to the directory containing the jars files to add to the jws.config file.\n")
                .append("   <resourceDir>         - The base path to prepend to the JAR name when generating the path value (i.e., 'WEB-INF/jws-lib/').\n")
                .append("   <testForExcludedJars> - Should the test be run to determine if the current jar should be excluded from jws.config? (i.e., true/false)\n")
                .append("\n");
        System.out.println(buf.toString());
        return;
    }
    
}
