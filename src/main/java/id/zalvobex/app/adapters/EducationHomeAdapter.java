/*
 * Binds EducationHome items into home-screen rows and routes taps the same way as the main
 * education list. Each row shows the title, the first category name with a crown for Premium
 * items, and a thumbnail that Picasso loads from the first media URL. The holder's click listener
 * is set once and reads the item at the current layout position. Premium items need the stored
 * membership status "true" or the upgrade screen opens, and getParent() chooses between the child
 * list and the detail screen.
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
import id.zalvobex.app.EducationChildActivity;
import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.EducationHome;

import java.util.ArrayList;

public class EducationHomeAdapter extends RecyclerView.Adapter<EducationHomeAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; a null list yields zero rows.
     */
    private ArrayList<EducationHome> DataList;
    private Context context;

    public EducationHomeAdapter(ArrayList<EducationHome> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_education_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());
        // With no categories the crown is hidden. The category text is cleared in that case.
        if (DataList.get(position).getCategories().isEmpty()) {
            viewHolder.txtCategory.setText("");
            viewHolder.imgCategory.setVisibility(View.GONE);
        } else {
            // Only the first category is shown, and the crown appears only for items whose status
            // is exactly "Premium".
            viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            if (DataList.get(position).getStatus().equals("Premium")) {
                // The image resource is set each time the crown is shown, and every other branch
                // hides the view, so a recycled row never keeps a stale crown.
                viewHolder.imgCategory.setImageResource(R.drawable.ic_crown);
                viewHolder.imgCategory.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgCategory.setVisibility(View.GONE);
            }
        }
        // The thumbnail is scaled to 300 px wide with the height following the aspect ratio; the
        // spinner shows until either callback hides it.
        if (!DataList.get(position).getMedia().isEmpty()) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());
            Picasso.get().load(imageUri).resize(300, 0).into(viewHolder.imgMedia, new Callback() {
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
            // Any load still pending for this recycled view is cancelled before clearing it, so an
            // earlier item's image cannot appear here.
            Picasso.get().cancelRequest(viewHolder.imgMedia);
            viewHolder.imgMedia.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCategory, txtTitle, txtDetail;
        private ImageView imgCategory, imgMedia;
        private ProgressBar progressBar;

        ViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txt_category);
            txtTitle = view.findViewById(R.id.txt_title);
            txtDetail = view.findViewById(R.id.txt_detail);
            imgCategory = view.findViewById(R.id.img_category);
            imgMedia = view.findViewById(R.id.img_media);
            progressBar = view.findViewById(R.id.progress_bar);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up with getLayoutPosition at tap time, so it matches the
                    // row currently displayed.
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent intent;
                            // true opens the child list and false the detail screen. Both receive
                            // getIdParent() as "education_id" and an empty "education_title".
                            if (DataList.get(getLayoutPosition()).getParent()) {
                                intent = new Intent(v.getContext(), EducationChildActivity.class);
                            } else {
                                intent = new Intent(v.getContext(), EducationDetailActivity.class);
                            }
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            // The upgrade screen is started without extras.
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        Intent intent;
                        if (DataList.get(getLayoutPosition()).getParent()) {
                            intent = new Intent(v.getContext(), EducationChildActivity.class);
                        } else {
                            intent = new Intent(v.getContext(), EducationDetailActivity.class);
                        }
                        intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("education_title", "");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

}
