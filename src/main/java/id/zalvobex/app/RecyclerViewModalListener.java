package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing the row's numb, code and title.
 */
public interface RecyclerViewModalListener {

    void recyclerViewModal(View v, Integer numb, String code, String title);

}
