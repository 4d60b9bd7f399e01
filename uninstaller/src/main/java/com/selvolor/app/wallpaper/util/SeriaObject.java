package com.selvolor.app.wallpaper.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * The stored config: a serialized Map<String,Object> kept in one file under the app's folder.
 */
public class SeriaObject {
	static final String FILE_LOGIN_CONFIG = Utils.FILE_ROOT + "/login.config";

	/**
	 * @return the stored config, or null when there is none
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> readLoginConfig() {
		File file = new File(FILE_LOGIN_CONFIG);
		if (!file.isFile()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Map<String, Object> config = (Map<String, Object>) in.readObject();
			in.close();
			return config;
		} catch (Exception e) {
			return null;
		}
	}
}
