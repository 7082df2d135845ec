/*
 * Describes one schema object, pairing its kind, name and id with its CREATE statement; it has no
 * setters. The helper runs creator() when creating the schema and builds DROP statements from the
 * type and name when upgrading.
 */
package com.mibevan.dolboming.database;

public class NannyTableStructure {
	private String _NAME;
	private String _CREATE;
	private NannyTableType _TYPE;
	private NannyTableId _ID;

	/*
	 * Describes a table or index together with its create statement.
	 */
	NannyTableStructure(NannyTableType type, String name, NannyTableId id, String create) {
		this._NAME = name;
		this._TYPE = type;
		this._ID = id;
		this._CREATE = create;
	}

	public String getName() {
		return _NAME;
	}
	
	public String creator() {
		return _CREATE;
	}
	
	public NannyTableType getTYPE() {
		return _TYPE;
	}
	
	public NannyTableId getId() {
		return _ID;
	}
}
