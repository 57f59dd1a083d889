package eu.pelrilio.spawns.helpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the XML files. A constant names an element or attribute in lower case with hyphens, so
 * SELECT_IF reads "select-if".
 */
public class XmlHelper {

	private static final XPath Path = XPathFactory.newInstance().newXPath();

	/**
	 * "*" gives the root element. A file that doesn't parse throws XPathExpressionException.
	 */
	public static Element Single(final String eval, final File source) throws XPathExpressionException {
		return (Element)Path.evaluate(eval,Parse(source),XPathConstants.NODE);
	}

	/**
	 * The first child of that name, or null; a null source gives null.
	 */
	public static <E extends Enum> Element Single(final E configString, final Element source) throws XPathExpressionException {
		return source==null ? null : (Element)Path.evaluate(Name(configString),source,XPathConstants.NODE);
	}

	/**
	 * The child elements of what eval selects, so "*" gives the root's children.
	 */
	public static Deque<Element> Children(final String eval, final File source) throws XPathExpressionException {
		return Elements(eval + "/*",Parse(source));
	}

	public static Deque<Element> Children(final Element source) throws XPathExpressionException {
		return Elements("*",source);
	}

	/**
	 * Every child of that name, in document order.
	 */
	public static <E extends Enum> Deque<Element> List(final E configString, final Element source) throws XPathExpressionException {
		return Elements(Name(configString),source);
	}

	public static <E extends Enum> String Attribute(final E configString, final Element element) {
		return Attribute(Name(configString),element);
	}

	/**
	 * The trimmed value, or null when the attribute is missing or blank.
	 */
	public static String Attribute(final String name, final Element element) {
		if(element==null) return null;
		final String s = element.getAttribute(name).trim();
		return s.isEmpty() ? null : s;
	}

	private static <E extends Enum> String Name(final E configString) {
		return configString.toString().toLowerCase().replace('_','-');
	}

	private static Deque<Element> Elements(final String eval, final Object source) throws XPathExpressionException {
		final NodeList list = (NodeList)Path.evaluate(eval,source,XPathConstants.NODESET);
		final Deque<Element> out = new ArrayDeque<Element>();
		for(int i = 0; i < list.getLength(); i++) out.add((Element)list.item(i));
		return out;
	}

	/**
	 * Namespace aware, so that getLocalName gives the element names.
	 */
	private static Node Parse(final File source) throws XPathExpressionException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(source);
		} catch(ParserConfigurationException | SAXException | IOException e) {
			throw new XPathExpressionException(e);
		}
	}

}
