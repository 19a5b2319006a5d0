/*
 * Shows social media entries as list rows with name, date and channel text. onCreateViewHolder
 * inflates the row layout and the ViewHolder caches its views once. onBindViewHolder then copies
 * the three strings from the item at the bound position into those views.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.v3SocialMedia;

import java.util.ArrayList;

public class v3SocialMediaAdapter extends RecyclerView.Adapter<v3SocialMediaAdapter.ViewHolder> {
    /**
     * Caller's list, stored by reference; null gives zero rows through getItemCount.
     */
    private ArrayList<v3SocialMedia> DataList;
    private Context context;

    public v3SocialMediaAdapter(ArrayList<v3SocialMedia> datalist, Context context){
        DataList = datalist;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_social_media,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each bind overwrites all three text fields, so a recycled holder never keeps an earlier
        // item's text.
        holder.txtTitle.setText(DataList.get(position).getName());

        holder.txtDate.setText(DataList.get(position).getDate());

        holder.txtChannel.setText(DataList.get(position).getChannel());
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtDate;
        private TextView txtChannel;
        private ImageView imgMedia;
        private ProgressBar progressBar;

        /**
         * Views are looked up once per inflated row, so each bind only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txt_title);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtChannel = itemView.findViewById(R.id.txt_channel);
            imgMedia = itemView.findViewById(R.id.img_media);
            progressBar = itemView.findViewById(R.id.progress_bar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
