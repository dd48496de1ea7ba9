/*
 * Transition options type whose equality and hash come from the base class, with an added check
 * that the other object is also this class.
 */
package unnamed;

import com.bumptech.glide.TransitionOptions;

public final class TranscodeBuilder<TranscodeType> extends TransitionOptions<TranscodeBuilder<TranscodeType>, TranscodeType> {

    @Override
    public final boolean equals(Object obj) {
        // Requires the same class as well as equal base transition settings. hashCode stays
        // consistent because equal objects have equal base state.
        return obj instanceof TranscodeBuilder && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
