package unnamed;

/** The JSON parser under the name the map screen uses (see ObfuscatedParser). */
public class JsonSimpleParser extends ObfuscatedParser {
}
