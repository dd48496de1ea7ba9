package unnamed;

/** A RowListener under the name BtBroadPrepaidSelBill gives its callback. */
public interface SelectAllCallback extends RowListener {

    void onSelectionChanged(boolean allSelected);

    @Override
    default void onRowChecked(boolean allSelected) {
        onSelectionChanged(allSelected);
    }
}
