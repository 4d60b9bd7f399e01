// Stand-in for the offer-wall SDK: the package names of apps taken from the wall, and the last
// "setups" value the wall's pages sent; kept in memory only.
package com.norsalin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppRecordStore {

	private static final Set<String> records = Collections.synchronizedSet(new HashSet<String>());

	static volatile String setups;

	public static Set<String> getRecords() {
		return records;
	}

	public static void addRecord(String packageName) {
		records.add(packageName);
	}

	public static void saveSetups(String value) {
		setups = value;
	}
}
