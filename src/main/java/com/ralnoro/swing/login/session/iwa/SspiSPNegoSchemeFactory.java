/*
 * Hands HttpClient a new SspiSPNegoScheme on each newInstance call and passes along the stripPort
 * flag that was fixed at construction. The no-argument constructor sets that flag to false, and
 * the params argument is ignored.
 */
package com.ralnoro.swing.login.session.iwa;

import org.apache.http.annotation.Immutable;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.params.HttpParams;

@Immutable
public class SspiSPNegoSchemeFactory implements AuthSchemeFactory {

    private final boolean stripPort;

    public SspiSPNegoSchemeFactory(boolean stripPort) {
        super();
        this.stripPort = stripPort;
    }

    public SspiSPNegoSchemeFactory() {
        this(false);
    }

    public AuthScheme newInstance(HttpParams params) {
        return new SspiSPNegoScheme(this.stripPort);
    }
    
    public boolean isStripPort()
    {
    	return this.stripPort;
    }

}
