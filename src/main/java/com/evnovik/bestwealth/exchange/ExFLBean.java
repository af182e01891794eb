/*
 * Serializable data holder: a body list whose entries each carry a name string and a type string.
 */
package com.evnovik.bestwealth.exchange;

import java.io.Serializable;
import java.util.List;

/**
 * @TODO:交流分类的JavaBean
 */
public class ExFLBean implements Serializable{
	public List<body> body;
	
	public static class body implements Serializable{
		public String name;
		public String type;
	}
}
