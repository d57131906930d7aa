/*
 * A spinner that lets the user tick several strings in a dialog and then shows the ticked ones,
 * joined by commas, as its single displayed entry. The items and a parallel boolean array of ticks
 * are set together by setItems, which must run before the selection and query methods, since they
 * index both arrays. A private one-entry ArrayAdapter holds the shown text, and any outside
 * adapter is refused. performClick opens an AlertDialog with a multi-choice list instead of the
 * drop-down, and every tick change and bulk select rebuilds the shown text.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import edu.torrilio.mobil.tetra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MultiSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Parallel arrays: mSelection[i] tells whether _items[i] is ticked. setItems always sets both
     * to the same length.
     */
    String[] _items = null;
    boolean[] mSelection = null;
    /**
     * Decides whether the dialog gets a Select all button. Only removeSelectAll turns it off.
     */
    boolean selectAllActive = true;
    /**
     * Placeholder text, shown after setItems. A list made of only this string counts as having no
     * items.
     */
    String select;
    /**
     * Holds one string at a time, either the placeholder or the joined selection. It is the
     * spinner's real adapter.
     */
    ArrayAdapter<String> simple_adapter;

    public MultiSpinner(Context context) {
        super(context);

        select = context.getString(R.string.select);

        simple_adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        // Goes to the superclass because this class's own setAdapter throws.
        super.setAdapter(simple_adapter);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        select = context.getString(R.string.select);

        simple_adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simple_adapter);
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the dialog row index, and the rows come from _items, so it matches mSelection.
        // When there are no items or the index is out of range, it throws.
        if (mSelection != null && which < mSelection.length) {
            mSelection[which] = isChecked;
            simple_adapter.clear();
            simple_adapter.add(buildSelectedItemString());
        } else {
            throw new IllegalArgumentException(
                    "Argument 'which' is out of bounds.");
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Null, empty, or placeholder-only items get a message dialog in place of the choice list.
        if(_items==null || _items.length==0  || (_items.length==1 && _items[0].equals(select))){
            builder.setMessage(R.string.noitemstoshow);
            builder.setNeutralButton(R.string.okay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The button listener is set after show(), when the dialog's buttons exist. This View
            // listener replaces the dialog's own click handling, and it closes the dialog itself.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        // The initial ticks come from mSelection, and onClick keeps the array in step as rows are
        // toggled.
        builder.setMultiChoiceItems(_items, mSelection, this);
        // The empty listeners only make the buttons appear. Their real actions are attached after
        // show().
        builder.setNegativeButton(R.string.clearall, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        }).setNeutralButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        if (selectAllActive)
            builder.setPositiveButton(R.string.selectall, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Replacing the button's listener keeps the dialog open after Clear all. Only the neutral
        // button below dismisses it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Boolean wantToCloseDialog = false;
                selectAll(false, dialog);
                if (wantToCloseDialog) {
                    dialog.dismiss();
                }
            }
        });
        // Select all also stays open, so the user sees every row ticked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Boolean wantToCloseDialog = false;
                selectAll(true, dialog);
                if (wantToCloseDialog) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (true) {
                            dialog.dismiss();
                        }
                    }
                });
        return true;
    }

    public void removeSelectAll() {
        selectAllActive = false;
    }

    /**
     * Sets every flag and also ticks every row of the open dialog's list, so the visible checks
     * match the array. Then it rebuilds the shown text.
     */
    protected void selectAll(boolean select, AlertDialog dialog) {

        if (mSelection != null) {
            for (int i = 0; i < _items.length; i++)
                mSelection[i] = select;
            for (int i = 0; i < _items.length; i++)
                dialog.getListView().setItemChecked(i, select);
            simple_adapter.clear();
            simple_adapter.add(buildSelectedItemString());
        } else {
            throw new IllegalArgumentException("mSelection is null");
        }

    }

    /**
     * Outside adapters are refused, so the one-entry adapter set in the constructors stays in
     * place.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new RuntimeException(
                "setAdapter is not supported by MultiSpinner.");
    }

    /**
     * Stores the given array without copying it. All ticks are reset and the placeholder is shown.
     */
    public void setItems(String[] items) {
        _items = items;
        mSelection = new boolean[_items.length];
        simple_adapter.clear();
        simple_adapter.add(select);
        Arrays.fill(mSelection, false);
    }

    public void setItems(ArrayList<String> arrayList) {

        // Copies the list into a new array, so later changes to the list do not affect the
        // spinner.
        _items = arrayList.toArray(new String[arrayList.size()]);
        mSelection = new boolean[_items.length];
        simple_adapter.clear();
        simple_adapter.add(select);
        Arrays.fill(mSelection, false);

    }

    /**
     * Ticks every item equal to a given string, including duplicates. Earlier ticks are kept and
     * the shown text is left unchanged.
     */
    public void setSelection(String[] selection) {
        for (String cell : selection) {
            for (int j = 0; j < _items.length; ++j) {
                if (_items[j].equals(cell)) {
                    mSelection[j] = true;
                }
            }
        }
    }

    /**
     * Clears all ticks first, so the result is exactly the given strings. Strings that are not
     * among the items are ignored.
     */
    public void setSelection(ArrayList<String> arrayList) {

        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        for (String cell : arrayList) {
            for (int j = 0; j < _items.length; ++j) {
                if (_items[j].equals(cell)) {
                    mSelection[j] = true;
                }
            }
        }
        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());

    }

    @Override
    public void setSelection(int index) {
        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        if (index >= 0 && index < mSelection.length) {
            mSelection[index] = true;
        } else {
            throw new IllegalArgumentException("Index " + index
                    + " is out of bounds.");
        }
        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Indices are applied in order, so a bad one throws after the earlier ones are already ticked
     * and before the text is rebuilt.
     */
    public void setSelection(int[] selectedIndices) {
        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        for (int index : selectedIndices) {
            if (index >= 0 && index < mSelection.length) {
                mSelection[index] = true;
            } else {
                throw new IllegalArgumentException("Index " + index
                        + " is out of bounds.");
            }
        }
        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Returns the ticked items in item order.
     */
    public List<String> getSelectedStrings() {
        List<String> selection = new LinkedList<String>();
        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                selection.add(_items[i]);
            }
        }
        return selection;
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> selection = new LinkedList<Integer>();
        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                selection.add(i);
            }
        }
        return selection;
    }

    /**
     * Tests only that the flag array exists and is non-empty. So it is true after setItems with
     * any item, even when nothing is ticked.
     */
    public boolean haveSelectedItems() {
        return (mSelection != null && mSelection.length > 0);
    }

    public boolean haveItems() {
        return (_items != null && _items.length > 0);
    }

    /**
     * With items A, B, C and A and C ticked, the result is "A, C". With nothing ticked it is an
     * empty string.
     */
    private String buildSelectedItemString() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;

        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                if (foundOne) {
                    sb.append(", ");
                }
                foundOne = true;
                sb.append(_items[i]);
            }
        }

        return sb.toString();
    }

}
