/*
 * Shows the images attached to a Q&A thread as chat bubbles. Every image goes on the "my" side
 * when the thread's role is "Member" and on the "their" side for any other role. onBindViewHolder
 * picks the side from DataQna, hides the other bubble, loads the image URL with Picasso and hides
 * the matching progress bar once the load ends. Tapping the image opens ImageActivity with the
 * same URL. The role comes from the one QnaDetail shared by all rows, so every row in one adapter
 * lands on the same side.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.ImageActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Media;
import id.zalvobex.app.models.QnaDetail;

import java.util.ArrayList;

public class QnaMediaAdapter extends RecyclerView.Adapter<QnaMediaAdapter.ViewHolder> {
    private ArrayList<Media> DataList;
    /**
     * Must be non-null and have a non-null role, since that role is compared on every bind.
     */
    private QnaDetail DataQna;
    private Context context;

    public QnaMediaAdapter(ArrayList<Media> DataList, QnaDetail DataQna, Context context){
        this.DataList = DataList;
        this.DataQna = DataQna;
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout myMessage, theirMessage;
        private ImageView myMessageImage, theirMessageImage;
        private ProgressBar myProgressBar, theirProgressBar;

        ViewHolder(View v) {
            super(v);
            myMessage =  v.findViewById(R.id.my_message);
            myMessageImage =  v.findViewById(R.id.my_message_image);
            myProgressBar =  v.findViewById(R.id.my_progress_bar);
            theirMessage =  v.findViewById(R.id.their_message);
            theirMessageImage =  v.findViewById(R.id.their_message_image);
            theirProgressBar =  v.findViewById(R.id.their_progress_bar);

            // The row itself reacts to nothing; taps are handled by the image listeners set in
            // onBindViewHolder.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public QnaMediaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qna_media, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if(DataQna.getRole().equals("Member")){//Jika sebagai member
            // Each row layout holds both bubbles, so one is shown and the other hidden on every
            // bind. Setting both keeps a recycled holder from keeping the side of its previous
            // item.
            viewHolder.theirMessage.setVisibility(View.GONE);
            viewHolder.myMessage.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(DataList.get(position).getUrl());
            // resize(300, 0) scales the image to 300 pixels wide, and the height of 0 tells
            // Picasso to keep the aspect ratio. The progress bar is hidden on error as well as on
            // success, so a failed load leaves an empty bubble rather than a spinner that never
            // stops.
            Picasso.get().load(uri).resize(300, 0).into(viewHolder.myMessageImage, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.myProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    viewHolder.myProgressBar.setVisibility(View.GONE);
                }
            });

            viewHolder.myMessageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent fullImageIntent = new Intent(view.getContext(), ImageActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the view's context is
                    // not an Activity.
                    fullImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the raw URL string under the "image" key, not the parsed Uri.
                    fullImageIntent.putExtra("image", DataList.get(position).getUrl());
                    view.getContext().startActivity(fullImageIntent);
                }
            });
        }
        else{//Jika sebagai Admin
            viewHolder.theirMessage.setVisibility(View.VISIBLE);
            viewHolder.myMessage.setVisibility(View.GONE);
            Uri uri = Uri.parse(DataList.get(position).getUrl());
            Picasso.get().load(uri).resize(300, 0).into(viewHolder.theirMessageImage, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.theirProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    viewHolder.theirProgressBar.setVisibility(View.GONE);
                }
            });

            viewHolder.theirMessageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent fullImageIntent = new Intent(view.getContext(), ImageActivity.class);
                    fullImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fullImageIntent.putExtra("image", DataList.get(position).getUrl());
                    view.getContext().startActivity(fullImageIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (DataList != null)
            return DataList.size();
        else
            return 0;
    }
}
