package id.zalvobex.app;

import android.view.View;

/**
 * Row tap passing the item id, code and status flag.
 */
public interface RecyclerViewModalQuestionListener {

    void recyclerViewModalQuestion(View v, Integer id, String code, Boolean status);

}
