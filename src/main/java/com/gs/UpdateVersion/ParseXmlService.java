package com.gs.UpdateVersion;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the server's version file, e.g. {@code <update><versionCode>2</versionCode>
 * <updatetype>0</updatetype><fileName>app</fileName><loadUrl>http://...</loadUrl></update>}.
 */
public class ParseXmlService {

	/** Each child element of the root as name to text (versionCode, updatetype, fileName, loadUrl). */
	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream).getDocumentElement();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				hashMap.put(child.getNodeName(), child.getTextContent().trim());
		}
		return hashMap;
	}
}
