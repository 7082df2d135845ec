/*
 * Holds the literal table names META and META_VERSION, the same names the manager queries.
 */
package com.mibevan.dolboming.database;

public class NannyTableNames {
	public static final String META = "META";
	public static final String META_VERSION = "META_VERSION";
}
