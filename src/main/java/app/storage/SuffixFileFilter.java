/*
 * File filter that accepts each file or directory whose name ends with the stored suffix; the
 * match is case-sensitive.
 */
package app.storage;

import java.io.File;
import java.io.FileFilter;

public class SuffixFileFilter implements FileFilter {

	public String suffix;
	
	public SuffixFileFilter(String filter) {
		suffix = filter;
	}
	
	
	@Override
	public boolean accept(File file) {
		return file.getName().endsWith(suffix);
	}

	
}
