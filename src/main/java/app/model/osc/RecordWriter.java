/*
 * Writes a string's bytes in the platform default charset, followed by the low byte of i.
 */
package app.model.osc;

import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordWriter
{
    public static void writeRecord(String str, FileOutputStream fileoutputstream, int i)
        throws IOException
    {
		fileoutputstream.write(str.getBytes());
		fileoutputstream.write(i);
    }

}
