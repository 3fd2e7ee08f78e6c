package com.milevik.num.slidingmenu;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently and
	 * can leave partial output. Neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}
}
