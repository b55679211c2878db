/*
 * Lets callers register and remove listeners for changes of picture-in-picture mode.
 */
package unnamed;

public interface PictureInPictureModeProvider {
    void addOnPictureInPictureModeChangedListener(ValueConsumer listener);

    void removeOnPictureInPictureModeChangedListener(ValueConsumer listener);
}
