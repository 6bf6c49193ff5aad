/*
 * Static helpers that wrap java.io and java.nio file calls behind string paths and report no
 * failure to the caller, so each outcome has to be judged by its effect, such as an empty read.
 */
package iso.games.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getPackageDataDir(Context _context) {
		return _context.getExternalFilesDir(null).getAbsolutePath();
	}
	
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	public static String readFile(String _path) {
		try {
			// Decodes the whole file as UTF-8; a missing or unreadable file also yields "", so a
			// caller can't tell it from an empty one.
			return new String(Files.readAllBytes(new File(_path).toPath()), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
	
	public static void writeFile(String _path, String _str) {
		File file = new File(_path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// The append flag is false, so each write truncates first and replaces the whole file.
		try (FileOutputStream out = new FileOutputStream(file, false)) {
			out.write(_str.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteFile(String _path) {
		new File(_path).delete();
	}
}
