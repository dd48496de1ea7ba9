/*
 * TextRenderer whose buildText returns TextFormatter.format applied to a new, empty StringBuilder
 * and the constant 5.
 */
package unnamed;

public final class BuilderTextSource extends TextRenderer {
  public BuilderTextSource(
      final RenderContext renderContext) {
      super(renderContext);
  }


  @Override
  public final String buildText() {
    StringBuilder builder;
    builder = new StringBuilder();
    return TextFormatter.format(builder, 5);
  }
}
