/*
 * Holds one XML tree. addRoot replaces any earlier root and returns the new element for filling
 * in.
 */
package com.iflytek.yd.util.xml;

public class XmlDoc {

	private XmlElement root;

	public XmlElement addRoot(String name) {
		root = new XmlElement(name);
		return root;
	}

	public XmlElement getRoot() {
		return root;
	}
}
