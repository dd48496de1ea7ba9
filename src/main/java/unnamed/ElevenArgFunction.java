/*
 * Java name for Kotlin's eleven-argument function type, adding no members.
 */
package unnamed;

import kotlin.jvm.functions.Function11;

public interface ElevenArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> {
}
