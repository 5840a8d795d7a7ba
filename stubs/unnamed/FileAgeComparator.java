// Stand-in for Kotlin's compareByDescending { it.lastModified() }: newest file first.
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator<File> {
    public final int kind;

    public FileAgeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        // kind is ignored here.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
