package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing the row's id, action and status.
 */
public interface RecyclerViewModalListener {

    void recyclerViewModal(View v, Integer id, String action, String status);

}
