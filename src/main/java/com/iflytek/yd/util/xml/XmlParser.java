/*
 * Builds an XmlDoc from XML text using the DOM parser, copying element names and text recursively.
 * Attributes, comments and processing instructions are dropped, and parser errors propagate to the
 * caller.
 */
package com.iflytek.yd.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * xml 文本解析为 XmlDoc，节点文本为其直接文本内容
 */
public class XmlParser {

	public static XmlDoc parse(String xml) throws Exception {
		Element rootNode = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("utf-8"))).getDocumentElement();
		XmlDoc doc = new XmlDoc();
		fill(doc.addRoot(rootNode.getTagName()), rootNode);
		return doc;
	}

	private static void fill(XmlElement element, Element node) {
		StringBuilder text = new StringBuilder();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Child elements are added in document order, so repeated names end up in the same
				// list.
				fill(element.addSubElement(child.getNodeName()), (Element) child);
			} else if (child.getNodeType() == Node.TEXT_NODE
					|| child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		// Text on both sides of child elements is joined: <a>x<b/>y</a> gives a the value "xy". An
		// element with no text gets "", never null.
		element.setValue(text.toString().trim());
	}
}
