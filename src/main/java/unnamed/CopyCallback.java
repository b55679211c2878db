package unnamed;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Copies from one path to another through the privileged service; success goes to result[0].
 */
public final class CopyCallback extends ServiceCall {

    public CopyCallback(boolean[] result, String from, String to) {
        super(result, AlrinexShizukuService.COPY, from, to);
    }
}
