package unnamed;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Creates an empty file through the privileged service; success goes to result[0].
 */
public final class CreateFileCallback extends ServiceCall {

    public CreateFileCallback(String path, boolean[] result) {
        super(result, AlrinexShizukuService.CREATE_FILE, path);
    }
}
