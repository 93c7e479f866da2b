package com.ralnoro.swing.login.session.iwa;

import com.ralnoro.security.sspi.SSPIAuth;
import com.ralnoro.security.sspi.SSPIAuthException;

import org.apache.http.impl.auth.SPNegoScheme;
import org.apache.log4j.Logger;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * This replaces token generation in SPNegoScheme with calls to the native SSPI layer through
 * SSPIAuth.
 */
public class SspiSPNegoScheme extends SPNegoScheme
{
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(SspiSPNegoScheme.class);
	/**
	 * SPNEGO OID
	 */
	private static final String SPNEGO_OID = "1.3.6.1.5.5.2";
	
	private SSPIAuth _sspiAuth = null;
	
	 /**
     * Default constructor for the Negotiate authentication scheme.
     *
     * @param stripPort <code>true</code> to strip port from the service name,
     *                  such as <tt>"host.example:80"</tt>.
     */
	public SspiSPNegoScheme(boolean stripPort) {
		super(stripPort);

	}

	 /**
     * Produces the SPNEGO token for the given input token and server.
     *
     * @param input      token received from the server, may be null
     * @param authServer server the token is generated for
     * @return SPNEGO token bytes.
     */
	protected byte[] generateToken(byte[] input, String authServer)
			throws GSSException {
		return generateGSSToken(input, new Oid(SPNEGO_OID), authServer);
	}

	/**
	 * The generateGSSToken method calculates the Byte array to be sent
	 * to the server
	 */
	protected byte[] generateGSSToken(byte[] input, Oid oid, String authServer) {
		byte[] inputBytes = null;

		if (input != null)
		{
			logger.debug(String.format("generateGSSToken: input token length: %d", input.length));

			// An empty server token is treated like no token at all and passed on as null.
			if (input.length == 0)
			{
				logger.debug("generateGSSToken: input is 0 length.  input will be null.");
			}
			else
			{
				inputBytes = input;
			}
		}


		SSPIAuth sspiAuth = getSSPIAuthorization(authServer);
		int msgSize = sspiAuth.GetMaxMessageSize();
		logger.debug(String.format("message size is %d bytes long.", msgSize));
		int contextBufLength = 0;
		logger.debug("authentication is not complete.  Attempting to get new context.");
		// The buffer is sized to the maximum message size, and only the bytes GenClientContext
		// reports are copied out. For example, a 12000-byte buffer with 1500 bytes written yields
		// a 1500-byte token.
		byte[] outputToken = new byte[msgSize];

		try {
			contextBufLength = sspiAuth.GenClientContext(inputBytes, outputToken);
		}
		catch (SSPIAuthException e) {
			logger.debug("can't get security context", e);
			// SSPIAuthException must be unchecked, since this method declares no checked
			// exceptions.
			throw e;
		}

		byte[] _cur_context = new byte[contextBufLength];
		System.arraycopy(outputToken, 0, _cur_context, 0, contextBufLength);
		logger.debug(String.format("client context is %d bytes long.", contextBufLength));

		return _cur_context;
	}

	private SSPIAuth getSSPIAuthorization(String authServer)
	{
		final String SERVER_PREFIX = "HTTP/";
		SSPIAuth result = null;
		String hostSpn = SERVER_PREFIX + authServer;

		int port = 0;

		// One SSPIAuth is created on first use and reused for later rounds on this scheme
		// instance, so the authServer of later calls is ignored.
		if (_sspiAuth == null)
		{
			// The service principal name is "HTTP/" plus the server, for example
			// "HTTP/host.example", and the port is passed as 0.
			_sspiAuth = new SSPIAuth("Negotiate", "Kerberos,NTLM", hostSpn, authServer, port);
			result = _sspiAuth;
		}
		else
		{
			result = _sspiAuth;
		}
		return result;
	}	
}
