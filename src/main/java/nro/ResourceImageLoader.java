/*
 * Loads a packaged image by building a path from a decoded prefix, the canvas scale and the given
 * name, then undoing a repeating-key XOR on its bytes before decoding them. The constant table and
 * key are filled once at class load. If that path fails, the raw resource is decoded as a plain
 * image, and null comes back only when that fails too.
 */
package nro;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.StringDecoder;

public final class ResourceImageLoader {
	private static int[] constants;
	// The phone's platform: 0, a plain MIDP phone, unless the MIDlet knows another.
	public static int platformType;
	private static byte[] key;
	/**
	 * Safe to read here because the static block fills constants at class load, before any
	 * instance exists.
	 */
	private int position = constants[0];

	static {
		initConstants();
		// constants[3] is 7, so the key has seven bytes, and indices 0 through 6 are each set
		// once.
		byte[] keyBytes = new byte[constants[3]];
		keyBytes[constants[0]] = (byte) constants[4];
		keyBytes[constants[1]] = (byte) constants[5];
		keyBytes[constants[5]] = (byte) constants[6];
		keyBytes[constants[7]] = (byte) constants[8];
		keyBytes[constants[8]] = (byte) constants[9];
		keyBytes[constants[9]] = (byte) constants[5];
		keyBytes[constants[10]] = (byte) constants[11];
		key = keyBytes;
	}

	public static Image loadImage(String name) {
		Image image = null;
		StringBuffer prefix = new StringBuffer();
		prefix.append(StringDecoder.decode("470D"));
		prefix.append(FrameLoopCanvas.scale);
		prefix.append(name);
		String resourcePath = prefix.toString();
		try {
			DataInputStream dis = new DataInputStream("".getClass().getResourceAsStream(resourcePath));
			int length = dis.available();
			byte[] data = new byte[length];
			dis.read(data, constants[0], length);

			ResourceImageLoader decoder = new ResourceImageLoader();
			decoder.position = constants[0];

			// XOR each byte with the repeating key
			for (int i = constants[0]; i < length; i++) {
				byte b = data[i];
				int index = decoder.position;
				// Position cycles through the key: at 6 it steps to 7, and 7 % 7 wraps it back to
				// 0.
				decoder.position = index + constants[1];
				b = (byte) (key[index] & constants[2] ^ b & constants[2]);
				if (decoder.position >= key.length) {
					decoder.position = decoder.position % key.length;
				}
				data[i] = b;
			}
			image = Image.createImage(data, constants[0], length);
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		} catch (NullPointerException e) {
		}
		// A missing resource (its null stream throws NullPointerException) or undecodable bytes
		// end up here, so the path is retried as an unencoded image.
		if (image == null) {
			try {
				image = Image.createImage(resourcePath);
			} catch (IOException e) {
				return null;
			}
		}
		return image;
	}

	private static void initConstants() {
		constants = new int[12];
		// 0x1B & ~0x1B is 0, the start index used throughout.
		constants[0] = 0x1B & (0x1B ^ -1);
		constants[1] = 1;
		constants[2] = 255;
		constants[3] = 7;
		constants[4] = -22;
		constants[5] = 2;
		constants[6] = 12;
		constants[7] = 3;
		constants[8] = 4;
		constants[9] = 5;
		constants[10] = 6;
		constants[11] = -10;
	}
}
