/*
 * Callback for a list row tap giving the tapped view and position.
 */
package id.zalvobex.app;

import android.view.View;

public interface RecyclerViewClickListener {

    void recyclerViewListClicked(View v, int position);

}
