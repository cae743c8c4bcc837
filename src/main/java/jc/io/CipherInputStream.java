/*
 * Reads the .enc card and triad files. In that format each byte of the plain file is XOR-ed with
 * the next byte of the repeating KEY, so the same operation turns it back.
 */
package jc.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that deciphers the .enc format.
 */
public class CipherInputStream extends FilterInputStream {

	static final byte[] KEY = "triads".getBytes();

	/** The number of bytes read so far. */
	long position = 0;

	public CipherInputStream(InputStream in) {
		super(in);
	}

	public int read() throws IOException {
		int b = in.read();
		return b < 0 ? b : decipher(b);
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		int n = in.read(buf, off, len);
		for (int i = 0; i < n; i++) buf[off+i] = (byte) decipher(buf[off+i]);
		return n;
	}

	int decipher(int b) {
		return (b ^ KEY[(int)(position++ % KEY.length)]) & 0xFF;
	}
}
