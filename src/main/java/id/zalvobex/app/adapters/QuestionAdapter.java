/*
 * Lists questions in a RecyclerView, tinting the title text with a color the caller gives. A tap
 * is reported to a RecyclerViewModalQuestionListener with the question's parent id, its text and
 * its stock flag. Taps on the row and on its arrow icon both refresh every row with
 * notifyDataSetChanged before calling the listener.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewModalQuestionListener;
import id.zalvobex.app.models.Question;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder>  {
    private ArrayList<Question> DataList;
    private Context context;
    private String fontColor;
    /**
     * Static, so every QuestionAdapter shares it; constructing a new adapter replaces the listener
     * that all existing adapters call.
     */
    private static RecyclerViewModalQuestionListener itemListener;

    public QuestionAdapter(ArrayList<Question> DataList, Context context, String fontColor, RecyclerViewModalQuestionListener itemListener){
        this.DataList = DataList;
        this.context = context;
        this.fontColor = fontColor;
        QuestionAdapter.itemListener = itemListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgNext;
        private TextView txtTitle;

        ViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.title);
            imgNext = v.findViewById(R.id.img_next);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refresh is only scheduled. The listener runs right after it, with the
                    // item read at getLayoutPosition.
                    notifyDataSetChanged();
                    itemListener.recyclerViewModalQuestion(view, DataList.get(getLayoutPosition()).getIdParent(), DataList.get(getLayoutPosition()).getQuestion(), DataList.get(getLayoutPosition()).getUserHasStock());
                }
            });
        }
    }

    @Override
    public QuestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_question, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Get element from your dataset at this position and replace the contents of the view with that element
        holder.txtTitle.setText(DataList.get(position).getQuestion());
        // Parsed on each bind. fontColor must be a form that Color.parseColor accepts, such as
        // "#RRGGBB", or this throws IllegalArgumentException.
        holder.txtTitle.setTextColor(Color.parseColor(fontColor));

        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyDataSetChanged();
                // Uses the position captured at bind time, while the row listener reads the
                // current layout position.
                itemListener.recyclerViewModalQuestion(view, DataList.get(position).getIdParent(), DataList.get(position).getQuestion(), DataList.get(position).getUserHasStock());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if(DataList!=null)
            return DataList.size();
        else
            return 0;
    }
}
