/*
 * Immutable holder for two RSS data characters and a finder pattern, with value equality. Each
 * field compares through its own equals, two nulls count as equal, and the hash XORs the three
 * field hashes, with 0 standing for null.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class Triple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public Triple(DataCharacter first, DataCharacter second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) o;
        DataCharacter ownFirst = this.first;
        DataCharacter otherFirst = triple.first;
        if (ownFirst == null) {
            if (otherFirst != null) {
                return false;
            }
        } else if (!ownFirst.equals(otherFirst)) {
            return false;
        }
        DataCharacter ownSecond = this.second;
        DataCharacter otherSecond = triple.second;
        if (ownSecond == null) {
            if (otherSecond != null) {
                return false;
            }
        } else if (!ownSecond.equals(otherSecond)) {
            return false;
        }
        FinderPattern ownThird = this.third;
        FinderPattern otherThird = triple.third;
        if (ownThird == null) {
            if (otherThird != null) {
                return false;
            }
        } else if (!ownThird.equals(otherThird)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        DataCharacter ownFirst = this.first;
        int hashCode = ownFirst == null ? 0 : ownFirst.hashCode();
        DataCharacter ownSecond = this.second;
        int hashCode2 = hashCode ^ (ownSecond == null ? 0 : ownSecond.hashCode());
        FinderPattern ownThird = this.third;
        // XOR ignores order, so swapping first and second keeps the same hash while equals still
        // tells the two triples apart; equal first and second cancel each other to 0.
        return (ownThird != null ? ownThird.hashCode() : 0) ^ hashCode2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        FinderPattern ownThird = this.third;
        // The finder pattern prints as its getValue number or as null, while first and second use
        // their own toString, giving text like "[ X , Y : 3 ]".
        sb.append(ownThird == null ? "null" : Integer.valueOf(ownThird.getValue()));
        sb.append(" ]");
        return sb.toString();
    }
}
