/*
 * Serializes an XmlDoc to XML text after a UTF-8 declaration, writing each name, its escaped text
 * and its children recursively. No attributes are produced.
 */
package com.iflytek.yd.util.xml;

import java.util.List;

/**
 * XmlDoc 转为 xml 文本
 */
public class XmlPacker {

	public static String pack(XmlDoc doc) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		pack(sb, doc.getRoot());
		return sb.toString();
	}

	private static void pack(StringBuilder sb, XmlElement element) {
		sb.append('<').append(element.getName()).append('>');
		if (element.getValue() != null) {
			// & is replaced first so that the & in the later &lt; and &gt; entities is not escaped
			// again. For example, "a<b" becomes "a&lt;b".
			sb.append(element.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		for (List<XmlElement> list : element.getSubElements().values()) {
			for (XmlElement sub : list) {
				pack(sb, sub);
			}
		}
		sb.append("</").append(element.getName()).append('>');
	}
}
