package unnamed;

import java.util.ArrayList;

/** Receives what the local file picker's confirm button hands over. */
public interface FilePickerListener {
    void onFilesPicked(ArrayList picked);
}
