package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing that row's bid volume, bid price, offer price and offer volume.
 */
public interface RecyclerViewHargaPermintaanListener {

    void recyclerViewHargaPermintaanClicked(View v, Integer bidVolume, Integer bidPrice, Integer offerPrice, Integer offerVolume);

}
