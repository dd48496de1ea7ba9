/*
 * Checks the three TableRenderer entry points on a real Activity. Each adds one TableRow per entry
 * to the TableLayout, with the label in column 0 and the value in column 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Receipt details drawn as label and value rows. */
@RunWith(RobolectricTestRunner.class)
public class TableRendererTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TableLayout table = new TableLayout(activity);

    private String cell(int row, int column) {
        // Both casts assume that each child of the table is a TableRow of TextViews; any other
        // view would throw ClassCastException here.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void jsonObjectGivesOneRowPerEntryInOrder() {
        TableRenderer.render("{\"Amount\":\"Nu. 500.00\",\"To Account\":\"200200\",\"Reference\":\"RR1\"}",
                table, Typeface.DEFAULT, activity);
        assertEquals(3, table.getChildCount());
        assertEquals("Amount", cell(0, 0));
        assertEquals("Nu. 500.00", cell(0, 1));
        // Row 2 holding the third key shows that the rows follow the order of the JSON text.
        assertEquals("Reference", cell(2, 0));
        assertEquals("RR1", cell(2, 1));
    }

    @Test
    public void arrayOfPairsAndObjectsIsReadRowByRow() {
        // A two-item array and a one-entry object each give one row.
        TableRenderer.renderTable("[[\"Date\",\"01-02-2024\"],{\"Status\":\"Done\"}]", table, Typeface.DEFAULT, activity);
        assertEquals(2, table.getChildCount());
        assertEquals("01-02-2024", cell(0, 1));
        assertEquals("Status", cell(1, 0));
    }

    @Test
    public void delimitedTextIsSplitIntoRowsAndCells() {
        // "|$|" ends a row and "|$" separates cells. "Amount|$500" becomes the label Amount with
        // the value 500, and "Remarks|$Rent" becomes the second row.
        TableRenderer.fillTable("Amount|$500|$|Remarks|$Rent", table, Typeface.DEFAULT, activity);
        assertEquals(2, table.getChildCount());
        assertEquals("500", cell(0, 1));
        assertEquals("Rent", cell(1, 1));
    }
}
