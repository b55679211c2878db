package unnamed;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Deletes a file or folder through the privileged service; success goes to result[0].
 */
public final class DeleteCallback extends ServiceCall {

    public DeleteCallback(String path, boolean[] result) {
        super(result, AlrinexShizukuService.DELETE, path);
    }
}
