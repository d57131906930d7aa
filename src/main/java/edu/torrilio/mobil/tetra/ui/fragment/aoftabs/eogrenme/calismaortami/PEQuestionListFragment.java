/*
 * Shows a fixed three-row, two-column list of label and value pairs in the bound ListView.
 * onCreateView inflates the layout, binds the list, and then builds an in-memory MatrixCursor. A
 * SimpleCursorAdapter then maps the cursor columns to the two text views of each row.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

import java.text.DecimalFormat;

public class PEQuestionListFragment extends FragmentTemplate {
  @BindView(R.id.listView1)
  ListView list;
  /**
   * Row ids come from this counter, and each initListView call adds three to it. The first view
   * gets ids 0, 1 and 2; a recreated view on the same instance gets 3, 4 and 5.
   */
  int key = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.practice_exam_question_list, container, false);

    // Binding must come before initListView, because it is what sets list.
    ButterKnife.bind(this, view);

    initListView();
    return view;
  }

  private void initListView() {
    // from names the two columns shown in each row. columns puts "_id" first because a
    // CursorAdapter requires an _id column.
    String[] from = new String[] {
        "name", "value"
    };
    //Column Names For cursor
    String[] columns = new String[] {
        "_id", from[0], from[1]
    };

    //Cursor Values
    Object[] row1 = new Object[] {
        key++, "Author: ", ""
    };
    Object[] row2 = new Object[] {
        key++, "CopyRight: ", ""
    };
    DecimalFormat df = new DecimalFormat("##,##0.00");
    Object[] row3 =
        new Object[] { key++, "Price: ", "$" };

    //All the cursor rows
    Object[] cursorRows = new Object[] {
        row1, row2, row3
    };
    // Each row follows the order of columns: id, label, value. The label goes to text1 and the
    // value goes to text2.
    MatrixCursor cursor = new MatrixCursor(columns);
    for (Object arrayRow : cursorRows) {
      cursor.addRow((Object[]) arrayRow);
    }
    //Target views for the columns
    int[] to = new int[] {
        android.R.id.text1, android.R.id.text2
    };

    //Cursor Adaptor
    SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
        R.layout.listview_two_items, cursor, from, to);
    //Set Adaptor on ListView
    list.setAdapter(adapter);
  }

  @Override
  public String getClassName() {
    // Returns the runtime class, so a subclass reports its own name rather than this one.
    return this.getClass().getName();
  }
}
