package unnamed;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * Receives the results of a provider's search. match returns the entry to report, or null to
 * skip it.
 */
public interface SearchCallback {
    void onResults(ArrayList<Metadata> results);

    boolean isCancelled();

    Metadata match(Metadata metadata);
}
