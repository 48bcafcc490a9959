package app.model2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

abstract public class JsonNode
{
	public abstract void write(FileOutputStream fop, String name) throws IOException;

	public static String quote(String s)
	{
		// Backslashes are escaped first, so the ones added before quotes are not doubled.
		s = s.replace("\\", "\\\\");
		s = s.replace("\"", "\\\"");
		return "\"" + s + "\"";
	}

	// reads the bytes in [start, end) and leaves the channel just past end
	public static String readSlice(FileChannel fc, FileInputStream fis, int start, int end) throws IOException
	{
		byte[] buf = new byte[end - start];
		fc.position(start);
		fis.read(buf);
		// The byte at end is the closing quote, so reading resumes after it. Bytes are decoded
		// with the platform default charset.
		fc.position(end + 1);
		return new String(buf);
	}
}
