package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import nro.RecordStoreUtil;
import unnamed.StringDecoder;

public final class HttpSocketClient {
	
	/**
	 * Opens a socket to the given host and port through the intermediate server
	 * named in the configuration text. Falls back to a direct connection when the
	 * configuration is incomplete or the server refuses the tunnel.
	 */
	public static SocketConnection open(final String host, final int port) throws IOException {
		final String config;
		final String proxyHost = extractValue(
			config = RecordStoreUtil.readResource(StringDecoder.decode("3807011F114B06171C")),
			StringDecoder.decode("212554")
		);
		
		final String proxyPortText =
				extractValue(
			config,
			StringDecoder.decode("383A3C3352")
		);
		
		final String user =
				extractValue(
			config,
			StringDecoder.decode("3D262B3552")
		);
		
		final String password =
				extractValue(
			config,
			StringDecoder.decode("38343D3452")
		);
		
		try {
			final int proxyPort = Integer
				.parseInt(proxyPortText);
			
			final SocketConnection connection = (SocketConnection) Connector.open(new StringBuffer()
					.append(StringDecoder.decode("1B1A0D0C0D11484047"))
					.append(proxyHost)
					.append(StringDecoder.decode("52"))
					.append(proxyPort)
					.toString());
			
			final String credentials = encodeBase64(new StringBuffer()
					.append(user)
					.append(StringDecoder.decode("52"))
					.append(password)
					.toString());
			
			final OutputStream stream;
			(stream = connection.openOutputStream())
					.write(new StringBuffer()
					.append(StringDecoder.decode("2B3A20292D26264F"))
					.append(host)
					.append(StringDecoder.decode("52"))
					.append(port)
					.append(StringDecoder.decode("483D3A33384A4341597864"))
					.toString()
					.getBytes(StringDecoder.decode("3D21284A50")));
			stream.write(new StringBuffer()
					.append(StringDecoder.decode("3807011F1148331A1C1D0115011F131B011A005D4827131C01164E"))
					.append(credentials).append("\r\n").toString()
					.getBytes(StringDecoder.decode("3D21284A50")));
			stream.write("\r\n"
					.getBytes(StringDecoder.decode("3D21284A50")));
			stream.flush();
			
			// Read the response headers up to the blank line
			final InputStream input = connection.openInputStream();
			final StringBuffer buffer = new StringBuffer();
			int read;
			// Reads one byte at a time until end of stream (-1) or the first blank line, so no
			// byte of the body after the headers is consumed here.
			while ((read = input.read()) != table[0]) {
				// Each byte is taken as one character, which holds only for single-byte header
				// text.
				buffer.append((char) read);
				if (buffer.toString().endsWith("\r\n\r\n")) {
					break;
				}
			}
			
			final String response;
			if ((response = buffer.toString())
					.indexOf(StringDecoder.decode("5A455E")) == table[0]) {
				throw new IOException(new StringBuffer()
						.append(StringDecoder.decode("2D071C081A451100061B0B041C0C1C084801014718171D1711551D021A13171D48"))
						.append(host)
						.append(StringDecoder.decode("52"))
						.append(port)
						.append(StringDecoder.decode("46553C021B151D011B105447"))
						.append(response).toString());
			}
			System.out.println(StringDecoder.decode("2394D4D81C451C8ED3E407471C0DB1CF061D4E04ABD11C0849"));
			return connection;
		} catch (final Exception e) {
			// The direct connection is opened outside any try, so its own failure reaches the
			// caller.
			return (SocketConnection) Connector.open(new StringBuffer()
					.append(StringDecoder.decode("1B1A0D0C0D11484047"))
					.append(host)
					.append(StringDecoder.decode("52"))
					.append(port)
					.toString());
		}
	}
	
	/**
	 * Method simply to extract sub string in string.
	 * 
	 * @param text
	 *            Main extract string.
	 * @param sub
	 *            Sub string.
	 * @return Extracted string, or null when the sub string is missing.
	 */
	private static String extractValue(final String text,
			final String sub) {
		final int index;
		if ((index = text
				.indexOf(sub)) == table[0]) {
			return null;
		} else {
			int eIndex;
			if ((eIndex = text.indexOf(
				"\n",
				index
					+ sub.length()
			)) == table[0]) { // no line break: take the rest of the text
				eIndex = text.length();
			}
			// The value runs from just after the key to the end of its line, trimmed, so a
			// trailing '\r' is dropped.
			return text
					.substring(index + sub.length(), eIndex).trim();
		}
	}
	
	/** Table indexes. */
	private static int[] table;
	
	/** Generates table. */
	static {
		initTable();
	}
	
	private static void initTable() {
		table = new int[9];
		
		table[0] = -1;
		
		// Masking a value with its own complement always yields 0.
		table[1] = 0x28 & (0x28 ^ -1);
		table[2] = 3;
		table[3] = 8;
		table[4] = 255;
		table[5] = 4;
		// 0x10 ^ 2 is 18, the shift that brings the top six of 24 bits down.
		table[6] = 0x10 ^ 2;
		table[7] = 63;
		table[8] = 6;
	}
	
	/**
	 * Packs the bytes of the text three at a time and writes each group as four
	 * characters of the encoding alphabet, six bits per character.
	 */
	private static String encodeBase64(final String data)
			throws UnsupportedEncodingException {
		final byte[] input = data.getBytes(StringDecoder
				.decode("3D21284A50"));
		
		final ByteArrayOutputStream result = new ByteArrayOutputStream();
		
		int offset, len, bitsFragment, bitsLength;
		
		for (offset = table[1]; offset < input.length; /* is incremented below */) {
			
			bitsLength = Math.min(
					table[2],
					input.length - offset
			);
			
			bitsFragment =
					table[1];
			
			for (len = table[1]; len < bitsLength; len++) {
				// Masking with 255 stops a negative byte from sign-extending over the bits already
				// packed.
				bitsFragment =
						bitsFragment << table[3]
								| input[offset + len]
								& table[4];
			}
			
			// A short final group of one or two bytes is shifted left so its bits sit at the top
			// of the 24.
			for (len = bitsLength; len < table[2]; len++) {
				bitsFragment <<= table[3];
			}
			
			// Each group yields four characters. For the single byte 0x41 the 24 bits are
			// 0x410000, giving indexes 16, 16, then two padding characters.
			for (len = table[1]; len < table[5]; len++) {
				// Past the bytes of a short final group, the padding character.
				result.write(
						len > bitsLength ? '=' :
						StringDecoder.decode("29372D232D233527213F252B252B3D3F39273D333D332537312F0F050B0117090F1D070D03091F0107051F151B1107191F0D171D5854405C5C405850505C5940").charAt(
								bitsFragment
								>> table[6] & table[7]
						)
				);
				
				// Moves the next six bits into the position read by the shift of 18.
				bitsFragment <<= table[8];
			}
			
			offset += 3;
		}
		
		return result.toString();
	}
}
