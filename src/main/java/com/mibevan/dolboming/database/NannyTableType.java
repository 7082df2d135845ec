/*
 * Kinds of schema object. Each constant's name is spliced into DROP statements as SQL.
 */
package com.mibevan.dolboming.database;

public enum NannyTableType {
	TABLE,
	INDEX
}
