/*
 * Lists child Education items by title and opens the detail screen for the one picked. Tapping the
 * whole row and tapping the arrow image both start the detail screen with the item's getIdParent()
 * as "education_id". Only the arrow passes the parent name as "education_title"; the row passes an
 * empty title.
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

import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Education;

import java.util.ArrayList;

public class EducationChildAdapter extends RecyclerView.Adapter<EducationChildAdapter.ViewHolder> {

    private ArrayList<Education> DataList;
    /**
     * Sent as the detail screen's title, but only from an arrow tap.
     */
    private String ParentName;
    private Context context;

    public EducationChildAdapter(ArrayList<Education> dataList, String parentName, Context context) {
        DataList = dataList;
        ParentName = parentName;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_education_child, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getName());
        // This listener is replaced on each bind and captures that bind's position. The row
        // listener below is set once per holder and looks up getLayoutPosition at tap time
        // instead.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                intent.putExtra("education_id", DataList.get(position).getIdParent());
                intent.putExtra("education_title", ParentName);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView imgNext;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            imgNext = view.findViewById(R.id.img_next);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                    intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                    intent.putExtra("education_title", "");
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

}
