/*
 * Base IQ that keeps a tag name and a namespace and renders its child element as an empty element
 * carrying both.
 */
package org.jivesoftware.smack.packet;

public class PacketBase extends IQ
{
	private String tagName;
	private String namespace;

	public String GetTagName() {
		return tagName;
	}

	public void SetTagName(String tagName) {
		this.tagName = tagName;
	}

	public PacketBase(String namespace){
		this.namespace=namespace;
	}
	
	public String getChildElementXML() {
		 // Both values are joined in unescaped, and the tag name is null until SetTagName runs, so
		 // subclasses set it right after construction.
		 return "<" + tagName + " xmlns=\"" + namespace + "\" ></" + tagName + ">";
	}
	
}
