// Stand-in for the platform's endpoint adapter of annotated web-service endpoints: acts on @RequestSchemaElement, @StatefulSchemaElement, @ResponseSchemaElement and @SupportAttachment, binding the request element to the method's parameters and marshalling its answer.
package com.ralnoro.svcs.commons.webservice.impl;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.MethodEndpoint;
import org.springframework.ws.server.endpoint.adapter.AbstractMethodEndpointAdapter;
import org.springframework.ws.soap.SoapHeaderElement;
import org.springframework.ws.soap.SoapMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;

/**
 * A method with {@code @RequestSchemaElement} gets the child elements of that request element, in
 * order, as its parameters ({@code JAXBElement<T>} unmarshalled as T, strings and primitives from
 * the text); without it, its one parameter is the unmarshalled payload. With
 * {@code @StatefulSchemaElement} the first parameter is the stateful service id, read from the SOAP
 * header (or payload child) of that name. The answer is the returned element, wrapped in the
 * {@code @ResponseSchemaElement} when one is named. Attachments are not read.
 */
public class SchemaElementMethodEndpointAdapter extends AbstractMethodEndpointAdapter {

	private Jaxb2Marshaller marshaller;

	public void setMarshaller(Jaxb2Marshaller marshaller) {
		this.marshaller = marshaller;
	}

	@Override
	protected boolean supportsInternal(MethodEndpoint methodEndpoint) {
		// Returns true for every method endpoint, so Spring-WS hands every endpoint to this
		// adapter rather than to another one.
		return true;
	}

	@Override
	protected void invokeInternal(MessageContext messageContext, MethodEndpoint methodEndpoint) throws Exception {
		Method method = methodEndpoint.getMethod();
		Element payload = payload(messageContext.getRequest());
		Object[] args = new Object[method.getParameterTypes().length];
		Type[] types = method.getGenericParameterTypes();
		int first = 0;
		List<Element> parts = new ArrayList<Element>();
		RequestSchemaElement request = method.getAnnotation(RequestSchemaElement.class);
		if (request != null) {
			if (payload == null || !QName.valueOf(request.value()).equals(qname(payload))) {
				throw new IllegalArgumentException("The request element must be " + request.value());
			}
			for (Node n = payload.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					parts.add((Element) n);
				}
			}
		} else if (payload != null) {
			parts.add(payload);
		}
		StatefulSchemaElement stateful = method.getAnnotation(StatefulSchemaElement.class);
		if (stateful != null) {
			args[first++] = statefulId(messageContext.getRequest(), QName.valueOf(stateful.value()), parts);
		}
		Iterator<Element> next = parts.iterator();
		for (int i = first; i < args.length; i++) {
			// The number of child elements is not checked. Surplus ones are dropped, and missing
			// ones bind as null, or as zero or false for some primitives.
			args[i] = bind(types[i], next.hasNext() ? next.next() : null, request == null);
		}
		Object answer = methodEndpoint.invoke(args);
		if (answer != null) {
			write(answer, method.getAnnotation(ResponseSchemaElement.class), messageContext.getResponse());
		}
	}

	private Object bind(Type type, Element part, boolean whole) throws Exception {
		Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		if (part == null) {
			// A primitive with no matching element binds an empty element instead. That gives 0
			// for int, long and double and false for boolean.
			return raw.isPrimitive() ? bind(type, document().createElement("none"), false) : null;
		}
		if (raw == JAXBElement.class) {
			if (whole) {
				return marshaller.unmarshal(new DOMSource(part));
			}
			Class<?> declared = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
			return marshaller.getJaxbContext().createUnmarshaller().unmarshal(part, declared);
		}
		String text = part.getTextContent().trim();
		if (raw == boolean.class || raw == Boolean.class) {
			return Boolean.valueOf(text);
		}
		if (raw == int.class || raw == Integer.class) {
			return text.length() == 0 ? 0 : Integer.valueOf(text);
		}
		if (raw == long.class || raw == Long.class) {
			return text.length() == 0 ? 0L : Long.valueOf(text);
		}
		if (raw == double.class || raw == Double.class) {
			return text.length() == 0 ? 0d : Double.valueOf(text);
		}
		return raw == String.class ? text : marshaller.unmarshal(new DOMSource(part));
	}

	private static String statefulId(WebServiceMessage request, QName name, List<Element> parts) {
		if (request instanceof SoapMessage && ((SoapMessage) request).getSoapHeader() != null) {
			Iterator<SoapHeaderElement> headers = ((SoapMessage) request).getSoapHeader().examineHeaderElements(name);
			if (headers.hasNext()) {
				String id = headers.next().getText();
				return id == null ? null : id.trim();
			}
		}
		for (Iterator<Element> i = parts.iterator(); i.hasNext();) {
			Element part = i.next();
			if (name.equals(qname(part))) {
				i.remove();
				return part.getTextContent().trim();
			}
		}
		return null;
	}

	private void write(Object answer, ResponseSchemaElement wrapper, WebServiceMessage response) throws Exception {
		Document doc = document();
		Node parent = doc;
		if (wrapper != null) {
			QName name = QName.valueOf(wrapper.value());
			parent = doc.appendChild(doc.createElementNS(name.getNamespaceURI(), name.getLocalPart()));
		}
		marshaller.marshal(answer, new DOMResult(parent));
		transformer().transform(new DOMSource(doc), response.getPayloadResult());
	}

	private static Element payload(WebServiceMessage request) throws Exception {
		Source source = request.getPayloadSource();
		if (source == null) {
			return null;
		}
		DOMResult result = new DOMResult(document());
		transformer().transform(source, result);
		return ((Document) result.getNode()).getDocumentElement();
	}

	private static QName qname(Element e) {
		return new QName(e.getNamespaceURI() == null ? "" : e.getNamespaceURI(), e.getLocalName());
	}

	private static Document document() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().newDocument();
	}

	private static Transformer transformer() throws Exception {
		return TransformerFactory.newInstance().newTransformer();
	}
}
