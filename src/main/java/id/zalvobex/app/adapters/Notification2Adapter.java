/*
 * Binds a list of Notification items into RecyclerView rows that show each item's content and
 * creation time. A tap on a row whose url is non-empty opens NotificationDetailActivity, passing
 * the item's parent id, an empty title and the url as extras. A row with an empty url does nothing
 * when tapped. The adapter keeps the caller's list reference, so it reads the current contents at
 * bind and click time.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.NotificationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Notification;

import java.util.ArrayList;

public class Notification2Adapter extends RecyclerView.Adapter<Notification2Adapter.ViewHolder> {
    private ArrayList<Notification> DataList;
    private Context context;

    public Notification2Adapter(ArrayList<Notification> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }

    @Override
    public Notification2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification_2, parent, false);
        return new Notification2Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Notification2Adapter.ViewHolder holder, int position) {
        holder.txtContent.setText(DataList.get(position).getContent());
        holder.txtCreatedAt.setText(DataList.get(position).getCreatedAt());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Caches the two text views and sets the click listener once, when the holder is created, not
     * on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtContent, txtCreatedAt;

        ViewHolder(final View view) {
            super(view);
            txtContent = view.findViewById(R.id.txt_content);
            txtCreatedAt = view.findViewById(R.id.txt_created_at);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by getLayoutPosition at click time, so a recycled
                    // holder reads the row it currently shows, not the one it was first created
                    // for.
                    if (!DataList.get(getLayoutPosition()).getUrl().equals("")) {
                        Intent goTo = new Intent(v.getContext(), NotificationDetailActivity.class);
                        goTo.putExtra("notification_id", DataList.get(getLayoutPosition()).getIdParent());
                        goTo.putExtra("notification_title", "");
                        goTo.putExtra("notification_url", DataList.get(getLayoutPosition()).getUrl());
                        v.getContext().startActivity(goTo);
                    }
                }
            });
        }
    }
}
