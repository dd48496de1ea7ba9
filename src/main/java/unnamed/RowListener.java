package unnamed;

/** Told by BillAdapter, after a row is ticked or unticked, whether every row is now ticked. */
public interface RowListener {

    void onRowChecked(boolean allSelected);
}
