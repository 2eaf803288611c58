// Stand-in server (replacement backend): the seed data file, one record a line:
// "kind|field|field...", '#' starts a comment. Each command family reads its own kinds.
package com.syrario.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Seed {
	final File file;
	private final List<String[]> rows = new ArrayList<String[]>();

	private Seed(File file) {
		this.file = file;
	}

	static Seed load(File file) throws IOException {
		Seed seed = new Seed(file.getAbsoluteFile());
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				seed.rows.add(line.split("\\|", -1));
			}
		}
		return seed;
	}

	/** The records of one kind, without the kind field. */
	List<String[]> rows(String kind) {
		List<String[]> out = new ArrayList<String[]>();
		for (String[] row : rows) {
			if (row[0].equals(kind)) {
				String[] fields = new String[row.length - 1];
				System.arraycopy(row, 1, fields, 0, fields.length);
				out.add(fields);
			}
		}
		return out;
	}
}
