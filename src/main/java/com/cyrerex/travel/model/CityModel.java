/*
 * Serializable entry whose toString returns only name, so anything that prints it, such as an
 * ArrayAdapter, shows the name.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

public class CityModel implements Serializable{
	public String id;
	public String pid;
	public String name;	
	public String type; 		//1商品分类 2服务分类 3地区
	
	public String toString(){
		return this.name;
	}
}
