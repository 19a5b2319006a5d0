/*
 * Binds search results into list rows and sends taps to a detail screen or to an upgrade screen.
 * onCreateViewHolder inflates each row, and the ViewHolder constructor looks up its views and
 * attaches one click listener. onBindViewHolder fills in the title, the date, the first category
 * and that category's first child, then loads the first image (or a bundled default drawable)
 * through Picasso while a progress bar is shown. The tap handler reads the item at the holder's
 * current layout position and picks the analysis or education detail screen from the item's
 * category. For items marked "Premium" it opens the detail screen only when the stored membership
 * status is the string "true".
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3SearchResult;
import id.zalvobex.app.v3AnalysisDetailActivity;
import id.zalvobex.app.v3EducationDetailActivity;

import java.util.ArrayList;

public class v3SearchResultAdapter extends RecyclerView.Adapter<v3SearchResultAdapter.ViewHolder> {
    /**
     * Caller's list, stored by reference and read on every bind and tap; it may be null, in which
     * case getItemCount reports zero rows.
     */
    private ArrayList<v3SearchResult> DataList;
    private Context context;

    public v3SearchResultAdapter(ArrayList<v3SearchResult> datalist, Context context){
        DataList = datalist;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while the
        // parent's layout params are still applied to it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_v3_search_result,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getTitle());

        holder.txtDate.setText(DataList.get(position).getCreatedAt());

        // Only the first category and its first child are shown; with no categories the category
        // block is removed from layout and the sub-category card is hidden but keeps its space, so
        // getCategories() must return a list, never null.
        if(!DataList.get(position).getCategories().isEmpty())
        {
            holder.txtCategory.setText(DataList.get(position).getCategories().get(0).getName());
            holder.layoutCategory.setVisibility(View.VISIBLE);

            // An empty child list hides the sub-category card with INVISIBLE rather than GONE, so
            // the row keeps the same height whether or not a sub-category exists.
            if(!DataList.get(position).getCategories().get(0).getChild().isEmpty())
            {
                holder.txtSubCategory.setText(DataList.get(position).getCategories().get(0).getChild().get(0).getName());
                holder.cardSubCategory.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.cardSubCategory.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.layoutCategory.setVisibility(View.GONE);
            holder.cardSubCategory.setVisibility(View.INVISIBLE);
        }

        if(DataList.get(position).getStatusMember().equals("Premium"))
        {
            holder.cardPremium.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.cardPremium.setVisibility(View.GONE);
        }

        // The progress bar is switched on before each load because a recycled holder may have had
        // it hidden by an earlier callback; both the success and the error callback hide it again.
        if(!DataList.get(position).getImages().isEmpty())
        {
            holder.progressBar.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(DataList.get(position).getImages().get(0).getUrl());

            // resize(350, 0) scales to 350 pixels wide and the 0 height lets Picasso keep the
            // aspect ratio, so a 700x400 source becomes 350x200.
            Picasso.get().load(uri).resize(350, 0).into(holder.imgMedia, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            holder.progressBar.setVisibility(View.VISIBLE);

            // With no images the bundled default drawable goes through the same Picasso path, so
            // sizing and progress handling match the URL case.
            Picasso.get().load(R.drawable.v3_default_content).resize(350, 0).into(holder.imgMedia, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Inner (non-static) class so its click listener can read the adapter's DataList; views are
     * looked up once per inflated row and reused by every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtCategory, txtDate;
        private TextView txtSubCategory;
        private TextView txtTitle;
        private LinearLayout layoutCategory;
        private ImageView imgMedia;
        private CardView cardSubCategory;
        private ProgressBar progressBar;
        private CardView cardPremium;

        ViewHolder(View itemView) {
            super(itemView);

            txtCategory = (TextView)itemView.findViewById(R.id.txt_category);
            layoutCategory = (LinearLayout)itemView.findViewById(R.id.layout_category);
            txtSubCategory = (TextView)itemView.findViewById(R.id.txt_sub_category);
            cardSubCategory = (CardView)itemView.findViewById(R.id.card_sub_category);
            txtTitle = (TextView)itemView.findViewById(R.id.txt_title);
            txtDate = (TextView)itemView.findViewById(R.id.txt_date);
            imgMedia = (ImageView)itemView.findViewById(R.id.img_media);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            cardPremium = itemView.findViewById(R.id.card_premium);

            // One listener per holder; it reads getLayoutPosition() at tap time instead of a bound
            // position, so a recycled holder acts on whichever item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact spellings Analysis and analysis open the analysis screen; any
                    // other value, including other casing, falls to the education branch, and a
                    // null category would throw on equals.
                    if(DataList.get(getLayoutPosition()).getCategory().equals("Analysis") ||
                            DataList.get(getLayoutPosition()).getCategory().equals("analysis"))
                    {
                        if(DataList.get(getLayoutPosition()).getStatusMember().equals("Premium"))
                        {
                            // Membership comes from BaseActivity as a string compared with "true";
                            // any other value opens ContentUpgradeActivity, and no item id is
                            // passed to it.
                            if(BaseActivity.getStatusMembership(view.getContext()).equals("true"))
                            {
                                Intent intent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                                // The detail screen receives the item's parent id under
                                // analysis_id and an empty title.
                                intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                                intent.putExtra("analysis_title", "");
                                view.getContext().startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                                view.getContext().startActivity(intent);
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(view.getContext(), v3AnalysisDetailActivity.class);
                            intent.putExtra("analysis_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("analysis_title", "");
                            view.getContext().startActivity(intent);
                        }
                    }
                    else
                    {
                        if(DataList.get(getLayoutPosition()).getStatusMember().equals("Premium"))
                        {
                            if(BaseActivity.getStatusMembership(view.getContext()).equals("true"))
                            {
                                Intent intent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                                // Same pattern as the analysis branch, using the education_id and
                                // education_title keys.
                                intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                                intent.putExtra("education_title", "");
                                view.getContext().startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                                view.getContext().startActivity(intent);
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(view.getContext(), v3EducationDetailActivity.class);
                            intent.putExtra("education_id", DataList.get(getLayoutPosition()).getIdParent());
                            intent.putExtra("education_title", "");
                            view.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
