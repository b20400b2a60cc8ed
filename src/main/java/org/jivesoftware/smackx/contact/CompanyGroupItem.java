/*
 * Public contact group item whose constructor passes id, name, description and weight unchanged to
 * the parent.
 */
package org.jivesoftware.smackx.contact;

public class CompanyGroupItem extends PublicContactGroupItem
{

	public CompanyGroupItem(long id, String name, String description, int weight){
		super(id, name, description, weight);
	}
}
