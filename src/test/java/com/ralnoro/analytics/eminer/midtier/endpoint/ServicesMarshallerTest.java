/*
 * Loads the bean definitions of the services servlet's XML file into a bare bean factory and takes
 * the JAXB context of its "marshaller" bean. It then walks every bean whose class carries
 * @Endpoint, and for each method marked @Action or @PayloadRoot it reduces the return type and
 * each parameter type to a class. Each class is unmarshalled through that context, and every
 * failure is collected with its endpoint and method name. The test then requires exactly twelve
 * endpoints and an empty failure list, so all failures surface together in one assertion message.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;
import org.w3c.dom.Element;

/**
 * The marshaller of the services servlet (WEB-INF/services-servlet.xml) knows every type that an
 * operation of its endpoints takes or answers.
 */
public class ServicesMarshallerTest {

    @Test
    public void everyTypeAnEndpointOperationTakesOrAnswersIsKnownToTheMarshaller() throws Exception {
        DefaultListableBeanFactory servlet = new DefaultListableBeanFactory();
        // The path is relative to the working directory, so the test must run from the module
        // root; the endpoints are only read as definitions here and never instantiated.
        new XmlBeanDefinitionReader(servlet).loadBeanDefinitions(new FileSystemResource("src/main/webapp/WEB-INF/services-servlet.xml"));
        JAXBContext context = servlet.getBean("marshaller", Jaxb2Marshaller.class).getJaxbContext();
        // A bare element with no content is enough, because unmarshal(Node, Class) binds to the
        // given class whatever the element's name, so a throw points at the class and not at the
        // data.
        Element empty = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("empty");

        int endpoints = 0;
        List<String> unknown = new ArrayList<String>();
        for (String name : servlet.getBeanDefinitionNames()) {
            // The class is loaded from the definition's class name, which lets the annotations be
            // read without constructing the bean.
            Class<?> endpoint = Class.forName(servlet.getBeanDefinition(name).getBeanClassName());
            if (!endpoint.isAnnotationPresent(Endpoint.class)) {
                continue;
            }
            endpoints++;
            for (Method m : endpoint.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(Action.class) && !m.isAnnotationPresent(PayloadRoot.class)) {
                    continue;
                }
                List<Type> types = new ArrayList<Type>();
                types.add(m.getGenericReturnType());
                for (Type t : m.getGenericParameterTypes()) {
                    types.add(t);
                }
                for (Type t : types) {
                    // A JAXBElement wrapper is unwrapped to its type argument, so JAXBElement<Foo>
                    // is checked as Foo; any other type is kept as it is.
                    Type bound = t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == JAXBElement.class
                            ? ((ParameterizedType) t).getActualTypeArguments()[0] : t;
                    // A remaining parameterized type is reduced to its raw class, so List<Foo> is
                    // checked as List; only plain classes and parameterized types can pass this
                    // cast.
                    Class<?> c = (Class<?>) (bound instanceof ParameterizedType ? ((ParameterizedType) bound).getRawType() : bound);
                    // void.class also counts as primitive, so a void return is skipped along with
                    // String and Object.
                    if (c.isPrimitive() || c == String.class || c == Object.class) {
                        continue;
                    }
                    try {
                        // as the endpoint adapter binds a part of the request
                        context.createUnmarshaller().unmarshal(empty, c);
                    } catch (JAXBException e) {
                        // The endpoint and method name are prefixed so the final message shows
                        // where each unbound type came from.
                        unknown.add(endpoint.getSimpleName() + "." + m.getName() + ": " + e.getMessage());
                    }
                }
            }
        }
        // Pins the number of @Endpoint beans in the servlet file, so adding or removing an
        // endpoint means changing this number.
        assertEquals(12, endpoints);
        // The list's text is the failure message, naming every endpoint method that failed.
        assertTrue(unknown.toString(), unknown.isEmpty());
    }
}
