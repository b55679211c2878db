/*
 * Holds a rating measured in stars out of a positive maximum, or an unset rating marked by -1. It
 * can be serialized to a Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * 基于开始评级刻度的评级。
 */
public final class StarRating extends BundleableItem {
    /**
     * The keys are "2" and "1", the base-36 strings of those ints.
     */
    public static final String KEY_STAR_RATING = Integer.toString(2, Character.MAX_RADIX);
    public static final String KEY_MAX_STARS = Integer.toString(1, Character.MAX_RADIX);

    /**
     * 最大星星数。必须是一个正整数。
     */
    public final int maxStars;

    // -1 marks an unset rating.
    public final float starRating;

    /**
     * Builds an unrated instance.
     */
    public StarRating(int maxStars) {
        Assertions.checkArgument(maxStars > 0, "maxStars must be a positive integer");
        this.maxStars = maxStars;
        this.starRating = -1.0F;
    }

    public StarRating(float starRating, int maxStars) {
        Assertions.checkArgument(maxStars > 0, "maxStars must be a positive integer");
        // Both bounds are inclusive, so 0 and maxStars are valid.
        Assertions.checkArgument(starRating >= 0 && starRating <= maxStars, "starRating is out of range [0, maxStars]");
        this.maxStars = maxStars;
        this.starRating = starRating;
    }

    @Override
    public boolean isRated() {
        // Exact comparison works because the unset value is only ever assigned as -1.0F.
        return starRating != -1.0F;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // 2 is the type tag written for star ratings.
        bundle.putInt(FIELD_TYPE, 2);
        bundle.putInt(KEY_MAX_STARS, maxStars);
        bundle.putFloat(KEY_STAR_RATING, starRating);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StarRating)) {
            return false;
        }
        StarRating other = (StarRating) obj;
        // Unset ratings with equal maxStars compare equal.
        return maxStars == other.maxStars && starRating == other.starRating;
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxStars, starRating);
    }
}
