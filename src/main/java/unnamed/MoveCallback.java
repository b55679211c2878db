package unnamed;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Moves from one path to another through the privileged service; success goes to result[0].
 */
public final class MoveCallback extends ServiceCall {

    public MoveCallback(boolean[] result, String from, String to) {
        super(result, AlrinexShizukuService.MOVE, from, to);
    }
}
