/*
 * Converts a media item description to and from an Android Bundle and holds it as an immutable
 * value. toBundle writes one nested Bundle per part (metadata, request metadata, clipping, live
 * and local configuration), and leaves out any part or field that equals its default. fromBundle
 * reads the same keys back and puts those defaults in place of anything missing. The local
 * configuration, with its DRM, ads, stream key and subtitle sub-bundles, is written only on
 * request and otherwise reads back as null. equals and hashCode cover all six parts, so snapshots
 * can be compared after a round trip.
 */
package unnamed;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.media3.common.StreamKey;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class MediaItemSnapshot {
    /**
     * Item with an empty media ID, no local configuration, and freshly built clipping and
     * metadata, EMPTY request metadata and EMPTY live configuration; it is assigned in the static
     * block.
     */
    public static final MediaItemSnapshot DEFAULT;
    /**
     * Top-level Bundle keys. The static block sets them to the base-36 strings of 0 through 5,
     * which are simply "0" to "5", and toBundle and fromBundle must use the same keys.
     */
    public static final String FIELD_MEDIA_ID;
    public static final String FIELD_MEDIA_METADATA;
    public static final String FIELD_REQUEST_METADATA;
    public static final String FIELD_CLIPPING_CONFIGURATION;
    public static final String FIELD_LIVE_CONFIGURATION;
    public static final String FIELD_LOCAL_CONFIGURATION;
    public final String mediaId;
    /**
     * Null when the item has no local configuration, for example fromUri with a null URI or a
     * bundle without FIELD_LOCAL_CONFIGURATION.
     */
    public final LocalConfiguration localConfiguration;
    public final MediaMetadata2 mediaMetadata;
    public final MediaMetadataHolder mediaMetadataHolder;
    public final ClippingConfiguration clippingConfiguration;
    public final LiveConfiguration liveConfiguration;

    static {
        ClippingConfigurationBuilder clippingConfigurationBuilder = new ClippingConfigurationBuilder();
        ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITR;
        ValueBindingSource emptyList = ValueBindingSource.EMPTY;
        List list = Collections.EMPTY_LIST;
        ValueBindingSource emptyList2 = ValueBindingSource.EMPTY;
        MediaMetadataBuilder mediaMetadataBuilder = new MediaMetadataBuilder();
        LiveConfiguration liveConfiguration = LiveConfiguration.EMPTY;
        DEFAULT = new MediaItemSnapshot("", new ClippingConfiguration(clippingConfigurationBuilder), null, new MediaMetadata2(mediaMetadataBuilder), MediaMetadataHolder.EMPTY, liveConfiguration);
        FIELD_MEDIA_ID = Integer.toString(0, 36);
        FIELD_MEDIA_METADATA = Integer.toString(1, 36);
        FIELD_REQUEST_METADATA = Integer.toString(2, 36);
        FIELD_CLIPPING_CONFIGURATION = Integer.toString(3, 36);
        FIELD_LIVE_CONFIGURATION = Integer.toString(4, 36);
        FIELD_LOCAL_CONFIGURATION = Integer.toString(5, 36);
    }

    /**
     * Arguments are stored as given, with clipping second and localConfiguration third, unlike the
     * field order. Only localConfiguration may be null, because equals and hashCode dereference
     * every other part.
     */
    public MediaItemSnapshot(String mediaId, ClippingConfiguration clippingProperties, LocalConfiguration localConfiguration, MediaMetadata2 mediaMetadata, MediaMetadataHolder mediaMetadataHolder, LiveConfiguration liveConfiguration) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.mediaMetadataHolder = mediaMetadataHolder;
        this.clippingConfiguration = clippingProperties;
        this.liveConfiguration = liveConfiguration;
    }

    /**
     * Rebuilds a snapshot from a Bundle in the layout toBundle writes. Each top-level key is
     * optional: a missing media ID becomes the empty string, and a missing sub-bundle becomes the
     * matching default or EMPTY value, or null for the local configuration. A required value
     * missing inside a present sub-bundle throws instead, for example when the local URI, DRM
     * scheme or ad tag URI is absent.
     */
    public static MediaItemSnapshot fromBundle(Bundle bundle) {
        String string = bundle.getString(FIELD_MEDIA_ID, "");
        string.getClass();
        Bundle bundle2 = bundle.getBundle(FIELD_MEDIA_METADATA);
        MediaMetadata2 mediaMetadata;
        // An absent sub-bundle reuses the shared DEFAULT instance instead of building an equal
        // one.
        if (bundle2 == null) {
            mediaMetadata = MediaMetadata2.DEFAULT;
        } else {
            MediaMetadataBuilder mediaMetadataBuilder = new MediaMetadataBuilder();
            String str = MediaMetadata2.FIELD_TARGET_OFFSET_MS;
            MediaMetadata2 mediaMetadataDefaults = MediaMetadata2.DEFAULT;
            // Each field falls back to the value in MediaMetadata2.DEFAULT, so a sub-bundle
            // holding only some keys keeps the defaults for the rest.
            mediaMetadataBuilder.targetOffsetMs = bundle2.getLong(str, mediaMetadataDefaults.targetOffsetMs);
            mediaMetadataBuilder.minOffsetMs = bundle2.getLong(MediaMetadata2.FIELD_MIN_OFFSET_MS, mediaMetadataDefaults.minOffsetMs);
            mediaMetadataBuilder.maxOffsetMs = bundle2.getLong(MediaMetadata2.FIELD_MAX_OFFSET_MS, mediaMetadataDefaults.maxOffsetMs);
            mediaMetadataBuilder.minPlaybackSpeed = bundle2.getFloat(MediaMetadata2.FIELD_MIN_PLAYBACK_SPEED, mediaMetadataDefaults.minPlaybackSpeed);
            mediaMetadataBuilder.maxPlaybackSpeed = bundle2.getFloat(MediaMetadata2.FIELD_MAX_PLAYBACK_SPEED, mediaMetadataDefaults.maxPlaybackSpeed);
            mediaMetadata = new MediaMetadata2(mediaMetadataBuilder);
        }
        Bundle bundle3 = bundle.getBundle(FIELD_REQUEST_METADATA);
        // Parsing of request metadata is delegated to MediaMetadataHolder.fromBundle. An absent
        // key maps to EMPTY, the value toBundle compares against before it writes this key.
        MediaMetadataHolder mediaMetadataHolder = bundle3 == null ? MediaMetadataHolder.EMPTY : MediaMetadataHolder.fromBundle(bundle3);
        BaseBundle bundle4 = bundle.getBundle(FIELD_CLIPPING_CONFIGURATION);
        ClippingConfiguration clippingConfiguration;
        if (bundle4 == null) {
            clippingConfiguration = ClippingConfiguration.UNSET;
        } else {
            ClippingConfigurationBuilder clippingConfigurationBuilder = new ClippingConfigurationBuilder();
            String str = ClippingDefaults.FIELD_START_POSITION_MS;
            ClippingDefaults clippingDefaults = ClippingDefaults.DEFAULT;
            long startPositionMs = clippingDefaults.startPositionMs;
            long endPositionUs = clippingDefaults.endPositionUs;
            long startPositionUs = clippingDefaults.startPositionUs;
            // Millisecond positions are read first and converted with MediaUtil.msToUs. The
            // fallbacks are the ClippingDefaults.DEFAULT millisecond values, so a bundle without
            // these keys gives the default positions.
            long startUs = MediaUtil.msToUs(bundle4.getLong(str, startPositionMs));
            // The start must be non-negative after conversion; a negative stored value fails this
            // check before the builder is assigned.
            Assertions2.checkArgument(startUs >= 0L);
            clippingConfigurationBuilder.startPositionUs = startUs;
            long endUs = MediaUtil.msToUs(bundle4.getLong(ClippingDefaults.FIELD_END_POSITION_MS, clippingDefaults.endPositionMs));
            // The end may be either Long.MIN_VALUE or a non-negative position; any other negative
            // value fails.
            Assertions2.checkArgument(endUs == Long.MIN_VALUE || endUs >= 0L);
            clippingConfigurationBuilder.endPositionUs = endUs;
            clippingConfigurationBuilder.relativeToLiveWindow = bundle4.getBoolean(ClippingDefaults.FIELD_RELATIVE_TO_LIVE_WINDOW, clippingDefaults.relativeToLiveWindow);
            clippingConfigurationBuilder.relativeToDefaultPosition = bundle4.getBoolean(ClippingDefaults.FIELD_RELATIVE_TO_DEFAULT_POSITION, clippingDefaults.relativeToDefaultPosition);
            clippingConfigurationBuilder.startsAtKeyFrame = bundle4.getBoolean(ClippingDefaults.FIELD_STARTS_AT_KEY_FRAME, clippingDefaults.startsAtKeyFrame);
            clippingConfigurationBuilder.allowUnseekableMedia = bundle4.getBoolean(ClippingDefaults.FIELD_ALLOW_UNSEEKABLE_MEDIA, clippingDefaults.allowUnseekableMedia);
            // Explicit microsecond values take precedence over the millisecond ones
            long explicitStartUs = bundle4.getLong(ClippingDefaults.FIELD_START_POSITION_US, startPositionUs);
            // A microsecond key counts only when its value differs from the default, because
            // getLong returns the default both when the key is missing and when it holds that same
            // value. Example: a ms key of 1500 and a us key of 2000 give startPositionUs 2000;
            // with no us key, the converted ms value stays.
            if (explicitStartUs != startPositionUs) {
                Assertions2.checkArgument(explicitStartUs >= 0L);
                clippingConfigurationBuilder.startPositionUs = explicitStartUs;
            }
            long explicitEndUs = bundle4.getLong(ClippingDefaults.FIELD_END_POSITION_US, endPositionUs);
            // Same rule for the end, with the same Long.MIN_VALUE allowance as the millisecond
            // path.
            if (explicitEndUs != endPositionUs) {
                Assertions2.checkArgument(explicitEndUs == Long.MIN_VALUE || explicitEndUs >= 0L);
                clippingConfigurationBuilder.endPositionUs = explicitEndUs;
            }
            clippingConfiguration = new ClippingConfiguration(clippingConfigurationBuilder);
        }
        Bundle bundle5 = bundle.getBundle(FIELD_LIVE_CONFIGURATION);
        LiveConfiguration liveConfiguration;
        if (bundle5 == null) {
            liveConfiguration = LiveConfiguration.EMPTY;
        } else {
            LiveConfigurationBuilder liveConfigurationBuilder = new LiveConfigurationBuilder();
            // Only a URI, a search query and an extras Bundle are carried; each may be absent and
            // then stays null in the builder.
            liveConfigurationBuilder.mediaUri = (Uri) bundle5.getParcelable(LiveConfiguration.FIELD_MEDIA_URI);
            liveConfigurationBuilder.searchQuery = bundle5.getString(LiveConfiguration.FIELD_SEARCH_QUERY);
            liveConfigurationBuilder.extras = bundle5.getBundle(LiveConfiguration.FIELD_EXTRAS);
            liveConfiguration = new LiveConfiguration(liveConfigurationBuilder);
        }
        Bundle bundle6 = bundle.getBundle(FIELD_LOCAL_CONFIGURATION);
        LocalConfiguration localConfiguration;
        if (bundle6 == null) {
            // A missing local sub-bundle means the item has no local configuration at all, which
            // is also the result of reading toBundle(false).
            localConfiguration = null;
        } else {
            Bundle bundle7 = bundle6.getBundle(LocalConfiguration.FIELD_DRM_CONFIGURATION);
            DrmConfiguration drmConfiguration;
            if (bundle7 == null) {
                drmConfiguration = null;
            } else {
                // The DRM scheme is mandatory. A missing string fails the getClass null check, and
                // a string that is not a UUID makes UUID.fromString throw
                // IllegalArgumentException.
                String string2 = bundle7.getString(DrmConfiguration.FIELD_SCHEME);
                string2.getClass();
                UUID uuidFromString = UUID.fromString(string2);
                Uri uri = (Uri) bundle7.getParcelable(DrmConfiguration.FIELD_LICENSE_URI);
                String str = DrmConfiguration.FIELD_LICENSE_REQUEST_HEADERS;
                BaseBundle bundle8 = Bundle.EMPTY;
                // A missing headers bundle is replaced by Bundle.EMPTY, and the identity
                // comparison below then selects the shared empty map without iterating.
                BaseBundle bundle9 = bundle7.getBundle(str);
                if (bundle9 == null) {
                    bundle9 = bundle8;
                }
                ImmutableMap licenseRequestHeaders;
                if (bundle9 == bundle8) {
                    licenseRequestHeaders = ImmutableMapImpl.EMPTY;
                } else {
                    // Only entries whose value is a String are kept; getString returns null for
                    // values of other types, so those keys are dropped.
                    HashMap map = new HashMap();
                    if (bundle9 != bundle8) {
                        for (String str2 : bundle9.keySet()) {
                            String string3 = bundle9.getString(str2);
                            if (string3 != null) {
                                map.put(str2, string3);
                            }
                        }
                    }
                    licenseRequestHeaders = ImmutableMap.copyOf(map);
                }
                // The three flags default to false, matching toBundle, which writes each flag only
                // when it is true.
                boolean z = bundle7.getBoolean(DrmConfiguration.FIELD_MULTI_SESSION, false);
                boolean z2 = bundle7.getBoolean(DrmConfiguration.FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY, false);
                boolean z3 = bundle7.getBoolean(DrmConfiguration.FIELD_FORCE_DEFAULT_LICENSE_URI, false);
                // A missing track-type list becomes an empty immutable list, which is the state
                // toBundle leaves unwritten.
                ArrayList<Integer> integerArrayList = bundle7.getIntegerArrayList(DrmConfiguration.FIELD_FORCED_SESSION_TRACK_TYPES);
                ArrayList<Integer> arrayList2 = integerArrayList != null ? integerArrayList : new ArrayList<>();
                ImmutableList forcedSessionTrackTypes = ImmutableList.copyOf(arrayList2);
                byte[] byteArray2 = bundle7.getByteArray(DrmConfiguration.FIELD_KEY_SET_ID);
                DrmConfigurationBuilder drmConfigurationBuilder = new DrmConfigurationBuilder();
                drmConfigurationBuilder.scheme = uuidFromString;
                drmConfigurationBuilder.licenseUri = uri;
                drmConfigurationBuilder.licenseRequestHeaders = ImmutableMap.copyOf(licenseRequestHeaders);
                drmConfigurationBuilder.multiSession = z;
                drmConfigurationBuilder.forceDefaultLicenseUri = z3;
                drmConfigurationBuilder.playClearContentWithoutKey = z2;
                drmConfigurationBuilder.forcedSessionTrackTypes = ImmutableList.copyOf(forcedSessionTrackTypes);
                // The key set ID is copied, so the configuration does not share the array held by
                // the Bundle; null stays null.
                drmConfigurationBuilder.keySetId = byteArray2 != null ? Arrays.copyOf(byteArray2, byteArray2.length) : null;
                drmConfiguration = new DrmConfiguration(drmConfigurationBuilder);
            }
            Bundle bundle11 = bundle6.getBundle(LocalConfiguration.FIELD_ADS_CONFIGURATION);
            AdsConfiguration adsConfiguration;
            if (bundle11 == null) {
                adsConfiguration = null;
            } else {
                // An ads sub-bundle without an ad tag URI throws NullPointerException at the null
                // check below.
                Uri adTagUri = (Uri) bundle11.getParcelable(AdsConfiguration.FIELD_AD_TAG_URI);
                adTagUri.getClass();
                AdsConfigurationBuilder adsConfigurationBuilder = new AdsConfigurationBuilder(1);
                adsConfigurationBuilder.adTagUri = adTagUri;
                adsConfiguration = new AdsConfiguration(adsConfigurationBuilder);
            }
            List parcelableArrayList = bundle6.getParcelableArrayList(LocalConfiguration.FIELD_STREAM_KEYS);
            ValueBindingSource streamKeys;
            if (parcelableArrayList == null) {
                ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITR;
                streamKeys = ValueBindingSource.EMPTY;
            } else {
                ImmutableListBuilder immutableListBuilder = ImmutableList.builder();
                for (int i = 0; i < parcelableArrayList.size(); i++) {
                    // Every list entry must be a Bundle: a null entry throws at getClass, and any
                    // other type throws ClassCastException. Missing ints default to 0.
                    BaseBundle bundle12 = (Bundle) parcelableArrayList.get(i);
                    bundle12.getClass();
                    immutableListBuilder.add(new StreamKey(bundle12.getInt(StreamKey.g, 0), bundle12.getInt(StreamKey.i, 0), bundle12.getInt(StreamKey.k, 0)));
                }
                streamKeys = immutableListBuilder.build();
            }
            ArrayList parcelableArrayList2 = bundle6.getParcelableArrayList(LocalConfiguration.FIELD_SUBTITLE_CONFIGURATION);
            ValueBindingSource subtitleConfigurations;
            if (parcelableArrayList2 == null) {
                ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITR;
                subtitleConfigurations = ValueBindingSource.EMPTY;
            } else {
                // Subtitle entries are converted one by one through BundleListUtil with a
                // ParcelableMapper.
                subtitleConfigurations = BundleListUtil.fromBundleList(new ParcelableMapper(1), parcelableArrayList2);
            }
            // The image duration falls back to the same sentinel that toBundle skips, so an
            // unwritten duration reads back unchanged.
            long j = bundle6.getLong(LocalConfiguration.FIELD_IMAGE_DURATION_MS, -9223372036854775807L);
            // The URI is the one required field of the local configuration; requireNonNull throws
            // NullPointerException when it is missing. The MIME type and custom cache key may be
            // null.
            localConfiguration = new LocalConfiguration(Objects.requireNonNull((Uri) bundle6.getParcelable(LocalConfiguration.FIELD_URI)), bundle6.getString(LocalConfiguration.FIELD_MIME_TYPE), drmConfiguration, adsConfiguration, streamKeys, bundle6.getString(LocalConfiguration.FIELD_CUSTOM_CACHE_KEY), subtitleConfigurations, j);
        }
        // Arguments follow the constructor order, with clipping before the local configuration.
        return new MediaItemSnapshot(string, clippingConfiguration, localConfiguration, mediaMetadata, mediaMetadataHolder, liveConfiguration);
    }

    /**
     * Builds a snapshot that plays the given URI with every other part at its default. The DRM
     * builder is fresh, so the local configuration gets a DrmConfiguration only if that builder
     * has a scheme. A null uri leaves localConfiguration null.
     */
    public static MediaItemSnapshot fromUri(Uri uri) {
        ClippingConfigurationBuilder clippingConfigurationBuilder = new ClippingConfigurationBuilder();
        DrmConfigurationBuilder drmConfigurationBuilder = new DrmConfigurationBuilder();
        List list = Collections.EMPTY_LIST;
        ValueBindingSource emptyList = ValueBindingSource.EMPTY;
        MediaMetadataBuilder mediaMetadataBuilder = new MediaMetadataBuilder();
        LiveConfiguration liveConfiguration = LiveConfiguration.EMPTY;
        Assertions2.checkState(drmConfigurationBuilder.licenseUri == null || drmConfigurationBuilder.scheme != null);
        LocalConfiguration localConfiguration = null;
        if (uri != null) {
            localConfiguration = new LocalConfiguration(uri, null, drmConfigurationBuilder.scheme != null ? new DrmConfiguration(drmConfigurationBuilder) : null, null, list, null, emptyList, -9223372036854775807L);
        }
        return new MediaItemSnapshot("", new ClippingConfiguration(clippingConfigurationBuilder), localConfiguration, new MediaMetadata2(mediaMetadataBuilder), MediaMetadataHolder.EMPTY, liveConfiguration);
    }

    /**
     * Writes only values that differ from their defaults, so an item whose parts all equal the
     * compared defaults gives an empty Bundle. When includeLocalConfiguration is false, the URI,
     * DRM, ads, stream key, subtitle and image data are left out, and fromBundle reads the result
     * back with a null local configuration.
     */
    public final Bundle toBundle(boolean includeLocalConfiguration) {
        Bundle bundle = new Bundle();
        String str = this.mediaId;
        // An empty ID is not written, and fromBundle supplies the empty string back.
        if (!str.equals("")) {
            bundle.putString(FIELD_MEDIA_ID, str);
        }
        MediaMetadata2 mediaMetadata2 = MediaMetadata2.DEFAULT;
        MediaMetadata2 mediaMetadata22 = this.mediaMetadata;
        if (!mediaMetadata22.equals(mediaMetadata2)) {
            bundle.putBundle(FIELD_MEDIA_METADATA, mediaMetadata22.toBundle());
        }
        MediaMetadataHolder mediaMetadataHolder = MediaMetadataHolder.EMPTY;
        MediaMetadataHolder mediaMetadataHolder2 = this.mediaMetadataHolder;
        if (!mediaMetadataHolder2.equals(mediaMetadataHolder)) {
            bundle.putBundle(FIELD_REQUEST_METADATA, mediaMetadataHolder2.toBundle());
        }
        ClippingDefaults clippingDefaults = ClippingDefaults.DEFAULT;
        ClippingConfiguration clippingConfiguration = this.clippingConfiguration;
        // Clipping is compared as a whole first and then field by field, so the nested Bundle
        // holds only the positions and flags that differ. Both the millisecond and microsecond
        // positions are written, and fromBundle lets the microsecond ones take precedence.
        if (!clippingConfiguration.equals(clippingDefaults)) {
            Bundle bundle2 = new Bundle();
            long j = clippingDefaults.startPositionMs;
            long j2 = clippingConfiguration.startPositionMs;
            if (j2 != j) {
                bundle2.putLong(ClippingDefaults.FIELD_START_POSITION_MS, j2);
            }
            long j3 = clippingDefaults.endPositionMs;
            long j4 = clippingConfiguration.endPositionMs;
            if (j4 != j3) {
                bundle2.putLong(ClippingDefaults.FIELD_END_POSITION_MS, j4);
            }
            long j5 = clippingDefaults.startPositionUs;
            long j6 = clippingConfiguration.startPositionUs;
            if (j6 != j5) {
                bundle2.putLong(ClippingDefaults.FIELD_START_POSITION_US, j6);
            }
            long j7 = clippingDefaults.endPositionUs;
            long j8 = clippingConfiguration.endPositionUs;
            if (j8 != j7) {
                bundle2.putLong(ClippingDefaults.FIELD_END_POSITION_US, j8);
            }
            boolean z = clippingDefaults.relativeToLiveWindow;
            boolean z2 = clippingConfiguration.relativeToLiveWindow;
            if (z2 != z) {
                bundle2.putBoolean(ClippingDefaults.FIELD_RELATIVE_TO_LIVE_WINDOW, z2);
            }
            boolean z3 = clippingDefaults.relativeToDefaultPosition;
            boolean z4 = clippingConfiguration.relativeToDefaultPosition;
            if (z4 != z3) {
                bundle2.putBoolean(ClippingDefaults.FIELD_RELATIVE_TO_DEFAULT_POSITION, z4);
            }
            boolean z5 = clippingDefaults.startsAtKeyFrame;
            boolean z6 = clippingConfiguration.startsAtKeyFrame;
            if (z6 != z5) {
                bundle2.putBoolean(ClippingDefaults.FIELD_STARTS_AT_KEY_FRAME, z6);
            }
            boolean z7 = clippingDefaults.allowUnseekableMedia;
            boolean z8 = clippingConfiguration.allowUnseekableMedia;
            if (z8 != z7) {
                bundle2.putBoolean(ClippingDefaults.FIELD_ALLOW_UNSEEKABLE_MEDIA, z8);
            }
            bundle.putBundle(FIELD_CLIPPING_CONFIGURATION, bundle2);
        }
        LiveConfiguration liveConfiguration = LiveConfiguration.EMPTY;
        LiveConfiguration liveConfiguration2 = this.liveConfiguration;
        // Live configuration fields are written only when they are non-null, mirroring the nulls
        // fromBundle leaves for missing keys.
        if (!liveConfiguration2.equals(liveConfiguration)) {
            Bundle bundle3 = new Bundle();
            Uri uri = liveConfiguration2.mediaUri;
            if (uri != null) {
                bundle3.putParcelable(LiveConfiguration.FIELD_MEDIA_URI, uri);
            }
            String str2 = liveConfiguration2.searchQuery;
            if (str2 != null) {
                bundle3.putString(LiveConfiguration.FIELD_SEARCH_QUERY, str2);
            }
            Bundle bundle4 = liveConfiguration2.extras;
            if (bundle4 != null) {
                bundle3.putBundle(LiveConfiguration.FIELD_EXTRAS, bundle4);
            }
            bundle.putBundle(FIELD_LIVE_CONFIGURATION, bundle3);
        }
        if (includeLocalConfiguration) {
            LocalConfiguration localConfiguration = this.localConfiguration;
            if (localConfiguration != null) {
                AbstractCollection subtitleConfigurations = localConfiguration.subtitleConfigurations;
                List streamKeys = localConfiguration.streamKeys;
                Bundle bundle5 = new Bundle();
                // The URI is written unconditionally because fromBundle requires it.
                bundle5.putParcelable(LocalConfiguration.FIELD_URI, localConfiguration.uri);
                String str3 = localConfiguration.mimeType;
                if (str3 != null) {
                    bundle5.putString(LocalConfiguration.FIELD_MIME_TYPE, str3);
                }
                DrmConfiguration drmConfiguration = localConfiguration.drmConfiguration;
                if (drmConfiguration != null) {
                    String str4 = LocalConfiguration.FIELD_DRM_CONFIGURATION;
                    AbstractCollection forcedSessionTrackTypes = drmConfiguration.forcedSessionTrackTypes;
                    ImmutableMap licenseRequestHeaders = drmConfiguration.licenseRequestHeaders;
                    Bundle bundle6 = new Bundle();
                    // The scheme is written as its UUID string, which fromBundle parses back with
                    // UUID.fromString, so it must be non-null here.
                    bundle6.putString(DrmConfiguration.FIELD_SCHEME, drmConfiguration.scheme.toString());
                    Uri uri2 = drmConfiguration.licenseUri;
                    if (uri2 != null) {
                        bundle6.putParcelable(DrmConfiguration.FIELD_LICENSE_URI, uri2);
                    }
                    // Headers go into their own Bundle keyed by header name. An empty map writes
                    // nothing and reads back as the shared empty map.
                    if (!licenseRequestHeaders.isEmpty()) {
                        String str5 = DrmConfiguration.FIELD_LICENSE_REQUEST_HEADERS;
                        Bundle bundle7 = new Bundle();
                        for (Map.Entry entry : (Set<Map.Entry>) licenseRequestHeaders.entrySet()) {
                            bundle7.putString((String) entry.getKey(), (String) entry.getValue());
                        }
                        bundle6.putBundle(str5, bundle7);
                    }
                    boolean z9 = drmConfiguration.multiSession;
                    if (z9) {
                        bundle6.putBoolean(DrmConfiguration.FIELD_MULTI_SESSION, z9);
                    }
                    boolean z10 = drmConfiguration.playClearContentWithoutKey;
                    if (z10) {
                        bundle6.putBoolean(DrmConfiguration.FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY, z10);
                    }
                    boolean z11 = drmConfiguration.forceDefaultLicenseUri;
                    if (z11) {
                        bundle6.putBoolean(DrmConfiguration.FIELD_FORCE_DEFAULT_LICENSE_URI, z11);
                    }
                    // Track types are copied into an ArrayList because Bundle stores integer lists
                    // only as ArrayList<Integer>.
                    if (!forcedSessionTrackTypes.isEmpty()) {
                        bundle6.putIntegerArrayList(DrmConfiguration.FIELD_FORCED_SESSION_TRACK_TYPES, new ArrayList<>(forcedSessionTrackTypes));
                    }
                    byte[] bArr = drmConfiguration.keySetId;
                    if (bArr != null) {
                        bundle6.putByteArray(DrmConfiguration.FIELD_KEY_SET_ID, bArr);
                    }
                    bundle5.putBundle(str4, bundle6);
                }
                AdsConfiguration adsConfiguration = localConfiguration.adsConfiguration;
                if (adsConfiguration != null) {
                    String str6 = LocalConfiguration.FIELD_ADS_CONFIGURATION;
                    Bundle bundle8 = new Bundle();
                    bundle8.putParcelable(AdsConfiguration.FIELD_AD_TAG_URI, adsConfiguration.adTagUri);
                    bundle5.putBundle(str6, bundle8);
                }
                if (!streamKeys.isEmpty()) {
                    // Stream keys and subtitles are each turned into a list of Bundles by
                    // BundleListUtil.toBundleArrayList with the matching bundler, and skipped when
                    // empty; fromBundle turns a missing list into an empty one.
                    bundle5.putParcelableArrayList(LocalConfiguration.FIELD_STREAM_KEYS, BundleListUtil.toBundleArrayList(streamKeys, new StreamKeyBundler()));
                }
                String str7 = localConfiguration.customCacheKey;
                if (str7 != null) {
                    bundle5.putString(LocalConfiguration.FIELD_CUSTOM_CACHE_KEY, str7);
                }
                if (!subtitleConfigurations.isEmpty()) {
                    bundle5.putParcelableArrayList(LocalConfiguration.FIELD_SUBTITLE_CONFIGURATION, BundleListUtil.toBundleArrayList(subtitleConfigurations, new SubtitleBundler()));
                }
                long j9 = localConfiguration.imageDurationMs;
                // The sentinel value is left out, and fromBundle uses the same value as its
                // default.
                if (j9 != -9223372036854775807L) {
                    bundle5.putLong(LocalConfiguration.FIELD_IMAGE_DURATION_MS, j9);
                }
                bundle.putBundle(FIELD_LOCAL_CONFIGURATION, bundle5);
            }
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItemSnapshot)) {
            return false;
        }
        MediaItemSnapshot mediaItemSnapshot = (MediaItemSnapshot) o;
        // Compares all six parts. localConfiguration goes through Objects.equals because it may be
        // null, while clippingConfiguration is dereferenced directly.
        return Objects.equals(this.mediaId, mediaItemSnapshot.mediaId) && this.clippingConfiguration.equals(mediaItemSnapshot.clippingConfiguration) && Objects.equals(this.localConfiguration, mediaItemSnapshot.localConfiguration) && Objects.equals(this.mediaMetadata, mediaItemSnapshot.mediaMetadata) && Objects.equals(this.mediaMetadataHolder, mediaItemSnapshot.mediaMetadataHolder) && Objects.equals(this.liveConfiguration, mediaItemSnapshot.liveConfiguration);
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.mediaId.hashCode() * 31;
        LocalConfiguration localConfiguration = this.localConfiguration;
        // Folds the hashes as h = h * 31 + next, in the order ID, local configuration, metadata,
        // clipping, request metadata, live configuration, starting from the ID hash. A null local
        // configuration contributes 0. The parts match those in equals, so equal snapshots hash
        // alike.
        return this.liveConfiguration.hashCode() + ((this.mediaMetadataHolder.hashCode() + ((this.clippingConfiguration.hashCode() + ((this.mediaMetadata.hashCode() + ((iHashCode + (localConfiguration == null ? 0 : localConfiguration.hashCode())) * 31)) * 31)) * 31)) * 31);
    }
}
