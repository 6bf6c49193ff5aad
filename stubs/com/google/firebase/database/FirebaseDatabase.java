// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls. The tree starts from the
// JSON file that the system property firebase.database.file names, or empty.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static FirebaseDatabase instance;
	private static Application owner;
	
	private final TreeMap<String, Object> root = new TreeMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	
	private FirebaseDatabase() {
		String file = System.getProperty("firebase.database.file");
		if (file != null) {
			try (Reader reader = new FileReader(file)) {
				root.putAll(normalize(new Gson().fromJson(reader, Map.class)));
			} catch (IOException e) {
				throw new IllegalStateException("firebase.database.file: " + file, e);
			}
		}
	}
	
	// One database for each running application: on a device, one for the process.
	public static synchronized FirebaseDatabase getInstance() {
		Application app = ActivityThread.currentApplication();
		if (instance == null || owner != app) {
			instance = new FirebaseDatabase();
			owner = app;
		}
		return instance;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
	
	void post(Runnable runnable) {
		main.post(runnable);
	}
	
	DataSnapshot snapshot(String path) {
		List<String> at = segments(path);
		Object value = root;
		for (String key : at) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return snapshot(at.isEmpty() ? null : at.get(at.size() - 1), value);
	}
	
	private static DataSnapshot snapshot(String key, Object value) {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				children.add(snapshot((String) entry.getKey(), entry.getValue()));
			}
		}
		return new DataSnapshot(key, value, children);
	}
	
	@SuppressWarnings("unchecked")
	void update(String path, Map<String, Object> update) {
		List<String> at = segments(path);
		Map<String, Object> node = root;
		for (String key : at) {
			if (!(node.get(key) instanceof Map)) {
				node.put(key, new TreeMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(key);
		}
		node.putAll(normalize(update));
	}
	
	// Stores maps in key order and whole numbers as Long, as the real database hands them back.
	private static Map<String, Object> normalize(Map<?, ?> values) {
		TreeMap<String, Object> map = new TreeMap<>();
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Map) {
				value = normalize((Map<?, ?>) value);
			}
			else if (value instanceof Number) {
				double number = ((Number) value).doubleValue();
				value = number == Math.rint(number) ? (Object) (long) number : (Object) number;
			}
			map.put((String) entry.getKey(), value);
		}
		return map;
	}
	
	private static List<String> segments(String path) {
		List<String> list = new ArrayList<>();
		for (String key : path.split("/")) {
			if (!key.isEmpty()) {
				list.add(key);
			}
		}
		return list;
	}
}
