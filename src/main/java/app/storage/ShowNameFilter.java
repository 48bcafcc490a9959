package app.storage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the directories in a folder, the candidates for show folders.
 */
public class ShowNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return new File(dir, name).isDirectory();
	}

}
