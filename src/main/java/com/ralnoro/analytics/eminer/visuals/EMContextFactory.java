/*
 * A context factory that adds a remote-connection check to the Spring remoting setup. It appends
 * an AOP advisor and the bean that carries out the check to the interceptor XML built by its
 * superclass.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory;

public class EMContextFactory extends DynamicServiceRegistryContextFactory {

    /**
     * The pointcut matches any method with any arguments on any type in the midtier package or its
     * subpackages.
     */
    protected static final String XML_REMOTE_CONNECTION_ADVISE = "<aop:config>\n" + "\t<aop:advisor\n"
            + "\t\tadvice-ref=\"remoteConnectionCheck\"\n"
            + "\t\tpointcut=\"execution(* com.ralnoro.analytics.eminer.midtier..*.*(..))\"\n" + "\t/>\n" + "</aop:config>";

    protected static final String XML_REMOTE_CONNECTION_BEAN =
        "<bean\n"
      + "\tid=\"remoteConnectionCheck\"\n"
      + "\tclass=\"com.ralnoro.analytics.eminer.visuals.RemoteConnectionExecutor\"\n"
      + "/>\n";
    
    public EMContextFactory(Class referenceClass) {
        super(referenceClass);
    }
    

    /**
     * The advisor is placed after the base XML and before the bean definition it refers to by the
     * id remoteConnectionCheck. Both pieces are appended every time the method is called.
     */
    protected String getRemoteInterceptorXML()
    {
        // Add an advisor that runs the remote connection check around
        // midtier calls
        String baseXML = super.getRemoteInterceptorXML();
        StringBuilder sb = new StringBuilder();
        sb.append(baseXML);
        sb.append(XML_REMOTE_CONNECTION_ADVISE);
        sb.append(XML_REMOTE_CONNECTION_BEAN);
        return sb.toString();
    }


}
