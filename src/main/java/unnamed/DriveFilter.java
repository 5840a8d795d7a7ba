/*
 * Accepts names that end in ".part", such as "a.part" but not "a.part.json". The directory is not
 * checked.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/** Selects a drive's part files. */
public final class DriveFilter implements FilenameFilter {
    public final int kind;

    public DriveFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".part");
    }
}
