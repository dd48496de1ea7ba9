package unnamed;

import com.google.zxing.LuminanceSource;

/**
 * Converts packed ARGB pixels into one greyscale byte per pixel.
 */
public final class IntArrayLuminanceSource extends LuminanceSource {

  public final byte[] luminances;
  public final int dataWidth;
  public final int dataHeight;

  public IntArrayLuminanceSource(int width, int height, int[] pixels) {
    super(width, height);

    dataWidth = width;
    dataHeight = height;

    // pixels must hold at least width * height entries, in row-major order.
    int size = width * height;
    luminances = new byte[size];
    for (int offset = 0; offset < size; offset++) {
      int pixel = pixels[offset];
      int r = (pixel >> 16) & 0xFF; // red
      // Moves green (bits 8-15) to bits 1-8 with bit 0 cleared, doubling it. For example, green
      // 0x80 becomes 256.
      int g2 = (pixel >> 7) & 0x1FE; // 2 * green
      int b = pixel & 0xFF; // blue
      // Calculate green-favouring average cheaply
      luminances[offset] = (byte) ((r + g2 + b) / 4);
    }
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == dataWidth && height == dataHeight) {
      return luminances;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    // The crop offset is always 0, so every crop starts at the top-left corner.
    int inputOffset = 0 * dataWidth + 0;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      System.arraycopy(luminances, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(luminances, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Row y starts at y * dataWidth in the full luminance array.
    int offset = (y + 0) * dataWidth + 0;
    System.arraycopy(luminances, offset, row, 0, width);
    return row;
  }

}
