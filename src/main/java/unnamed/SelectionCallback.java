package unnamed;

/** What a list adapter tells about its rows' selection (AccountRowAdapter's holder). */
public interface SelectionCallback {
}
