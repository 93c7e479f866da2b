package com.ralnoro.svcs.security.authentication.validation;

import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.resolver.ServiceResolver;
import com.ralnoro.svcs.security.authentication.validation.jasig.Cas20ProxyTicketValidator;
import com.ralnoro.svcs.security.authentication.validation.jasig.HttpClientResponseRetriever;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import org.jasig.cas.client.proxy.ProxyGrantingTicketStorage;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.jasig.cas.client.validation.TicketValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.ServletContextAware;

/**
 * Cas20ProxyTicketValidator is used to validate proxy and service tickets.
 * ServiceTicketValidator is stateful for multi-server implementations in terms
 * of its dependence on ProxyGrantingTicketStorage.
 * 
 * The underlying validator is created on first use, with the internal url of
 * the Logon Manager as the CAS prefix and the resolved proxy callback url. It
 * accepts any proxy.
 * 
 * If validation fails and the system property sas.retry.internal.url is set,
 * the external url prefix of the service name is replaced by the matching
 * application's internal url and the validation is retried once.
 */
public class ServiceTicketValidator implements TicketValidator, ServletContextAware {

	Cas20ProxyTicketValidator validator;

	String applicationName;

	ServiceResolver serviceResolver;

	String proxyCallbackSuffix = "j_spring_cas_security_proxyreceptor";

	ConcurrentHashMap<String, String> urlMap = new ConcurrentHashMap<String, String>();

	@Autowired
	UrlGeneratorInterface urlGenerator;

	@Autowired
	ConfigurationServiceInterface configService;

	@Autowired
	ProxyGrantingTicketStorage proxyGrantingTicketStorage;

	public void setServletContext(ServletContext servletContext) {
		applicationName = servletContext.getInitParameter("application-name");
	}

	public void setServiceResolver(ServiceResolver serviceResolver) {
		this.serviceResolver = serviceResolver;
	}

	public void setProxyCallback(String proxyCallback) {
		proxyCallbackSuffix = proxyCallback;
	}

	@Override
	public Assertion validate(String ticket, String service) throws TicketValidationException {
		try {

			Assertion assertion = getValidator().validate(ticket, service);
			return assertion;
		} catch (TicketValidationException e) {

			// Boolean.getBoolean is true only when the system property equals "true", ignoring
			// case; any other value rethrows the first failure.
			if (Boolean.getBoolean("sas.retry.internal.url")) {
				// Loaded once; if no application has a registration the map stays empty and is
				// reloaded on every failed validation.
				initializeUrlMap();
				for (Map.Entry<String, String> urls : urlMap.entrySet()) {
					String externalUrl = urls.getKey();

					// Only the first matching external prefix is replaced, and hash-map order
					// decides which one wins when prefixes overlap.
					if (service.startsWith(externalUrl)) {
						// String.replace substitutes every occurrence of the external url, not
						// only the leading one.
						service = service.replace(externalUrl, urls.getValue());
						break;
					}
				}

				// If no prefix matched, the same ticket and service are validated again; this
				// second failure goes to the caller.
				return getValidator().validate(ticket, service);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Built lazily because the injected url generator and resolver are not set at construction;
	 * synchronized so only one validator is created.
	 */
	private synchronized TicketValidator getValidator() {

		if (null == validator) {
			String logonUrl = urlGenerator.generateInternalUrl("Logon Manager 9.4", "", "");

			String proxyCallback = serviceResolver.getService(proxyCallbackSuffix, false);
			validator = new Cas20ProxyTicketValidator(logonUrl);
			validator.setAcceptAnyProxy(true);
			validator.setProxyGrantingTicketStorage(proxyGrantingTicketStorage);
			validator.setProxyCallbackUrl(proxyCallback);
			validator.setResponseRetriever(new HttpClientResponseRetriever());
		}
		return validator;
	}

	private synchronized void initializeUrlMap() {
		if (urlMap.isEmpty()) {

			List<Application> applications = configService.getApplications();

			for (Application application : applications) {
				ApplicationRegistration registration = application.getRegistration();
				if (null != registration) {
					// A later application with the same external url overwrites the earlier entry;
					// a null url makes ConcurrentHashMap.put throw NullPointerException.
					urlMap.put(registration.getExternalUrl(), registration.getUrl());
				}
			}
		}
	}

}
