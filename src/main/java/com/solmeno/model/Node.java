package com.solmeno.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the colleague tree: a department or a colleague (eachObj), with its children. The
 * root has no parent and is at level 0.
 */
public class Node {
	public Object eachObj;
	private String name;
	private String value;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();

	public Node(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void add(Node node) {
		children.add(node);
	}

	public void addChildren(List<Node> nodes) {
		children.addAll(nodes);
	}

	public List<Node> getChildren() {
		return children;
	}

	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
