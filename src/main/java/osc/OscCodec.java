/*
 * Encodes single-argument messages into byte arrays and decodes received packets into an
 * OscMessage. Each pack method writes a null-terminated address padded to a multiple of four
 * bytes, then a type-tag string, then the argument, with integers and float bits in big-endian
 * order. Decoding keeps its state in the instance: parse stores the packet in buffer, length and
 * position, and the read helpers advance position as they consume bytes. One instance therefore
 * cannot parse two packets at the same time.
 */
package osc;

import android.util.Log;

public class OscCodec {
	
	public int position;
	public byte[] buffer;
	public int length;
	/**
	 * Reused by every single-argument blob; the message's value points at this array, so the next
	 * blob parse overwrites bytes a caller may still hold.
	 */
	public byte[] blobBuffer = new byte[400];
	
	/**
	 * Writes the most significant byte first, so 0x01020304 gives the bytes 01 02 03 04; each
	 * unsigned shift moves the next lower byte into place for the cast.
	 */
	public static void writeInt(int value, byte[] buffer, int position){	
		buffer[position+3] = (byte)value;
		buffer[position+2] = (byte) (value >>>= 8);
		buffer[position+1] = (byte) (value >>>= 8);
		buffer[position] = (byte) (value >>>= 8);
	}
	
	public static byte[] packString(String value){
		
		int ptr = 0;
		// The characters plus one terminator, rounded up to four: "abc" needs 4 bytes and "abcd"
		// needs 8, and the array's zero bytes serve as terminator and padding.
		int length = value.length() + 1;	
		byte[] buffer = new byte[length + padding(length)];
		
		System.arraycopy(value.getBytes(), 0, buffer, ptr, value.length());
		
		return buffer;
	}
		
	public static byte[] packFloatMessage(String address, float value){
		
		int ptr = 0;
		int length = address.length() + 1;	
		byte[] buffer = new byte[length + padding(length) + 8];
		
		System.arraycopy(address.getBytes(), 0, buffer, ptr, address.length());
		ptr += length + padding(length);
		
		String args = ",f";
		System.arraycopy(args.getBytes(), 0, buffer, ptr, args.length());
		// The tag ",f" plus its terminator pads to exactly four bytes.
		ptr += 4;
		
		int i = Float.floatToIntBits(value);
		writeInt(i, buffer, ptr);
		
		return buffer;
	}
	
	public static byte[] packStringMessage(String address, String value){
		
		int ptr = 0;
		int length = address.length() + 1;	
		byte[] valueBytes = value.getBytes();
		// Counts encoded bytes rather than characters, plus one for the terminator, so the value
		// block is padded by the same rule as the address.
		int valueLength = valueBytes.length + 1;
		byte[] buffer = new byte[length + padding(length) + valueLength + padding(valueLength) + 4];
		
		System.arraycopy(address.getBytes(), 0, buffer, ptr, address.length());
		ptr += length + padding(length);
		
		String args = ",s";
		System.arraycopy(args.getBytes(), 0, buffer, ptr, args.length());
		ptr += 4;
		
		System.arraycopy(valueBytes, 0, buffer, ptr, valueBytes.length);
		
		return buffer;
	}
	
	public static byte[] packIntMessage(String address, int value){
		
		int ptr = 0;
		int length = address.length() + 1;	
		byte[] buffer = new byte[length + padding(length) + 8];
		
		System.arraycopy(address.getBytes(), 0, buffer, ptr, address.length());
		ptr += length + padding(length);
		
		String args = ",i";
		System.arraycopy(args.getBytes(), 0, buffer, ptr, args.length());
		ptr += 4;
		
		writeInt(value, buffer, ptr);
		
		return buffer;
	}
	
	/**
	 * Bytes needed to reach the next multiple of four: 5 gives 3, 8 gives 0.
	 */
	public static int padding(int length){
		
		int excess = length % 4;
		
		if (excess != 0){
			return 4 - excess;
		} else
		{
			return 0;
		}
		
	}
	
	/**
	 * Reads four big-endian bytes at position as float bits and advances position by four; it does
	 * no bounds check of its own.
	 */
	public final float readFloat(){

		int i = (buffer[position + 3] & 0xff) | 
				((buffer[position + 2] & 0xff) << 8) | 
				((buffer[position + 1] & 0xff) << 16) | 
				((buffer[position] & 0xff) << 24);
		
		float f = Float.intBitsToFloat(i);
		
		position += 4;
		return f;
	}
	
	public final int readInt(){

		int x = (buffer[position + 3] & 0xff) | 
				((buffer[position + 2] & 0xff) << 8) | 
				((buffer[position + 1] & 0xff) << 16) | 
				((buffer[position] & 0xff) << 24);
		
		position += 4;
		return x;
	}
	
	/**
	 * Counts bytes from ptr up to the first zero before length. It returns 0 both for an empty
	 * string and when no terminator is found, and parse refuses the packet when the address or the
	 * tag gives 0.
	 */
	public final int findStringLength(int ptr){
		
		int i = ptr;
		
		while(i < length){
			
			if(buffer[i++] == 0) return i-1-ptr;			
		}
		
		return 0;
	}
	
