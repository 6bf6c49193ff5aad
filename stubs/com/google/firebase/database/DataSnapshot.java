// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	
	private final String key;
	private final Object value;
	private final List<DataSnapshot> children;
	
	DataSnapshot(String key, Object value, List<DataSnapshot> children) {
		this.key = key;
		this.value = value;
		this.children = children;
	}
	
	public String getKey() {
		return key;
	}
	
	public Iterable<DataSnapshot> getChildren() {
		return children;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) copy(value);
	}
	
	// Hands out a copy as nested HashMaps, so that a caller's changes don't reach the tree.
	@SuppressWarnings("unchecked")
	private static Object copy(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
			map.put(entry.getKey(), copy(entry.getValue()));
		}
		return map;
	}
}
