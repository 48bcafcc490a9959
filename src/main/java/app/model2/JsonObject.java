/*
 * Reads and writes a brace-and-bracket text format where each key is a quoted string followed by a
 * nested object or by an array of quoted strings and objects, with no colons or commas written.
 * parse reads the stream byte by byte up to this object's matching closing brace and recurses for
 * nested objects. It rereads each finished quoted string through the stream's file channel. The
 * typed getters then look up an array field and read its first string. write emits entries through
 * the shared indent depth.
 */
package app.model2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class JsonObject extends JsonNode
{
	public final HashMap<String,JsonNode> entries = new HashMap<>();

	@Override
	public void write(FileOutputStream fop, String name) throws IOException
	{
		IndentWriter.writeIndent(fop);
		if (name != null)
		{
			fop.write(quote(name).getBytes());
			fop.write(' ');
		}
		fop.write('{');
		fop.write('\n');

		IndentWriter.depth++;
		// HashMap iteration order is unspecified, so fields may be written in a different order
		// than they were parsed.
		for (String key : entries.keySet())
		{
			JsonNode field = entries.get(key);
			field.write(fop, key);
		}
		IndentWriter.depth--;

		IndentWriter.writeIndent(fop);
		fop.write('}');
		fop.write('\n');
	}

	public JsonObject()
	{
	}

	public boolean getBoolean(String field, boolean def)
	{
		JsonArray o = getArray(field);
		if (o == null) return def;
		// Only an absent or non-array field yields def; any text other than true, ignoring case,
		// gives false.
		return Boolean.parseBoolean(o.toString());
	}

	public JsonObject getObject(String field)
	{
		JsonNode node = entries.get(field);
		if (node instanceof JsonObject)
		{
			return (JsonObject) node;
		}
		return null;
	}

	public int getInt(String field, int default1)
	{
		JsonArray array = getArray(field);
		if (array == null)
		{
			return default1;
		}
		else
		{
			try
			{
				// Text that is not a whole integer falls back to the default, so "12" gives 12
				// while "12.5" gives default1.
				return Integer.parseInt(array.toString());
			}
			catch (NumberFormatException e)
			{
				return default1;
			}
		}
	}

	public String getString(String field, String default1)
	{
		JsonArray array = getArray(field);
		if (array == null)
		{
			return default1;
		}
		else
		{
			return array.toString();
		}
	}

	public JsonArray getArray(String field)
	{
		JsonNode node = entries.get(field);
		if (node instanceof JsonArray)
		{
			return (JsonArray) node;
		}
		return null;
	}

	public boolean parse(FileInputStream fis) throws IOException
	{
		FileChannel fc = fis.getChannel();
		// string marks being inside a quoted key, and escaped skips the byte after a backslash so
		// that an escaped quote does not end the key.
		boolean string = false, escaped = false;
		String key = null;
		int stringStart = 0;
		byte b;
		do
		{
			b = (byte) fis.read();

			if (escaped) escaped = false;
			else if (string)
			{
				if (b == '\\')
				{
					escaped = true;
				}
				else if (b == '\"')
				{
					if (key == null)
					{
						// The raw key bytes run from stringStart up to the closing quote, and
						// readSlice leaves the position just past that quote. Escaped quotes are
						// restored before escaped backslashes.
						String unescaped = readSlice(fc, fis, stringStart, (int) fc.position() - 1);
						key = unescaped.replace("\\\"", "\"");
						key = key.replace("\\\\", "\\");
						string = false;
					}
				}
			}
			else
			{
				if (b == '\"')
				{
					// The channel is already past the opening quote, so stringStart is the key's
					// first byte.
					stringStart = (int) fc.position();
					string = true;
				}
				else if (b == '{') // nested JSONObject
				{
					// A brace with no pending key, such as the outermost one, just continues
					// reading this object's own contents.
					if (key != null)
					{
						JsonObject o = new JsonObject();
						if (!o.parse(fis)) return false;
						entries.put(key, o);
						key = null;
					}
				}
				else if (b == '}') // JSONObject end
				{
					// Returning here leaves the stream just past this object's closing brace,
					// ready for the caller to continue.
					return true;
				}
				else if (b == '[') // array of strings and objects
				{
					JsonArray o = new JsonArray();
					FileChannel arrayChannel = fis.getChannel();
					ArrayList<String> values = new ArrayList<>();
					boolean inValue = false, valueEscaped = false, closed;
					int valueStart = 0;
					while (true)
					{
						byte c = (byte) fis.read();
						if (valueEscaped) valueEscaped = false;
						else if (inValue)
						{
							if (c == '\\')
							{
								valueEscaped = true;
							}
							else if (c == '\"')
							{
								// Array strings are sliced and unescaped in the same way as keys.
								String unescaped = readSlice(arrayChannel, fis, valueStart, (int) arrayChannel.position() - 1);
								values.add(unescaped.replace("\\\"", "\"").replace("\\\\", "\\"));
								inValue = false;
							}
						}
						else if (c == '\"')
						{
							valueStart = (int) arrayChannel.position();
							inValue = true;
						}
						else if (c == ']')
						{
							o.values = values.toArray(new String[0]);
							closed = true;
							break;
						}
						else if (c == '{')
						{
							JsonObject element = new JsonObject();
							element.parse(fis);
							o.elements.add(element);
						}
						// If the input ends before the closing bracket, the whole parse fails.
						if (c == -1)
						{
							closed = false;
							break;
						}
					}
					if (!closed) return false;
					entries.put(key, o);
					key = null;
				}
			}
		}
		while (b != -1);
		// Reaching the end of input without a closing brace reports failure.
		return false;
	}

}
