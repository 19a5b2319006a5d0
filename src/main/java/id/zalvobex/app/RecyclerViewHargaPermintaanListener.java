package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing that row's price, lot, vol and freq.
 */
public interface RecyclerViewHargaPermintaanListener {

    void recyclerViewHargaPermintaanClicked(View v, Integer price, Integer lot, Integer vol, Integer freq);

}
