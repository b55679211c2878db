package unnamed;

/**
 * A screen with the mini music bar; it is hidden before a player starts.
 */
public interface MusicToastHost {
    void hideMusicToast();
}
