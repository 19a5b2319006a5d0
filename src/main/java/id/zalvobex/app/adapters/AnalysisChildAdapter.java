/*
 * Binds Analysis items to list_analysis_child rows that show only the name. A tap opens
 * AnalysisDetailActivity with the item's getIdParent() as "analysis_id". Tapping the whole row
 * sends an empty "analysis_title", while tapping the next arrow sends the ParentName given to the
 * constructor.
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

import id.zalvobex.app.AnalysisDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Analysis;

import java.util.ArrayList;

public class AnalysisChildAdapter extends RecyclerView.Adapter<AnalysisChildAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtTitle;
        private ImageView imgNext;

        ViewHolder(View itemView){
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            imgNext = (ImageView) itemView.findViewById(R.id.img_next);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                    // Position is resolved at click time through getLayoutPosition(), because this
                    // listener is set once when the holder is created and outlives individual
                    // binds.
                    intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("analysis_title", "");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    private ArrayList<Analysis> DataList;
    private String ParentName;
    private Context context;

    public AnalysisChildAdapter(ArrayList<Analysis> DataList, String ParentName, Context context){
        this.DataList = DataList;
        this.ParentName = ParentName;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_analysis_child, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTitle.setText(DataList.get(position).getName());

        // Reattached on each bind so it carries this bind's position. It differs from the row tap
        // only in passing ParentName as the title.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id", DataList.get(position).getIdParent());
                intent.putExtra("analysis_title", ParentName);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null list the count is zero and no binding happens.
        return DataList != null ? DataList.size() : 0;
    }
}
