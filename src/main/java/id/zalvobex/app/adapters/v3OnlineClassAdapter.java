/*
 * Binds v3OnlineClass items into list_v3_online_class rows, writing each item's date and time into
 * the row's two text views.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.v3OnlineClass;

import java.util.ArrayList;

public class v3OnlineClassAdapter extends RecyclerView.Adapter<v3OnlineClassAdapter.ViewHolder> {
    /**
     * The caller's list, used by reference; null means no rows.
     */
    private ArrayList<v3OnlineClass> DataList;
    private Context context;

    public v3OnlineClassAdapter(ArrayList<v3OnlineClass> data, Context context) {
        this.DataList = data;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate, txtTime;
        private ImageView imgMedia;
        private ProgressBar progressBar;

        /**
         * Looks up the row views once per holder so that binding does not search the view tree
         * again.
         */
        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txt_date);
            txtTime = view.findViewById(R.id.txt_time);
            imgMedia = view.findViewById(R.id.img_media);
            progressBar = view.findViewById(R.id.progress_bar);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row, and the parent still supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_online_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Only the two text fields are set for each position; nothing else in the row changes
        // between bindings.
        viewHolder.txtDate.setText(DataList.get(i).getDate());
        viewHolder.txtTime.setText(DataList.get(i).getTime());
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so onBindViewHolder is never called with an index into
        // it.
        return DataList != null ? DataList.size() : 0;
    }
}
