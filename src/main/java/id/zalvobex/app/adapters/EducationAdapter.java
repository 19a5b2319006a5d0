/*
 * Binds a list of Education items into RecyclerView rows and opens the matching screen when a row
 * is tapped. onBindViewHolder fills in the title, the detail and a thumbnail that Picasso loads.
 * The category argument decides how Premium items are marked: either the first category name is
 * shown beside a crown, or that line is hidden and the crown is drawn into the title. The click
 * listener is set once per holder and reads the item at the holder's current layout position.
 * Premium items open only when the stored membership status is "true"; otherwise the upgrade
 * screen opens.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import id.zalvobex.app.models.Education;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in, so every bind and click reads it again; a null list makes
     * the adapter report zero rows.
     */
    private ArrayList<Education> DataList;
    /**
     * Compared against "0" on each bind: "0" shows the category line, and any other value hides it
     * and marks Premium items inside the title instead.
     */
    private String category;
    private Context context;

    public EducationAdapter(ArrayList<Education> dataList, String category, Context context) {
        DataList = dataList;
        this.category = category;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_education, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The plain title is set first on every bind, so an inline crown left from a recycled row
        // is cleared; the Premium branch below may then overwrite it.
        viewHolder.txtTitle.setText(DataList.get(position).getName());
        viewHolder.txtDetail.setText(DataList.get(position).getDetail());
        if (category.equals("0")) {
            viewHolder.layoutCategory.setVisibility(View.VISIBLE);
            // Only the first category is shown; with none, the text is cleared and the crown
            // hidden so the row does not keep the previous item's values.
            if (!DataList.get(position).getCategories().isEmpty()) {
                viewHolder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
                if (DataList.get(position).getStatus().equals("Premium")) {
                    viewHolder.imgCategory.setImageResource(R.drawable.ic_crown);
                    viewHolder.imgCategory.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgCategory.setVisibility(View.GONE);
                }
            } else {
                viewHolder.txtCategory.setText("");
                viewHolder.imgCategory.setVisibility(View.GONE);
            }
        } else {
            viewHolder.layoutCategory.setVisibility(View.GONE);
            if (DataList.get(position).getStatus().equals("Premium")) {
                // The two leading spaces give the span a character to replace: for the name
                // "Intro" the text is "  Intro", index 0 becomes the crown image and index 1 stays
                // as a gap before the name.
                Spannable spannable = new SpannableString("  " + DataList.get(position).getName());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_crown);
                // The drawable is sized to its intrinsic width and height because an ImageSpan
                // draws using the drawable's bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.txtTitle.setText(spannable);
            }
        }
        // Only the first media entry is loaded. resize(300, 0) scales it to 300 px wide, and the
        // height follows the image's aspect ratio.
        if (!DataList.get(position).getMedia().isEmpty()) {
            // The spinner stays up until Picasso reports back; both callbacks hide it, so it also
            // clears after a failed load.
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
            // Any load still running for this recycled ImageView is cancelled before clearing it,
            // so a previous item's image cannot arrive afterwards.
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
        private LinearLayout layoutCategory;

        ViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txt_category);
            txtTitle = view.findViewById(R.id.txt_title);
            txtDetail = view.findViewById(R.id.txt_detail);
            imgCategory = view.findViewById(R.id.img_category);
            imgMedia = view.findViewById(R.id.img_media);
            progressBar = view.findViewById(R.id.progress_bar);
            layoutCategory = view.findViewById(R.id.layout_category);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up with getLayoutPosition at tap time, so it matches what
                    // the row currently shows.
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent intent;
                            // getParent() picks the target: true opens the child list screen and
                            // false the detail screen. Both receive getIdParent() as
                            // "education_id" and an empty "education_title".
                            if (DataList.get(getLayoutPosition()).getParent()) {
                                intent = new Intent(v.getContext(), EducationChildActivity.class);
                            } else {
                                intent = new Intent(v.getContext(), EducationDetailActivity.class);
                            }
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            v.getContext().startActivity(intent);
                        } else {
                            // A non-member tapping a Premium item gets the upgrade screen, with no
                            // extras.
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
