package unnamed;

/** A form that a list adapter of its own reports the chosen row to (CardBlockForm with CardListAdapter). */
public interface OnFormAction {
}
