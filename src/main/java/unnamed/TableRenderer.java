/*
 * Parsing uses the first non-blank character to choose a format. An object or array is read as
 * JSON, and any other text falls through to the delimited split. Every row ends in addRow, which
 * appends a two-cell TableRow to the given table. Nothing clears the table first, so each call
 * adds after whatever rows are already there.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Draws a receipt's details (a reply's "TransactionDetails") into a table, one row per label and
 * value: the label on the left, the value on the right. The details may be a JSON object (each
 * entry a row, in order), a JSON array of such objects or of [label, value] pairs, or the app's
 * delimited text (rows split on "|$|", label and value on "|$").
 */
public final class TableRenderer {

    /**
     * A null details value throws at trim. Rows are only ever appended, so rendering twice into
     * one table shows every row twice.
     */
    public static void render(String details, TableLayout table, Typeface typeface, Activity activity) {
        String text = details.trim();
        // Text starting with "{" or "[" that fails to parse is logged and nothing is drawn. It is
        // not retried as delimited text.
        try {
            if (text.startsWith("{")) {
                addObject(new JSONObject(text), table, typeface, activity);
                return;
            }
            if (text.startsWith("[")) {
                JSONArray rows = new JSONArray(text);
                for (int i = 0; i < rows.length(); i++) {
                    Object row = rows.get(i);
                    // Array entries that are neither objects nor arrays, such as bare strings or
                    // numbers, are skipped.
                    if (row instanceof JSONObject) {
                        addObject((JSONObject) row, table, typeface, activity);
                    } else if (row instanceof JSONArray) {
                        JSONArray pair = (JSONArray) row;
                        // optString gives "" for a missing cell, so a one-element pair draws a
                        // label with an empty value.
                        addRow(pair.optString(0), pair.optString(1), table, typeface, activity);
                    }
                }
                return;
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
            return;
        }
        for (String row : AppMessageUtils.split(text, "|$|")) {
            // Empty pieces, such as one after a trailing row separator, add no row.
            if (row.length() == 0) {
                continue;
            }
            String[] cells = AppMessageUtils.splitWithMarkers(row, "|$");
            // The value cell is only taken when the split gives more than two pieces; otherwise
            // the value shown is "".
            addRow(cells[0], cells.length > 2 ? cells[1] : "", table, typeface, activity);
        }
    }

    /**
     * Same as render.
     */
    public static void renderTable(String details, TableLayout table, Typeface typeface, Activity activity) {
        render(details, table, typeface, activity);
    }

    /**
     * Same as render.
     */
    public static void fillTable(String details, TableLayout table, Typeface typeface, Activity activity) {
        render(details, table, typeface, activity);
    }

    /**
     * Each key becomes a label, and its optString value becomes the value, so nested objects or
     * arrays appear as their JSON text.
     */
    static void addObject(JSONObject row, TableLayout table, Typeface typeface, Activity activity) {
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String label = keys.next();
            addRow(label, row.optString(label), table, typeface, activity);
        }
    }

    static void addRow(String label, String value, TableLayout table, Typeface typeface, Activity activity) {
        TableRow row = new TableRow(activity);
        // Both cells have width 0 and weight 1, so the label and value each take half the row's
        // width whatever their text length.
        row.addView(cell(label, Gravity.START, typeface, activity), new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(cell(value, Gravity.END, typeface, activity), new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
        table.addView(row);
    }

    static TextView cell(String text, int gravity, Typeface typeface, Activity activity) {
        TextView view = new TextView(activity);
        view.setText(text);
        // Horizontal alignment comes from the caller: START for labels, END for values. Every cell
        // is also centred vertically within its row.
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        view.setTypeface(typeface);
        // setPadding takes pixels, so this is 8 px on each side, not density-scaled.
        view.setPadding(8, 8, 8, 8);
        // Selectable text lets the customer copy a value such as a reference number from the
        // receipt.
        view.setTextIsSelectable(true);
        return view;
    }
}
