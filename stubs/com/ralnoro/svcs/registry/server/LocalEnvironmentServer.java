// Plain stand-in for an environment's platform servers on this machine (the service registry, the configuration and URL generator services, and the sign-in service's ticket interface); no registry or sign-in server is rebuilt here.
package com.ralnoro.svcs.registry.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;
import org.springframework.util.PropertyPlaceholderHelper;

import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.config.impl.LocalConfigurationService;
import com.ralnoro.svcs.config.impl.LocalUrlGenerator;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;
import com.ralnoro.svcs.scheduling.impl.LocalSchedulingService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves, on the 127.0.0.1 address and port of {@code server.url}, what the deployment
 * properties (a file or class path resource named by the first argument) describe: the
 * registry ({@code service.*} entries, see {@link LocalServiceRegistry}) and the configuration
 * service ({@code app.*} and {@code site.*} entries, see {@link LocalConfigurationService}) over
 * HTTP invoker, each registered service of {@code ServiceRegistryInterface},
 * {@code ConfigurationServiceInterface} or {@code UrlGeneratorInterface} at the path of its URL;
 * and at {@code signin.path} the sign-in service (its page, and its ticket interface below). A value's
 * {@code ${name}} is the system property of that name (the setting), else the entry of that name
 * (the mid-tier's {@code midtier.url}). The sign-in stand-in checks
 * no password: any non-empty user name and password get a ticket-granting ticket, which then
 * grants service tickets until it is deleted.
 */
public class LocalEnvironmentServer {

	public static void main(String[] args) throws Exception {
		String location = args.length > 0 ? args[0] : "/com/ralnoro/swing/login/local/deployment.properties";
		final Properties file = new Properties();
		InputStream in = LocalEnvironmentServer.class.getResourceAsStream(location);
		if (in == null) {
			in = new java.io.FileInputStream(location);
		}
		try {
			file.load(in);
		} finally {
			in.close();
		}
		// ${name} in a value is the system property of that name, else the entry of that name
		PropertyPlaceholderHelper placeholders = new PropertyPlaceholderHelper("${", "}");
		PropertyPlaceholderHelper.PlaceholderResolver settings = new PropertyPlaceholderHelper.PlaceholderResolver() {
			public String resolvePlaceholder(String name) {
				return System.getProperty(name, file.getProperty(name));
			}
		};
		Properties properties = new Properties();
		for (String key : file.stringPropertyNames()) {
			properties.setProperty(key, placeholders.replacePlaceholders(file.getProperty(key), settings));
		}
		URL url = new URL(properties.getProperty("server.url"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);

		LocalServiceRegistry registry = new LocalServiceRegistry(properties);
		LocalConfigurationService configuration = new LocalConfigurationService();
		configuration.setProperties(properties);
		Map<Class<?>, Object> hosted = new java.util.HashMap<Class<?>, Object>();
		hosted.put(ServiceRegistryInterface.class, registry);
		hosted.put(ConfigurationServiceInterface.class, configuration);
		hosted.put(UrlGeneratorInterface.class, new LocalUrlGenerator(configuration));
		hosted.put(SchedulingServiceInterface.class, new LocalSchedulingService(properties));
		for (RegisteredService service : registry.getAllServices().values()) {
			for (Map.Entry<Class<?>, Object> entry : hosted.entrySet()) {
				if (entry.getKey().getName().equals(service.getServiceInterface())) {
					SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
					exporter.setService(entry.getValue());
					exporter.setServiceInterface(entry.getKey());
					exporter.afterPropertiesSet();
					server.createContext(new URL(service.getUrl()).getPath(),
							entry.getValue() == registry ? new ServiceList(registry, exporter) : exporter);
				}
			}
		}
		server.createContext(properties.getProperty("signin.path"), new SignIn());
		server.start();
		System.out.println("Environment stand-in listening at " + url + " (" + registry.getAllServices().size()
				+ " registered services)");
	}

	/**
	 * The registry's URL: GET answers the list of services as the web service clients read it
	 * (lines "name=URL" and "name.interface=interface"), other requests go to the registry.
	 */
	static class ServiceList implements HttpHandler {

		private final LocalServiceRegistry registry;
		private final HttpHandler exporter;

		ServiceList(LocalServiceRegistry registry, HttpHandler exporter) {
			this.registry = registry;
			this.exporter = exporter;
		}

		public void handle(HttpExchange exchange) throws IOException {
			if (!"GET".equals(exchange.getRequestMethod())) {
				exporter.handle(exchange);
				return;
			}
			Properties list = new Properties();
			for (RegisteredService service : registry.getAllServices().values()) {
				if (service.getUrl() != null && service.getServiceInterface() != null) {
					list.setProperty(service.getName(), service.getUrl());
					list.setProperty(service.getName() + ".interface", service.getServiceInterface());
				}
			}
			java.io.StringWriter text = new java.io.StringWriter();
			list.store(text, null);
			SignIn.answer(exchange, 200, text.toString());
		}
	}

	/**
	 * GET answers the sign-in page (empty: no challenge, so user name and password are what it
	 * takes). The ticket interface: POST .../v1/tickets (user name and password) creates a
	 * ticket-granting ticket, POST .../v1/tickets/TGT (service) a service ticket, DELETE
	 * .../v1/tickets/TGT ends the session.
	 */
	static class SignIn implements HttpHandler {

		private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			String base = exchange.getHttpContext().getPath() + "/v1/tickets";
			String tgt = path.length() > base.length() + 1 ? path.substring(base.length() + 1) : null;
			Map<String, String> form = form(exchange.getRequestBody());
			String method = exchange.getRequestMethod();
			if ("GET".equals(method)) {
				answer(exchange, 200, "");
			} else if ("POST".equals(method) && tgt == null) {
				String user = form.get("username");
				String password = form.get("password");
				if (user == null || user.trim().isEmpty() || password == null || password.isEmpty()) {
					answer(exchange, 400, "");
					return;
				}
				String ticket = "TGT-" + UUID.randomUUID();
				sessions.put(ticket, user.trim());
				exchange.getResponseHeaders().set("Location", base + "/" + ticket);
				answer(exchange, 201, "");
			} else if ("POST".equals(method) && sessions.containsKey(tgt) && form.get("service") != null) {
				answer(exchange, 200, "ST-" + UUID.randomUUID());
			} else if ("DELETE".equals(method) && sessions.remove(tgt) != null) {
				answer(exchange, 200, "");
			} else {
				answer(exchange, 404, "");
			}
		}

		private static Map<String, String> form(InputStream in) throws IOException {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			Map<String, String> form = new java.util.HashMap<String, String>();
			for (String pair : bytes.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return form;
		}

		private static void answer(HttpExchange exchange, int code, String body) throws IOException {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
