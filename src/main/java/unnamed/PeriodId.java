/*
 * Identifies a media period by an opaque uid plus ad indices and a window sequence number, with -1
 * meaning unset for each number. Instances never change after construction: withPeriodUid returns
 * a copy carrying a new uid. equals and hashCode cover all five fields, so an instance can serve
 * as a map key.
 */
package unnamed;

public final class PeriodId
{
    public final int adGroupIndex;
    public final int adIndex;
    public final int nextAdGroupIndex;
    public final Object periodUid;
    public final long windowSequenceNumber;

    /**
     * Content period: both ad indices and nextAdGroupIndex are -1, so isAd is false.
     */
    public PeriodId(long windowSequenceNumber, Object periodUid)
    {
        this(periodUid, -1, -1, windowSequenceNumber, -1);
    }

    public PeriodId(Object periodUid)
    {

        // A window sequence number of -1 marks it as unset.
        this(-1L, periodUid);
    }

    public PeriodId(Object periodUid, int adGroupIndex, int adIndex, long windowSequenceNumber, int nextAdGroupIndex)
    {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndex = adIndex;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    public PeriodId(Object periodUid, long windowSequenceNumber, int nextAdGroupIndex)
    {
        this(periodUid, -1, -1, windowSequenceNumber, nextAdGroupIndex);
    }

    /**
     * Returns the same instance when the uid is already equal, avoiding a copy. periodUid must be
     * non-null here, in equals and in hashCode, or they throw.
     */
    public final PeriodId withPeriodUid(Object newPeriodUid)
    {
        if(this.periodUid.equals(newPeriodUid))
        {
            return this;
        }
        return new PeriodId(newPeriodUid, this.adGroupIndex, this.adIndex, this.windowSequenceNumber, this.nextAdGroupIndex);
    }

    public final boolean isAd()
    {
        return this.adGroupIndex != -1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof PeriodId))
        {
            return false;
        }
        PeriodId periodId = (PeriodId) obj;
        return this.periodUid.equals(periodId.periodUid) && this.adGroupIndex == periodId.adGroupIndex && this.adIndex == periodId.adIndex && this.windowSequenceNumber == periodId.windowSequenceNumber && this.nextAdGroupIndex == periodId.nextAdGroupIndex;
    }

    @Override
    public final int hashCode()
    {
        // A 31-multiplier chain seeded with 17 (17 * 31 = 527). The long sequence number is cast
        // to int, keeping only its low 32 bits, which still agrees with equals.
        return ((((((((this.periodUid.hashCode() + 527) * 31) + this.adGroupIndex) * 31) + this.adIndex) * 31) + ((int) this.windowSequenceNumber)) * 31) + this.nextAdGroupIndex;
    }
}
