/*
 * Lists QnA categories, and each tap opens a destination chosen by the category's name. Three
 * fixed names open specific activities, and a fourth opens a WhatsApp support chat. Any other name
 * opens the detail screen, passing the category's parent id and name. The same routing runs from a
 * tap on the whole row (set in the ViewHolder) and from a tap on the arrow image (set in
 * onBindViewHolder). The support route fetches Firebase Remote Config first, replaces the WhatsApp
 * fields when the fetch succeeds, and opens the chat whether or not it succeeded.
 */
package id.zalvobex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.PortofolioActivity;
import id.zalvobex.app.Qna2DetailActivity;
import id.zalvobex.app.Qna2DetailMyQuestionActivity;
import id.zalvobex.app.QnaFormActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Category;

import java.util.ArrayList;

public class CategoryQnaAdapter extends RecyclerView.Adapter<CategoryQnaAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Category> DataList;

    /**
     * Holds the title and arrow views; its constructor attaches the row-level routing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView imgNext;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.title);
            imgNext = itemView.findViewById(R.id.img_next);


            // The row reads its position at click time through getLayoutPosition, so it uses the
            // row's current place in the layout rather than a value captured at bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Routing matches the raw name with case-sensitive equals, and expects
                    // getName() to be non-null. The label drawn on screen can differ; see
                    // onBindViewHolder.
                    if (DataList.get(getLayoutPosition()).getName().equals("My Questions")) {

                        Intent intent = new Intent(v.getContext(), Qna2DetailMyQuestionActivity.class);
                        v.getContext().startActivity(intent);

                    } else if (DataList.get(getLayoutPosition()).getName().equals("Tanya Portofolio")) {

                        Intent intent = new Intent(v.getContext(), PortofolioActivity.class);
                        v.getContext().startActivity(intent);

                    } else if (DataList.get(getLayoutPosition()).getName().equals("Pertanyaan Lainnya")) {

                        Intent intent = new Intent(v.getContext(), QnaFormActivity.class);
                        v.getContext().startActivity(intent);

                    } else if (DataList.get(getLayoutPosition()).getName().equals("Bantuan Aplikasi")) {

                        // With a minimum fetch interval of 3600 seconds, a fetchAndActivate within
                        // an hour of an earlier fetch can be answered from cached values instead
                        // of the network.
                        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600)
                                .build();
                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                        mFirebaseRemoteConfig.fetchAndActivate()
                                .addOnCompleteListener((Activity) v.getContext(), new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(Task<Boolean> task) {
                                        if (task.isSuccessful()) {
                                            boolean updated = task.getResult();
                                            Log.d("", "Config params updated: " + updated);
                                            // On success all four WhatsApp fields are replaced by
                                            // remote values. They are instance fields, so the
                                            // replacement also affects later taps through either
                                            // click path.
                                            UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                            UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                            SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                            SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");

                                            Log.i("", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                            Log.i("", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                            Log.i("", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                            Log.i("", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                        } else {
                                            Log.d("", "Config params updated: Fetch failed");
                                        }

                                        // Runs on success and on failure alike, so a failed fetch
                                        // leaves the current field values in use. The [nama]
                                        // placeholder becomes the user's full name plus a comma.
                                        // The result is written back to the field, so a later tap
                                        // without a successful fetch finds no placeholder to
                                        // replace.
                                        SUPPORT_WHATSAPP_MESSAGE = SUPPORT_WHATSAPP_MESSAGE.replace("[nama]", BaseActivity.getUserFullName(v.getContext()) + ",");
                                        // Number and message are concatenated into the query
                                        // unchanged, so the message text is expected to be
                                        // URL-encoded already.
                                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP_NO + "&text=" + SUPPORT_WHATSAPP_MESSAGE);
                                        // ACTION_VIEW on this URI lets the system pick a handler,
                                        // such as the WhatsApp app or a browser.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        v.getContext().startActivity(intent);
                                    }
                                });

                    } else {

                        // Fallback for every other name: the detail screen receives the parent id
                        // as "category_id" and the name as "category_title".
                        Intent intent = new Intent(v.getContext(), Qna2DetailActivity.class);
                        intent.putExtra("category_id", DataList.get(getLayoutPosition()).getIdParent());
                        intent.putExtra("category_title", DataList.get(getLayoutPosition()).getName());
                        v.getContext().startActivity(intent);
                    }

                }
            });
        }
    }

    public CategoryQnaAdapter(ArrayList<Category> DataList, Context context) {
        this.DataList = DataList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own row layout, list_category_qna, which supplies the title and img_next views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category_qna, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Values used until a successful Remote Config fetch overwrites them. Declared per adapter
     * instance and shared by both click paths.
     */
    private String UPGRADE_FREE_WHATSAPP_NO = "620000000001";
    private String UPGRADE_FREE_WHATSAPP_MESSAGE = "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20EMtrade.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    private String SUPPORT_WHATSAPP_NO = "620000000002";
    private String SUPPORT_WHATSAPP_MESSAGE = "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20EMtrade...%20:)";

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The label shown can differ from the routing key: a category named "My Questions" is
        // displayed as "Tanya Saham" in bold, while taps still compare against "My Questions".
        // Only the two special names are bolded here.
        if (DataList.get(position).getName().equals("My Questions")) {
            holder.txtTitle.setText("Tanya Saham");
            holder.txtTitle.setTypeface(holder.txtTitle.getTypeface(), Typeface.BOLD);
        } else if (DataList.get(position).getName().equals("Pertanyaan Lainnya")) {
            holder.txtTitle.setText("Pertanyaan Lainnya");
            holder.txtTitle.setTypeface(holder.txtTitle.getTypeface(), Typeface.BOLD);
        } else {
            holder.txtTitle.setText(DataList.get(position).getName());
        }

        // The arrow image gets its own listener, which repeats the row routing using the position
        // captured when this row was bound.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Same name checks as the row listener, in the same order, so both paths reach the
                // same destination for a given category.
                if (DataList.get(position).getName().equals("My Questions")) {

                    Intent intent = new Intent(v.getContext(), Qna2DetailMyQuestionActivity.class);
                    v.getContext().startActivity(intent);

                } else if (DataList.get(position).getName().equals("Tanya Portofolio")) {

                    Intent intent = new Intent(v.getContext(), PortofolioActivity.class);
                    v.getContext().startActivity(intent);

                } else if (DataList.get(position).getName().equals("Pertanyaan Lainnya")) {

                    Intent intent = new Intent(v.getContext(), QnaFormActivity.class);
                    v.getContext().startActivity(intent);

                } else if (DataList.get(position).getName().equals("Bantuan Aplikasi")) {

                    // Same one-hour fetch interval as the row path; both paths share the Remote
                    // Config singleton returned by getInstance.
                    final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .build();
                    mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                    mFirebaseRemoteConfig.fetchAndActivate()
                            .addOnCompleteListener((Activity) v.getContext(), new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    if (task.isSuccessful()) {
                                        boolean updated = task.getResult();
                                        Log.d("", "Config params updated: " + updated);
                                        // A successful fetch replaces the four fields for this
                                        // adapter, so the row listener sees the new values too.
                                        UPGRADE_FREE_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_MESSAGE");
                                        UPGRADE_FREE_WHATSAPP_NO = mFirebaseRemoteConfig.getString("UPGRADE_FREE_WHATSAPP_NO");
                                        SUPPORT_WHATSAPP_MESSAGE = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_MESSAGE");
                                        SUPPORT_WHATSAPP_NO = mFirebaseRemoteConfig.getString("SUPPORT_WHATSAPP_NO");

                                        Log.i("", "UPGRADE_FREE_WHATSAPP_MESSAGE: " + UPGRADE_FREE_WHATSAPP_MESSAGE);
                                        Log.i("", "UPGRADE_FREE_WHATSAPP_NO: " + UPGRADE_FREE_WHATSAPP_NO);
                                        Log.i("", "SUPPORT_WHATSAPP_MESSAGE: " + SUPPORT_WHATSAPP_MESSAGE);
                                        Log.i("", "SUPPORT_WHATSAPP_NO: " + SUPPORT_WHATSAPP_NO);
                                    } else {
                                        Log.d("", "Config params updated: Fetch failed");
                                    }

                                    // Again runs after success or failure; the placeholder is
                                    // replaced once and the field keeps the substituted text.
                                    SUPPORT_WHATSAPP_MESSAGE = SUPPORT_WHATSAPP_MESSAGE.replace("[nama]", BaseActivity.getUserFullName(v.getContext()) + ",");
                                    // The chat URI is built from the current field values, which
                                    // are the fetched ones only if the fetch succeeded.
                                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP_NO + "&text=" + SUPPORT_WHATSAPP_MESSAGE);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    v.getContext().startActivity(intent);
                                }
                            });
                } else {

                    // Any unmatched name opens the detail screen, keyed by the category's parent
                    // id.
                    Intent intent = new Intent(v.getContext(), Qna2DetailActivity.class);
                    intent.putExtra("category_id", DataList.get(position).getIdParent());
                    intent.putExtra("category_title", DataList.get(position).getName());
                    v.getContext().startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        if (DataList != null) {
            return DataList.size();
        }
        return 0;
    }

}
