/*
 * Binds a list of v3LiveEvent items into rows of the list_v3_live_event layout, showing each
 * item's date, time and first image, or a bundled default drawable when it has no images. Each
 * ViewHolder installs one click listener when it is created, and that listener reads from the
 * shared DataList at click time, so the list must still match the rows on screen. A tap on an item
 * whose member status is "Premium" opens the detail screen only when BaseActivity reports the
 * membership string "true", and opens the upgrade screen otherwise; any other item opens the
 * detail screen directly.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3LiveEvent;
import id.zalvobex.app.v3LiveEventDetailActivity;

import java.util.ArrayList;

public class v3LiveEventAdapter extends RecyclerView.Adapter<v3LiveEventAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes made by the caller show up here once the adapter
     * is notified; a null list gives zero rows, so binding never runs against it.
     */
    private ArrayList<v3LiveEvent> DataList;
    private Context context;

    public v3LiveEventAdapter(ArrayList<v3LiveEvent> data, Context context) {
        this.DataList = data;
        this.context = context;
    }

    /**
     * Declared as an inner class rather than a static one so that its click listener can reach
     * DataList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate, txtTime;
        private ImageView imgMedia;
        private ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txt_date);
            txtTime = view.findViewById(R.id.txt_time);
            imgMedia = view.findViewById(R.id.img_media);
            progressBar = view.findViewById(R.id.progress_bar);
            // Attached once per holder, not once per bind, because holders are recycled across
            // positions; the item is found through getLayoutPosition when the tap happens instead
            // of through a bound index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cek konten premium
                    if (DataList.get(getLayoutPosition()).getStatusMember().equals("Premium")) {
                        // cek langganan premium
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            // jika pengguna berlangganan
                            Intent intent = new Intent(v.getContext(), v3LiveEventDetailActivity.class);
                            // Sends the parent id under "live_event_id" and an empty string under
                            // "live_event_title"; the premium and free branches send the same pair
                            // of extras.
                            intent.putExtra("live_event_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("live_event_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            // jika pengguna tidak punya langganan
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            // The upgrade screen gets no extras, so it carries no information
                            // about which event was tapped.
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        // konten gratis
                        Intent intent = new Intent(v.getContext(), v3LiveEventDetailActivity.class);
                        intent.putExtra("live_event_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("live_event_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent is
        // still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_live_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.txtDate.setText(DataList.get(i).getDate());
        viewHolder.txtTime.setText(DataList.get(i).getTime());

        // getImages() must not return null; an empty list takes the default-image branch.
        if (!DataList.get(i).getImages().isEmpty()) {
            // The spinner is shown before every load and hidden in both onSuccess and onError, so
            // it disappears whether or not the image arrives.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // Only the first image is shown, and its URL string is parsed into a Uri for Picasso.
            Uri src = Uri.parse(DataList.get(i).getImages().get(0).getUrl());
            // resize(290, 0) fixes the width at 290 pixels and lets Picasso keep the aspect ratio,
            // so a 1160x640 image is decoded as 290x160.
            Picasso.get()
                    .load(src)
                    .resize(290, 0)
                    .into(viewHolder.imgMedia, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The default drawable also goes through Picasso with the same resize and spinner
            // handling, so rows without images are sized like the other rows.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.v3_default_content)
                    .resize(290, 0)
                    .into(viewHolder.imgMedia, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows an empty list instead of throwing
        // an exception.
        return DataList != null ? DataList.size() : 0;
    }
}
