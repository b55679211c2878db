package unnamed;

/** How the opener treats a file: by its type, or always in one viewer. */
public enum ViewMode {
    Default,
    ImageViewer,
    AudioPlayer,
    MoviePlayer,
    TextEditor
}
