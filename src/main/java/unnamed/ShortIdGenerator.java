/*
 * Produces a random 22-character URL-safe Base64 ID from a random UUID, forcing the top four bits
 * of the first byte to 0111.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.firebase.installations.RandomFidGenerator;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class ShortIdGenerator extends RandomFidGenerator {
  public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
  public static final byte VERSION_MASK = Byte.parseByte("00001111", 2);

  @Override
  @NonNull
  public String createRandomFid() {

    UUID uuid = UUID.randomUUID();

    final ByteBuffer bb = ByteBuffer.wrap(new byte[17]);
    bb.putLong(uuid.getMostSignificantBits());
    bb.putLong(uuid.getLeastSignificantBits());
    byte[] input = bb.array();

    // The original first byte moves to the spare last byte before the first byte is overwritten
    input[16] = input[0];
    // Keeps the low four bits and sets the high four to 0111, so the byte falls in 0x70 to 0x7F
    // and the first Base64 character is c, d, e or f.
    input[0] = (byte)(input[16] & VERSION_MASK | VERSION_BITS);

    String output = new String(Base64.encode(input, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE), Charset.defaultCharset());
    // The 17 bytes are 136 bits, which encode to 23 unpadded characters; keeping 22 keeps the
    // first 132 bits.
    return output.substring(0, 22);
  }
}
