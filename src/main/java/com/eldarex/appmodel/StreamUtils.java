/*
 * Copies an input stream to an output stream in 1024-byte blocks and returns true only when the
 * end of input is reached without an exception.
 */
package com.eldarex.appmodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public final class StreamUtils {

	public static boolean copyStream(InputStream in, OutputStream out) {
		boolean success = false;
		try {
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = in.read(buffer, 0, 1024)) != -1)
				out.write(buffer, 0, read);
			success = true;
		} catch (SocketException e) {

		} catch (Exception e) {

		} finally {
			// The output is closed in every case, but the input is left open for the caller.
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

}
