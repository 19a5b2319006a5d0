/*
 * Shows featured Education items as banners with a title and routes taps to the detail screen.
 * Each bind sizes the banner from the screen's pixel width, read through the stored context. It
 * then loads the first media URL with Picasso while a spinner shows. Taps look up the item at the
 * holder's current layout position, and Premium items need the stored membership status to be
 * "true", otherwise the upgrade screen opens. Every allowed tap goes to the detail screen, with no
 * parent check.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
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
import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.EducationFeatured;

import java.util.ArrayList;

public class EducationFeaturedAdapter extends RecyclerView.Adapter<EducationFeaturedAdapter.ViewHolder> {

    private ArrayList<EducationFeatured> DataList;
    private Context context;

    public EducationFeaturedAdapter(ArrayList<EducationFeatured> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_education_featured, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());
        // The width is in physical pixels of the current display and is read again on every bind.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;
        if (!DataList.get(position).getMedia().isEmpty()) {
            // Both callbacks below hide the spinner, so it clears whether the load succeeds or
            // fails.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());
            // Narrow screens get a banner three quarters of the screen width, with the height
            // following the aspect ratio: a 480 px screen gives resize(360, 0). From 600 px upward
            // the banner is resized to exactly 600 by 350 px, whatever the source's proportions.
            if (deviceWidth < 600) {
                Picasso.get().load(imageUri).resize(deviceWidth * 3 / 4, 0).into(viewHolder.banner, new Callback() {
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
                Picasso.get().load(imageUri).resize(600, 350).into(viewHolder.banner, new Callback() {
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
        } else {
            // Cancelling first stops a load begun for a previous item from filling this recycled
            // banner after it is cleared.
            Picasso.get().cancelRequest(viewHolder.banner);
            viewHolder.banner.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView banner;
        private ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.title);
            banner = view.findViewById(R.id.banner);
            progressBar = view.findViewById(R.id.progress_bar);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Premium check runs at tap time on the item at the current layout
                    // position. Members, and anyone tapping a non-Premium item, get the detail
                    // screen with "education_id" and an empty "education_title".
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(v.getContext(), EducationDetailActivity.class);
                        intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("education_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

}