	/**
	 * Returns the index just past the last byte read. When the address or tag is empty or
	 * unterminated, or an argument would start within four bytes of the end, it returns the
	 * starting offset and sets address and value to null. length is the whole array length, so
	 * offset only chooses where reading begins.
	 */
	public int parse(byte[] buf, int offset, OscMessage out){
		
        buffer = buf;
        length = buf.length;
        position = offset;
        // A refused packet returns this offset: nothing is consumed.
        final int start = offset;
               
        // the address string comes first
        int stringLength = findStringLength(offset);
        
        if (stringLength == 0){
        	out.address = null;
        	out.value = null;
        	return start;
        }
        
        out.address = new String(buf, offset, stringLength);
                 
        // Skips the address, its terminator and its padding: an 11-character address takes 12
        // bytes, a 12-character one takes 16.
        offset += stringLength + 1 + padding(stringLength + 1);
        position = offset;
        
        // next string is tag, starting with comma. first byte is comma so it's skipped.
        offset++; 
        
        stringLength = findStringLength(position);
        
        if (stringLength == 0){
        	out.address = null;
        	out.value = null;
        	return start;
        }
        
        // The tag length includes the leading comma, so ",fi" has length 3 and two arguments.
        int numberOfArguments = stringLength - 1;
                        
        // position moves past the tag block while offset stays on the first type letter, so
        // buf[offset + i] is the type of the i-th argument.
        position += stringLength + 1;
        position += padding(stringLength + 1);

        // With one argument, typeTag becomes 0 for float, 1 for integer, 3 for string and for 'e'
        // (which is read like a string), and 4 for blob.
        if (numberOfArguments == 1){
        	// Every argument takes at least four bytes; a packet cut shorter is refused.
        	if (position + 4 > length){
        		out.address = null;
        		out.value = null;
        		return start;
        	}
        	switch (buf[offset]){
        
        	case 'f': {
        		out.typeTag = 0;
        		out.value = readFloat();
        		break;
        	}
        	
        	case 's': {
        		out.typeTag = 3;
        		
        		stringLength = findStringLength(position);
        		out.value = new String(buffer,position, stringLength);
                
                position += stringLength + 1;
                position += padding(stringLength + 1);
                
        		break;
        	}
        	
        	case 'i': {
        		out.typeTag = 1;
        		out.value = readInt();
        		
        		break;
        	}
        	
        	case 'e': {
        		
        		out.typeTag = 3;
        		
        		stringLength = findStringLength(position);
        		out.value = new String(buffer,position, stringLength);
                
                position += stringLength + 1;
                position += padding(stringLength + 1);
                
        		break;
        	}

        	case 'b': {
        		
        		out.typeTag = 4;		
        		
        		// The blob length prefix must be between 1 and 600 and must fit both blobBuffer
        		// and the bytes left after the prefix; otherwise address and value are set to
        		// null.
        		int indicatedLength = readInt();
        		
        		if (indicatedLength < 1 || indicatedLength > 600
        				|| indicatedLength > blobBuffer.length || indicatedLength > buf.length - position){
        			Log.w("OSC Parser", "Blob > 600 or < 1 byte");
        			out.value = null;
            		out.address = null;
        		}
        		else
        		{       			
	        		System.arraycopy(buf, position, blobBuffer, 0, indicatedLength);
	        		
	        		out.value = blobBuffer;
        		}
        		
        		break;
        	}
        	
        	// Unknown letters are only logged; value and typeTag keep whatever they held.
        	default: {
        		Log.w("OSC Parser", "Unknown parameter type");
        	}  
        	
        	}
        	

        } else 
        	{
        		// Several arguments are read in tag order into new OscArgument objects; value and
        		// typeTag are not set on this path.
        		out.arguments = new  OscArgument[numberOfArguments];
        		
        		for (int i = 0; i < numberOfArguments; i++){   
        			// The check runs before each argument, so a packet cut short part-way is
        			// refused, while entries already decoded stay in arguments.
        			if (position + 4 > length){
        				out.address = null;
        				out.value = null;
        				return start;
        			}
                	switch (buf[offset+i]){
                    
                	case 'f': {
                		OscArgument a = new OscArgument();
                		a.value = readFloat();
                		out.arguments[i] = a;
                		
                		break;
                	}
                	
                	case 's': {
                		OscArgument a = new OscArgument();
                		stringLength = findStringLength(position);
                		a.value = new String(buffer,position, stringLength);
                        
                		position += stringLength + 1;
                        position += padding(stringLength + 1);
                        out.arguments[i] = a;
                		break;
                	}
                	case 'i': {
                		OscArgument a = new OscArgument();
                		a.value = readInt();
                		out.arguments[i] = a;
                		
                		break;
                	}
                	
                	case 'e': {
                		OscArgument a = new OscArgument();
                		stringLength = findStringLength(position);
                		a.value = new String(buffer,position, stringLength);
                        
                		position += stringLength + 1;
                        position += padding(stringLength + 1);
                        out.arguments[i] = a;
                		break;
                	}
        
                	case 'b': {
                	
                		OscArgument a = new OscArgument();
        				
                		
                		int indicatedLength = readInt();
                		
                		
                		if (indicatedLength < 1 || indicatedLength > 600
                				|| indicatedLength > blobBuffer.length || indicatedLength > buf.length - position){
                			Log.w("OSC Parser", "Blob > 600 or < 1 byte");
                			out.value = null;
                    		out.address = null;
                		}
                		else
                		{       			
        	        		// Each blob here gets its own array, and position skips the data and
        	        		// its padding: a 5-byte blob consumes 8 bytes.
        	        		byte[] blob = new byte[indicatedLength];
        	        		System.arraycopy(buf, position, blob, 0, indicatedLength);
        	        		a.value = blob;
        	        		position += indicatedLength + padding(indicatedLength);
                    		out.arguments[i] = a;
                		}
                		
                		break;
                	}
                	
                	default: {
                		Log.w("OSC Parser", "Unknown parameter type");
                	}         
                	}
        		}
        	}
        
		return position;
	}

}
