/*
 * Creates a Spring application context from conf/em-config.xml under the app.home system property,
 * once per JVM, and keeps it in a static field that later instances reuse.
 */
package com.ralnoro.analytics.eminer.visuals;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Embedded {

	private static ApplicationContext _appctx = null;
	
	public Embedded() {
		if (_appctx == null) {
			String appHome = System.getProperty("app.home");
			System.out.println("app.home: " +appHome);
			_appctx = new FileSystemXmlApplicationContext(
					new String[] { appHome + "/conf/em-config.xml" });
		}		
	}
}
