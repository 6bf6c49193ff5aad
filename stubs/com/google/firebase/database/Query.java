// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
	
	final FirebaseDatabase db;
	final String path;
	private final String orderBy;
	private final int limit;
	
	Query(FirebaseDatabase db, String path, String orderBy, int limit) {
		this.db = db;
		this.path = path;
		this.orderBy = orderBy;
		this.limit = limit;
	}
	
	public Query orderByChild(String child) {
		return new Query(db, path, child, limit);
	}
	
	public Query limitToFirst(int limit) {
		return new Query(db, path, orderBy, limit);
	}
	
	// A negative limit keeps that many children from the end.
	public Query limitToLast(int limit) {
		return new Query(db, path, orderBy, -limit);
	}
	
	// Like the real client, the answer comes on the main thread after this call has returned.
	public void addListenerForSingleValueEvent(final ValueEventListener listener) {
		db.post(new Runnable() {
			@Override
			public void run() {
				listener.onDataChange(snapshot());
			}
		});
	}
	
	// The app's child listeners drop what they hear, so none is kept and no child event is sent.
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		return listener;
	}
	
	public void removeEventListener(ChildEventListener listener) {
	}
	
	DataSnapshot snapshot() {
		DataSnapshot node = db.snapshot(path);
		if (orderBy == null && limit == 0) {
			return node;
		}
		List<DataSnapshot> children = new ArrayList<>();
		for (DataSnapshot child : node.getChildren()) {
			children.add(child);
		}
		if (orderBy != null) {
			// Children without the value first, then numbers, then strings, each ascending, and
			// ties in key order (the list comes in key order and the sort is stable).
			children.sort(new Comparator<DataSnapshot>() {
				@Override
				public int compare(DataSnapshot a, DataSnapshot b) {
					Object x = valueOf(a);
					Object y = valueOf(b);
					int rank = rank(x) - rank(y);
					if (rank != 0) {
						return rank;
					}
					if (x instanceof Number) {
						return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
					}
					if (x instanceof String) {
						return ((String) x).compareTo((String) y);
					}
					return 0;
				}
			});
		}
		if (limit > 0 && children.size() > limit) {
			children = children.subList(0, limit);
		}
		if (limit < 0 && children.size() > -limit) {
			children = children.subList(children.size() + limit, children.size());
		}
		return new DataSnapshot(node.getKey(), node.getValue(null), children);
	}
	
	private Object valueOf(DataSnapshot child) {
		Object value = child.getValue(null);
		return value instanceof Map ? ((Map<?, ?>) value).get(orderBy) : null;
	}
	
	private static int rank(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return 1;
		}
		if (value instanceof String) {
			return 2;
		}
		return 3;
	}
}
