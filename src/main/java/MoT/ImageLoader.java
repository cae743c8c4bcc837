/*
 * Reads the card images of a zip. Each file entry becomes a card string, its name without folder
 * and extension (so "cards/12.png" gives "12"), and its image is stored under that string.
 */
package MoT;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImageLoader {

	public static void loadFromZip(InputStream in, Hashtable images, Vector cardstrings) {
		try {
			ZipInputStream zis = new ZipInputStream(in);
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.isDirectory()) continue;
				String name = entry.getName();
				name = name.substring(name.lastIndexOf('/') + 1);
				if (name.lastIndexOf('.') > -1) name = name.substring(0, name.lastIndexOf('.'));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = zis.read(buf)) > 0; ) bytes.write(buf, 0, n);
				images.put(name, Toolkit.getDefaultToolkit().createImage(bytes.toByteArray()));
				cardstrings.addElement(name);
			}
			zis.close();
		} catch (IOException e) {
			System.out.println("Could not read images: "+e);
		}
	}
}
