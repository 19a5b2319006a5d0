/*
 * Lists testimonials with a name, a text and an optional picture. Each row loads its first media
 * URL with Picasso and shows a progress bar until the load ends. onBindViewHolder decides per row
 * whether to load or clear the image, and getItemCount treats a null list as empty. A nested
 * AsyncTask can also fetch a bitmap from a URL on a background thread and set it on an ImageView.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.R;
import id.zalvobex.app.models.Testimonial;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {
    private ArrayList<Testimonial> DataList;
    private Context context;

    public TestimonialAdapter(ArrayList<Testimonial> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtContent;
        private ImageView imgMedia;
        private ProgressBar progressBar;

        ViewHolder(View v) {
            super(v);
            txtTitle =  v.findViewById(R.id.title);
            txtContent =  v.findViewById(R.id.content);
            imgMedia =  v.findViewById(R.id.img_media);
            progressBar =  v.findViewById(R.id.progress_bar);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


    }

    @Override
    public TestimonialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_testimonial, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.txtTitle.setText(DataList.get(position).getName());
        viewHolder.txtContent.setText(DataList.get(position).getContent());

        // Only the first media item is loaded. An empty media list cancels a pending load, clears
        // the image and hides the progress bar.
        if(DataList.get(position).getMedia().isEmpty()){
            // Cancelling matters for recycled holders: without it, a load started for an earlier
            // item could finish later and put that item's picture into this row.
            Picasso.get().cancelRequest(viewHolder.imgMedia);
            viewHolder.imgMedia.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        else{
            // Shown again on each bind because an earlier load on this recycled holder may have
            // hidden it.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getMedia().get(0).getUrl());

            // The callback hides the progress bar on failure too, so a bad URL leaves an empty
            // image instead of a spinner.
            Picasso.get().load(uri).into(viewHolder.imgMedia, new Callback() {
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
        if (DataList != null)
            return DataList.size();
        else
            return 0;
    }

    /**
     * Holds the target ImageView. doInBackground reads only the first URL it is given.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // Decodes the response stream with BitmapFactory; any exception is logged and
                // leaves the bitmap null.
                InputStream in = new URL(urlDisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after the download. A null result from a failed download
            // clears the image.
            bmImage.setImageBitmap(result);
        }
    }
}
