/*
 * Lists FAQ entries in a RecyclerView and opens QnaFaqDetailActivity for the entry tapped. It
 * passes the entry's parent id as "faq_id" and the adapter-wide category_title as "faq_title".
 * onCreateViewHolder inflates rows, onBindViewHolder fills them from the shared DataList, and
 * getItemCount sizes the list from it. The whole row and its arrow icon both start the same
 * screen. When category is "All", each row also lists the names of the entry's categories.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.QnaFaqDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.QnaFaq;

import java.util.ArrayList;

public class QnaFaqAdapter extends RecyclerView.Adapter<QnaFaqAdapter.ViewHolder> {
    private ArrayList<QnaFaq> DataList;
    /**
     * Compared against "All" on every bind, so it must not be null; any other value hides the
     * category line for every row.
     */
    private String category;
    private String category_title;
    private Context context;

    public QnaFaqAdapter(ArrayList<QnaFaq> DataList, String category, String category_title, Context context) {
        this.DataList = DataList;
        this.category = category;
        this.category_title = category_title;
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtCategory;
        private ImageView imgNext, imgCategory;

        ViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.title);
            txtCategory = v.findViewById(R.id.category);
            imgNext = v.findViewById(R.id.img_next);
            imgCategory = v.findViewById(R.id.img_category);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), QnaFaqDetailActivity.class);
                    // getLayoutPosition is read at click time, so the index follows the row's
                    // current place in the list rather than the position it was bound at.
                    intent.putExtra("faq_id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("faq_title", category_title);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public QnaFaqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qna_faq, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Get element from your dataset at this position and replace the contents of the view with that element
        holder.txtTitle.setText(DataList.get(position).getName());

        // Example: an entry in categories named "A" and "B" shows "A, B". The first name goes in
        // without a separator and each later one is prefixed with ", ".
        if(category.equals("All")){
            String categories = "";
            if(!DataList.get(position).getCategories().isEmpty()){
                for(int i=0;i<DataList.get(position).getCategories().size();i++)
                {
                    if(categories.equals(""))
                        categories = DataList.get(position).getCategories().get(i).getName();
                    else
                        categories += ", " + DataList.get(position).getCategories().get(i).getName();
                }

                // The category icon is hidden only when the entry has at least one category; with
                // an empty list the icon's visibility is left as it already was.
                holder.imgCategory.setVisibility(View.GONE);
            }
            // An entry with no categories gets an empty string, and the text view is still made
            // visible.
            holder.txtCategory.setText(categories);
            holder.txtCategory.setVisibility(View.VISIBLE);
        }
        else{
            holder.txtCategory.setVisibility(View.GONE);
        }

        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), QnaFaqDetailActivity.class);
                // Unlike the row listener, this one uses the position captured when the row was
                // bound.
                intent.putExtra("faq_id", DataList.get(position).getIdParent());
                intent.putExtra("faq_title", category_title);
                view.getContext().startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of throwing.
        if(DataList!=null)
            return DataList.size();
        else
            return 0;
    }
}
