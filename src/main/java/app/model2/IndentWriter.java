/*
 * Writes one tab byte for each level of the shared static depth counter.
 */
package app.model2;

import java.io.FileOutputStream;
import java.io.IOException;

public class IndentWriter
{
	public static int depth;

	public static void writeIndent(FileOutputStream fop) throws IOException
	{
		for (int i = 0; i < depth; i++)
		{
			fop.write('\t');
		}
	}
}
