package app.mixer3;

import java.io.FileOutputStream;
import java.io.IOException;

/** Finishes one value line and starts the key of the next one. */
public final class ConfigLineWriter {

	public static void writeLine(Float data, FileOutputStream fos, int firstByte,
			String field, int lastByte) throws IOException {
		// Writes the value, then firstByte, then the next key, then lastByte. The caller must
		// already have written the value's own key and separator. The stream is left expecting the
		// next value. For example, (1.5f, 10, "/gate/hold", ':') writes "1.5\n/gate/hold:".
		fos.write(data.toString().getBytes());
		fos.write(firstByte);
		fos.write(field.getBytes());
		fos.write(lastByte);
	}

}
