package unnamed;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Creates a folder through the privileged service; success goes to result[0].
 */
public final class CreateFolderCallback extends ServiceCall {

    public CreateFolderCallback(String path, boolean[] result) {
        super(result, AlrinexShizukuService.CREATE_FOLDER, path);
    }
}
