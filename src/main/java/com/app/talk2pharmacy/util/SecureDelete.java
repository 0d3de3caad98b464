package com.app.talk2pharmacy.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;

/**
 * Deletes a prescription image so that its bytes do not stay on the storage.
 */
public class SecureDelete {

	/**
	 * Overwrites the file with random bytes, then deletes it. A file that does not exist is
	 * left alone.
	 */
	public static void secureDelete(File file) throws IOException {
		if (file.exists()) {
			RandomAccessFile raf = new RandomAccessFile(file, "rws");
			try {
				byte[] data = new byte[(int) raf.length()];
				new SecureRandom().nextBytes(data);
				raf.seek(0);
				raf.write(data);
			} finally {
				raf.close();
			}
			if (!file.delete()) {
				throw new IOException("Could not delete " + file);
			}
		}
	}
}
