/*
 * Checked exception whose Exception-taking constructor keeps only the wrapped exception's message
 * and does not set it as the cause.
 */
package com.ralnoro.analytics.eminer;

public class SpkFileTransferException extends Exception {
    static final long serialVersionUID = 9085415589268123533L;

    public SpkFileTransferException() {
        super();
    }

    public SpkFileTransferException(Exception e) {
        this( e.getMessage() );
    }

    public SpkFileTransferException(String msg) {
        super( msg );
    }

}
