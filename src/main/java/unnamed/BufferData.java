package unnamed;

/** A value that ObjectPool hands out or takes; its library is unidentified, and nothing reads its members. */
public class BufferData {
}
