/*
 * Holds a field's value as quoted strings, written space-separated inside brackets, followed by
 * nested objects one per line before the closing bracket. The single-value constructors fill the
 * one default slot, and JsonObject's typed getters read only that first string through toString.
 */
package app.model2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonArray extends JsonNode
{
	public final List<JsonObject> elements = new ArrayList();

	public String[] values = new String[1];

	@Override
	public void write(FileOutputStream fop, String name) throws IOException
	{
		IndentWriter.writeIndent(fop);
		// The depth rises only after this array's own indent is written, so nested objects sit one
		// level deeper.
		IndentWriter.depth++;
		fop.write(quote(name).getBytes());
		fop.write(' ');
		fop.write('[');
		for (int i = 0; i < values.length; i++)
		{
			String value = values[i];
			// Null slots are skipped, such as the empty slot left by the no-argument constructor.
			if (value == null) continue;
			fop.write(quote(value).getBytes());
			if (i + 1 < values.length)
			{
				fop.write(' ');
			}
		}
		if (elements.size() > 0)
		{
			fop.write('\n');
		}
		for (int i = 0; i < elements.size(); i++)
		{
			JsonObject jsonObject = elements.get(i);
			jsonObject.write(fop, null);
		}
		fop.write(']');
		fop.write('\n');
		IndentWriter.depth--;
	}

	@Override
	public String toString()
	{
		return values.length > 0 ? values[0] : null;
	}

	public JsonArray()
	{
	}

	public JsonArray(boolean b)
	{
		values[0] = String.valueOf(b);
	}

	public JsonArray(String string)
	{
		values[0] = string;
	}

	public JsonArray(int i)
	{
		values[0] = String.valueOf(i);
	}

	public JsonArray(String[] strings)
	{
		values = strings;
	}

}
