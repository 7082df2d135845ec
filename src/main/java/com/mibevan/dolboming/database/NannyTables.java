/*
 * Declares the local database tables: META holds code, value and type rows, and META_VERSION holds
 * named remote and local version numbers with an update time; TABLES lists both.
 */
package com.mibevan.dolboming.database;

public class NannyTables {
    private final static NannyTableStructure META = new NannyTableStructure(NannyTableType.TABLE, "META", NannyTableId.META, "CREATE TABLE META (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, value TEXT, type TEXT )");
    private final static NannyTableStructure META_VERSION = new NannyTableStructure(NannyTableType.TABLE, "META_VERSION", NannyTableId.META_VERSION, "CREATE TABLE META_VERSION (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, version INTEGER, localVersion INTEGER, updateTime INTEGER )");
    public final static NannyTableStructure[] TABLES = {META, META_VERSION};
}
