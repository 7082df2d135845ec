/*
 * Identifies the two metadata tables, META and META_VERSION, within table descriptors.
 */
package com.mibevan.dolboming.database;

public enum NannyTableId {
	META,
	META_VERSION
}
