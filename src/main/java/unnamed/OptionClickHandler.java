package unnamed;

/** A playlist picked in the playlist picker: the chosen tracks are added to it and it is saved. */
public final class OptionClickHandler {
    public final OptionsBottomSheetFragment fragment;
    public final ItemStore store;

    public OptionClickHandler(OptionsBottomSheetFragment fragment, ItemStore store) {
        this.fragment = fragment;
        this.store = store;
    }

    public void onPlaylistPicked(FolderItem playlist) {
        playlist.items.addAll(fragment.initialItems);
        store.save(playlist);
        fragment.dismiss();
    }
}
