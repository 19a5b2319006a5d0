/*
 * Callback for a list row tap passing the view and item id.
 */
package id.zalvobex.app;

import android.view.View;

public interface RecyclerViewQnaAnalysisListener {

    void recyclerViewQnaAnalysis(View v, Integer id);

}
