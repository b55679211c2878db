package unnamed;

/** Which build's entry of the update list applies. */
public enum AppPlatform {
    Android,
    AndroidTV
}
