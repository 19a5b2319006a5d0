/*
 * Callback for multi-select clicks, reporting the position, selected ids, names, positions and
 * list name.
 */
package id.zalvobex.app;

import android.view.View;

import java.util.ArrayList;

public interface v3MultiClickListener {
    public void v3MultiClicked(View view, int position, String selectedIds, String selectedNames, ArrayList<Integer> selectedPositions, String listName);
}
