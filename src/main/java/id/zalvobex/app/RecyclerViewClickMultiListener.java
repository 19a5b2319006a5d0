/*
 * Callback for a list row tap with view, position, action and positions.
 */
package id.zalvobex.app;

import android.view.View;

import java.util.ArrayList;

public interface RecyclerViewClickMultiListener {

    void recyclerViewListMultiClicked(View v, int position, String action, ArrayList<Integer> positions);

}
