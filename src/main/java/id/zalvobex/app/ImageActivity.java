/*
 * Displays one remote image full screen. onCreate reads the URL from the intent into the image
 * field, wires the close control and calls fetchData, which hands the parsed Uri to Picasso
 * together with a callback that hides the progress bar.
 */
package id.zalvobex.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows the image of the "image" intent extra (a URL) full screen. The close control and Back
 * simply finish, returning to the screen that opened this one.
 */
public class ImageActivity extends BaseActivity {

    private static final String TAG = "ImageActivity";

    private ImageView imgMedia;
    private ImageView imgClose;
    private ProgressBar progressBar;

    /**
     * Set once in onCreate before fetchData reads it.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imgMedia = findViewById(R.id.img_media);
        imgClose = findViewById(R.id.img_close);
        progressBar = findViewById(R.id.progress_bar);

        image = getIntent().getStringExtra("image");

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fetchData();
    }

    /**
     * The progress bar stays until Picasso reports either outcome; on an error the view is left
     * empty.
     */
    public void fetchData() {
        progressBar.setVisibility(View.VISIBLE);

        // Uri.parse needs a non-null string, so the "image" extra has to be present when this
        // runs.
        Uri uri = Uri.parse(image);
        // Picasso loads off the main thread and delivers its callback on the main thread, so the
        // callback can change the progress bar directly.
        Picasso.get().load(uri).into(imgMedia, new Callback() {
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
}
