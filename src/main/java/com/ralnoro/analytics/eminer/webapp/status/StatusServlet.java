package com.ralnoro.analytics.eminer.webapp.status;

import com.ralnoro.analytics.eminer.webapp.SoftwareComponentPropertiesForJWS;
import com.ralnoro.analytics.eminer.webapp.util.ResourceBundleHandler;
import com.ralnoro.framework.commons.util.BuildInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * The servlet class that produces an HTML page 
 * with information about the server.
 *
 */
@SuppressWarnings("serial")
public class StatusServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final String className = StatusServlet.class.getName();
	private static final String resourceBundleName = className.substring(0,
			className.lastIndexOf("."))
			+ ".Resources";
	private static final Logger logger = Logger
			.getLogger(StatusServlet.class);

	private String productLogoAlt;
	private String title;
	private String subtitle;
	private String companyLogoAlt;
	private String componentsHeader;
	private String jwsLabel;
	private String jwsAction;
	private String descHeader;
	private String productName;
	private String productVersion;
	private String softwareComponent;
	private String buildId;
	private String buildStamp;
	private String buildBranch;
	private String buildHotFix;
	private String clientConfigHeader;
	private String jwsMaxHeap;
	private String jwsEnvUrl;
	private String jwsDefaultEnv;
	private String jwsLockEnv;
	private String jwsInjectSASEnv;
	private String jwsVmArgs;
	private String undefinedConfigValueLabel;
	
	private SoftwareComponentPropertiesForJWS componentProp = null;
	
	/**
	 * This operation handles HTTP GET requests.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException, IOException
	 *             servlet or generic I/O exception
	 */
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		/* 
		 * Determine the locale to be used for returning localized text. 
		 * If the request locale is not set, then the response locale will be used. 
		 * If the response locale is not set, the server (i.e., JVM default) locale 
		 * will be used. The final locale determination will be used to set these values
		 * so that the correct locale setting flows downstream.
		 */
		Locale locale = request.getLocale();
		// Falls back from the request locale to the response locale and then to the JVM default,
		// so locale is never null below.
		if (locale == null) {
			locale = response.getLocale();
		}
		if (locale == null) {
			locale = Locale.getDefault();
		}
		logger.info("Locale: " + locale);
		
		response.setContentType("text/html; charset=utf-8");
	    response.setLocale(locale);
	    // Content-Language holds only the language part of the locale, so a locale such as fr_CA
	    // is sent as "fr".
	    response.setHeader("Content-Language", locale.getLanguage());
		response.setHeader("Vary", "Accept-Language");
		response.setHeader("X-Content-Type-Options", "nosniff");
		response.setHeader("X-XSS-Protection", "1");
		response.setHeader(
				"Content-Security-Policy",
				"default-src 'self'; " +
				"script-src 'self' 'unsafe-inline' 'unsafe-eval'; " +
				"img-src 'self' *.vendor.example data:; " +
				"style-src 'self' 'unsafe-inline'; " +
				"child-src 'self' data: mailto;" );

		// get localized resources for this version of the status page
	    getLocalizedString(locale);
		
		// localized fields generated on fly are:
		// build timestamp - using Locale from request input
	    StringBuilder sb = new StringBuilder();
		buildResponse(sb, locale);

		// The template is loaded relative to this class's package, and getResourceAsStream returns
		// null if it is absent, in which case loadTemplate fails with IllegalStateException.
		sendResponse(sb, "status_full.htm", response);
	}

	/**
	 * Ensures localized resources are ready for the current language setting.
	 * @param locale the locale to load the strings for
	 */
	private void getLocalizedString(Locale locale) {
		
		try {
			
		    // Define the HTML Title and Header information that display when the web app
		    // launches.
			productLogoAlt = ResourceBundleHandler.getRBString("status.product.logo.alt.txt", resourceBundleName, locale);
			title = ResourceBundleHandler.getRBString("status.title.txt", resourceBundleName, locale);
			subtitle = ResourceBundleHandler.getRBString("status.subtitle.txt", resourceBundleName, locale);
			companyLogoAlt = ResourceBundleHandler.getRBString("status.logo.alt.txt", resourceBundleName, locale);
		
		    // Available Component header and available component names.
			componentsHeader = ResourceBundleHandler.getRBString("status.header.available.components.txt", resourceBundleName, locale);
			jwsLabel = ResourceBundleHandler.getRBString("status.ac.jws.component.name.txt", resourceBundleName, locale);
			jwsAction = ResourceBundleHandler.getRBString("status.ac.jws.component.action.txt", resourceBundleName, locale);
		
		    // General Information header and general information labels. 
			descHeader = ResourceBundleHandler.getRBString("status.header.general.info.txt", resourceBundleName, locale);
			productName = ResourceBundleHandler.getRBString("status.gi.product.name.txt", resourceBundleName, locale);
			productVersion = ResourceBundleHandler.getRBString("status.gi.product.version.txt", resourceBundleName, locale);
			softwareComponent = ResourceBundleHandler.getRBString("status.gi.software.component.txt", resourceBundleName, locale);
			buildId = ResourceBundleHandler.getRBString("status.gi.build.id.txt", resourceBundleName, locale);
			buildStamp = ResourceBundleHandler.getRBString("status.gi.build.stamp.txt", resourceBundleName, locale);
			buildBranch = ResourceBundleHandler.getRBString("status.gi.build.branch.txt", resourceBundleName, locale);
			buildHotFix = ResourceBundleHandler.getRBString("status.gi.build.hotfix.txt", resourceBundleName, locale);
			
			// JWS client configuration header and client configuration labels.
			clientConfigHeader = ResourceBundleHandler.getRBString("status.header.jws.config.txt", resourceBundleName, locale);
			jwsMaxHeap = ResourceBundleHandler.getRBString("status.jc.jws.max.heap.size.txt", resourceBundleName, locale);
			jwsEnvUrl = ResourceBundleHandler.getRBString("status.jc.jws.environment.url.txt", resourceBundleName, locale);
			jwsLockEnv = ResourceBundleHandler.getRBString("status.jc.jws.lock.environment.txt", resourceBundleName, locale);
			jwsDefaultEnv = ResourceBundleHandler.getRBString("status.jc.jws.default.environment.txt", resourceBundleName, locale);
			jwsInjectSASEnv = ResourceBundleHandler.getRBString("status.jc.jws.inject.sas.environment.txt", resourceBundleName, locale);
			jwsVmArgs = ResourceBundleHandler.getRBString("status.jc.jws.vm.args.txt", resourceBundleName, locale);
			undefinedConfigValueLabel = ResourceBundleHandler.getRBString("status.config.undefined.value.label.txt", resourceBundleName, locale);
	        
		} catch (MissingResourceException ex) {
			logger.error("Static initializer failed", ex);
			// The exception is rethrown, so a missing key aborts the request instead of showing a
			// partial page.
			throw ex;
		}
	}
	
	/**
	 * Appends the component, general information and JWS configuration tables.
	 */
	private void buildResponse(StringBuilder sb, Locale locale) {
		// addGeneralInformation must run before addJWSInformation, because it creates the
		// componentProp object that addJWSInformation reads.
		addAvailableComponents(sb);
		addGeneralInformation(sb, locale);
		addJWSInformation(sb, locale);
	}
	
	private void addAvailableComponents(StringBuilder sb) {
		
		// Any additional available components can be defined here
		makeSimpleTable("comp", sb, componentsHeader, 
				new String[] { jwsLabel },
				new String[] { "<a id=\"jws_link\" href=\"main.jnlp\">" + jwsAction + "</a>" }); 
		sb.append("\n");
	}

	private void addGeneralInformation(StringBuilder sb, Locale locale) {
		
		componentProp = new SoftwareComponentPropertiesForJWS();
		
		// Get the build info for the product currently running
		BuildInfo bi = new BuildInfo(StatusServlet.class.getClassLoader());
        // Get product name and version
        String prodName = bi.getApplicationDataValue("app_name");
        String prodVer = bi.getApplicationDataValue("app_version");
        // Get software component name
        String swComp = componentProp.getSoftwareComponentName();
		// Retrieve information from BuildInfo object
        String bldId = bi.getBuildId();
        String bldStamp = bi.getFormattedBuildTimeStamp(locale);
        String branch = bi.getBranch();
        String hotfix = bi.getHotfix();

        // A missing hotfix is shown as an empty cell, while the other build values are passed on
        // as they are.
        hotfix = (hotfix == null) ? "" : hotfix;
        
		makeSimpleTable("desc", sb, descHeader, 
				new String[] { productName, productVersion, softwareComponent, buildId, buildStamp, buildBranch, buildHotFix }, 
				new String[] { prodName, prodVer, swComp, bldId, bldStamp, branch, hotfix });
		sb.append("\n");
	}

	private void addJWSInformation(StringBuilder sb, Locale locale) {
		
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		
		Properties options = componentProp.getOptions();
		String val;
		
		// Environment URL and type
		String inject = options.getProperty("dminemid.inject.sas.environment");
		String url = options.getProperty("sas.env.definition.location");
		String defEnv = options.getProperty("dminemid.default.environment");
		
		// Check if URL is undefined or empty. This would happen if the environment is injected because
		// 		the key will not be present in the jws.config file.
		if ((url == null) || ("".equals(url))) {
			
			if ("true".equalsIgnoreCase(inject)) {
				// If the injected environment flag is set to true, inject the correct text for the URL and Current Environment values of "injected".
				url = ""; 
				defEnv = ResourceBundleHandler.getRBString("status.injected.sas.environment.label.txt", resourceBundleName, locale);
			} else {
				url = undefinedConfigValueLabel;
			}			
		}
		
		labels.add(jwsMaxHeap);
		val = options.getProperty("dminemid.max.heap.size");
		if ((val == null) || ("".equals(val))) {
			val = undefinedConfigValueLabel;
		}		
		values.add(val);
		
		labels.add(jwsEnvUrl);
		values.add(url);
		
		labels.add(jwsDefaultEnv);
		// Use the configured default environment, otherwise the localized default label.
		if ((defEnv == null) || ("".equals(defEnv))) {
			defEnv = ResourceBundleHandler.getRBString("status.config.default.value.label.txt", resourceBundleName, locale);
		}
		values.add(defEnv);
		
		labels.add(jwsInjectSASEnv);
		val = options.getProperty("dminemid.inject.sas.environment");
		if ((val == null) || ("".equals(val))) {
			val = undefinedConfigValueLabel;
		}		
		values.add(val);		
		
		labels.add(jwsLockEnv);
		val = options.getProperty("dminemid.lock.environment");
		if ((val == null) || ("".equals(val))) {
			val = undefinedConfigValueLabel;
		}		
		values.add(val);
		
		// Add the Java VM Arguments definitions as the last JAR configuration options
		// because more lines might be defined.
	    addPropertiesSet(labels, values, componentProp.getVMArgs(), jwsVmArgs);	
		
		makeSimpleTable("client_conf", sb, clientConfigHeader, 
				labels.toArray(new String[0]), 
				values.toArray(new String[0])); 
		sb.append("\n");
	}

	/**
     * Loads the response template as a String object and interpolates the
     * status content into the template to create the response. Sends the
     * result to the response output stream.
     * 
     * @param sb
     *            the status content
     * @param templateName
     *            the name of the template resource
     * @param response
     *            the servlet response
     * @throws UnsupportedEncodingException
     *             throw if the response template does not conform to a
     *             supported encoding
     * @throws IOException
     *             thrown if a system exception occurs
     */
	private void sendResponse(StringBuilder sb, String templateName, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
		String template = loadTemplate(templateName);
	    Object[] args = new Object[] { title, subtitle, productLogoAlt, companyLogoAlt, sb.toString() };
	    // The template's placeholders {0} to {4} take title, subtitle, product logo alt, company
	    // logo alt and the tables. MessageFormat treats single quotes in the template as escapes,
	    // so a literal quote there must be written as two quotes.
	    String page = MessageFormat.format(template, args);
		// With autoflush on, println flushes the writer, so the page reaches the client without an
		// explicit close.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF8"), true);
	    out.println(page);
	}
	
	/**
	 * Creates an HTML table based on label-value pairs
	 * @param prefix prefix for the element ids and classes
	 * @param sb the buffer to append to
	 * @param title the table header, or null for none
	 * @param labels the row labels
	 * @param values the row values
	 */
	private void makeSimpleTable(String prefix, StringBuilder sb, String title, String[] labels, String[] values) {
		
		// Labels and values are appended as raw HTML with no escaping; callers rely on this to
		// pass a link and "&nbsp;" markup.
		if (title != null) { sb.append("<div id=\"").append(prefix).append("_header\">").append(title).append("</div>\n"); }
		sb.append("<table id=\"").append(prefix).append("_table\">\n");
		// Rows follow labels.length, so values must have at least as many entries as labels, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < labels.length; i++) {
			sb.append("  <tr>\n");
			sb.append("    <td class=\"").append(prefix).append("_label\">").append(labels[i]).append("</td>\n");
			sb.append("    <td class=\"").append(prefix).append("_value\">").append(values[i]).append("</td>\n");
			sb.append("  </tr>\n");
		}
		sb.append("</table>\n");
	}

	public String loadTemplate(String filename) {
		try {
			// returns InputStream
			InputStream is = this.getClass().getResourceAsStream(filename);
			return getTextContents(is, null, true);
		} catch (Throwable t) {
			throw new IllegalStateException(t);
		}
	}
	
	private String getTextContents(InputStream stream, String encoding, boolean closeStream) throws IOException {

		try {

			StringBuffer sb = new StringBuffer();
			// With a null encoding the platform default charset is used, not the UTF-8 that the
			// response declares.
			BufferedReader brdr = new BufferedReader(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding)); 
			String line;
			// Line endings are normalised to "\n", and a final newline is always added.
			while ((line = brdr.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			System.out.println("getText contents : " + sb.toString());
			return sb.toString();

		} 
		finally {
			if (stream != null && closeStream) {
				try {
					stream.close();
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// add a set of lines to the table
	private void addPropertiesSet(List<String> labels, List<String> values, Properties properties, String label) {
		
		labels.add(label);
		
		// An empty set still takes one row, with the label next to a non-breaking space.
		if (properties.size() == 0) {
			values.add("&nbsp;");
		}
		else {
			
			boolean skipLabel = true;
			for (Map.Entry<Object, Object> e : properties.entrySet()) {
				// Only the first entry carries the label; later entries get a blank label so the
				// rows line up. The order of entries follows Properties iteration and is not
				// sorted.
				if (skipLabel) { skipLabel =  false; }
				else {
					labels.add("&nbsp;");
				}
				values.add("" + e.getKey() + "=" + e.getValue());
			}
		}
	}	
}
