/*
 * Tree node used by XmlParser and XmlPacker. Children are kept per name in a LinkedHashMap, so
 * same-named children stay together in insertion order, and names keep the order in which they
 * were first seen.
 */
package com.iflytek.yd.util.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * xml 节点：名称、文本值和按名称分组的子节点（保持出现顺序）
 */
public class XmlElement {

	private String name;
	private String value;
	private LinkedHashMap<String, List<XmlElement>> subElements = new LinkedHashMap<String, List<XmlElement>>();

	public XmlElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public XmlElement addSubElement(String name) {
		XmlElement element = new XmlElement(name);
		// Children added as a, b, a are stored as {a:[a1,a2], b:[b1]}, so packing later writes a1,
		// a2, b1.
		List<XmlElement> list = subElements.get(name);
		if (list == null) {
			list = new ArrayList<XmlElement>();
			subElements.put(name, list);
		}
		list.add(element);
		return element;
	}

	public LinkedHashMap<String, List<XmlElement>> getSubElements() {
		return subElements;
	}
}
