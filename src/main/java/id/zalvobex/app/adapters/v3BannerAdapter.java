/*
 * Supplies ViewPager pages of banner images, one inflated view per banner, with an optional click
 * handler that applies the premium-membership check. instantiateItem builds a page, adds it to the
 * container and returns the view itself as the page key; isViewFromObject compares that key by
 * identity, and destroyItem removes it. getItemPosition answers POSITION_NONE, so every page is
 * rebuilt when the data set changes.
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

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.v3BannerDetailActivity;

import java.util.ArrayList;

public class v3BannerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<v3Banner> DataList;
    /**
     * Boxed flag that is unboxed in instantiateItem, so it must be non-null.
     */
    public Boolean clickable;

    public v3BannerAdapter(Context context, ArrayList<v3Banner> DataList, Boolean clickable) {
        this.context = context;
        this.DataList = DataList;
        this.clickable = clickable;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page rather than
        // keep the old views.
        return POSITION_NONE;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemview = LayoutInflater.from(context).inflate(R.layout.list_v3_banner, container, false);

        final ImageView imgMedia = itemview.findViewById(R.id.img_media);
        final ProgressBar progressBar = itemview.findViewById(R.id.progress_bar);

        // A banner without images gets no load and no spinner change, so its page shows whatever
        // the layout defines.
        if (!DataList.get(position).getImages().isEmpty()) {

            progressBar.setVisibility(View.VISIBLE);

            Uri imageUrl = Uri.parse(DataList.get(position).getImages().get(0).getUrl());

            // Height is fixed at 240 pixels and the width is derived from the aspect ratio: a
            // 1200x480 source becomes 600x240.
            Picasso.get().load(imageUrl).resize(0, 240).into(imgMedia, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {

                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onError(Exception e) {

                    progressBar.setVisibility(View.GONE);

                }

            });

        }

        // Only the image receives the listener; with clickable false the page is display-only.
        if (clickable) {

            imgMedia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // position is captured when the page is built, so the click reads whatever
                    // item sits at that index in DataList at click time.
                    if (DataList.get(position).getStatusMember().equals("Premium")) {

                        if (BaseActivity.getStatusMembership(view.getContext()).equals("true")) {

                            Intent intent = new Intent(view.getContext(), v3BannerDetailActivity.class);
                            // The detail screen receives the banner's parent id under "banner_id"
                            // and an empty title.
                            intent.putExtra("banner_id", DataList.get(position).getIdParent());
                            intent.putExtra("banner_title", "");
                            view.getContext().startActivity(intent);

                        }
                        else {

                            Intent intent = new Intent(view.getContext(), ContentUpgradeActivity.class);
                            view.getContext().startActivity(intent);

                        }

                    }
                    else {

                        Intent intent = new Intent(view.getContext(), v3BannerDetailActivity.class);
                        intent.putExtra("banner_id", DataList.get(position).getIdParent());
                        intent.putExtra("banner_title", "");
                        view.getContext().startActivity(intent);

                    }

                }

            });

        }

        // The page must be in the container before it is returned, because destroyItem removes the
        // returned view from it.
        container.addView(itemview);
        return itemview;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public int getCount() {

        // DataList must be non-null here.
        return DataList.size();

    }

}
