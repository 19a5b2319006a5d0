package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing the item id, its question and whether the user has the stock.
 */
public interface RecyclerViewModalQuestionListener {

    void recyclerViewModalQuestion(View v, Integer id, String question, Boolean userHasStock);

}
