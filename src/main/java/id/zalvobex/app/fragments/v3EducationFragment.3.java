package id.zalvobex.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.adapters.v3ForYouAdapter;
import id.zalvobex.app.adapters.v3OnlineClassAdapter;
import id.zalvobex.app.models.v3Category;
import id.zalvobex.app.models.v3Education;
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.models.v3Image;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3HighlightHomeInterface;
import id.zalvobex.app.rest.responses.v3HighlightHomeResponse;
import id.zalvobex.app.v3HighlightDetailActivity;
import id.zalvobex.app.v3MultiClickListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Education tab. It shows one highlight card loaded from the server, a horizontal "For You" grid
 * and a horizontal online-class list. When the server rejects the session, it logs the user out.
 */
public class v3EducationFragment extends Fragment implements v3MultiClickListener {
    //v3 request data
    private RecyclerView recyclerViewV3ForYou;
    private RecyclerView recyclerViewV3OnlineClass;
    private v3ForYouAdapter mAdapterV3ForYou;
    private v3OnlineClassAdapter mAdapterV3OnlineClass;
    private ArrayList<v3Education> v3ForYouArrayList = new ArrayList<>();
    private ArrayList<v3OnlineClass> v3OnlineClassArrayList = new ArrayList<>();

    //for loading
    private ProgressBar progressBar;
    private ProgressBar progressBarEducation;

    private LinearLayout layoutOffline;

    //listener
    private static LayoutDetailListener layoutDetailListener;


    private CardView cardEducation;
    private ImageView imgMediaEducation;
    private TextView txtTitleEducation;
    private CardView cardPremiumEducation;
    private CardView cardSubCategoryEducation;
    private TextView txtDateEducation;
    private LinearLayout layoutCategoryEducation;
    private TextView txtCategoryEducation;
    private TextView txtSubCategoryEducation;

    /**
     * Drops this device from all twelve push topics. Every forced logout below calls this so a
     * signed-out device stops getting any of these messages.
     */
    public void unsubscribeAll() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("LiveTrading");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }


    /**
     * Free-tier topic set: Notification, NotificationFreemium and Content are subscribed, and
     * every premium, QnA, Analysis and EventMeeting topic is dropped. LiveTrading is not touched,
     * so it keeps whatever state it already had.
     */
    public void subscribeFree() {
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnA");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("QnAPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ContentPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Analysis");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeeting");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("EventMeetingPremium");
    }

    /**
     * Premium topic set: every topic is subscribed except NotificationFreemium, which is dropped.
     * After this call the free and premium notification topics are never both active.
     */
    public void subscribeAll() {
        FirebaseMessaging.getInstance().subscribeToTopic("LiveTrading");
        FirebaseMessaging.getInstance().subscribeToTopic("Notification");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("NotificationFreemium");
        FirebaseMessaging.getInstance().subscribeToTopic("NotificationPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("QnA");
        FirebaseMessaging.getInstance().subscribeToTopic("QnAPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Content");
        FirebaseMessaging.getInstance().subscribeToTopic("ContentPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("Analysis");
        FirebaseMessaging.getInstance().subscribeToTopic("AnalysisPremium");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeeting");
        FirebaseMessaging.getInstance().subscribeToTopic("EventMeetingPremium");
    }



    @Override
    public void onResume() {
        super.onResume();

    }


    private void addDataForYou() {

        if (v3ForYouArrayList.size() > 0) {
            v3ForYouArrayList.clear();
        }

        mAdapterV3ForYou = new v3ForYouAdapter(v3ForYouArrayList, getContext());
        // With HORIZONTAL orientation, a span count of 2 means two rows that scroll sideways, not
        // two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3ForYou.setLayoutManager(gridLayoutManager);
        recyclerViewV3ForYou.setAdapter(mAdapterV3ForYou);

   }

    private void addDataOnlineClass() {
        if (v3OnlineClassArrayList.size() > 0) {
            v3OnlineClassArrayList.clear();
        }


        v3OnlineClassArrayList.add(new v3OnlineClass(0, "", "Jumat, 16 April 2021", "10.00 AM - 03.00 PM"));
        v3OnlineClassArrayList.add(new v3OnlineClass(1, "", "Jumat, 16 April 2021", "10.00 AM - 03.00 PM"));


        mAdapterV3OnlineClass = new v3OnlineClassAdapter(v3OnlineClassArrayList, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewV3OnlineClass.setLayoutManager(linearLayoutManager);
        recyclerViewV3OnlineClass.setAdapter(mAdapterV3OnlineClass);

    }

    /**
     * Loads the first highlight into the education card. The request is sent only while the
     * fragment has a context.
     */
    private void addDataHighlightHome() {
        progressBar.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            BaseApiV3.getClient(getContext()).create(v3HighlightHomeInterface.class).getV3HighlightHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json").enqueue(new Callback<v3HighlightHomeResponse>() {
                @Override
                public void onResponse(Call<v3HighlightHomeResponse> call, Response<v3HighlightHomeResponse> response) {
                    // Only HTTP 200 counts as success. Every other code, including other 2xx
                    // codes, goes to the error-body parsing below.
                    if (response.code() == 200) {
                        // The reply can arrive after the fragment is detached, so views are filled
                        // only while a context is still present.
                        if (getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            // An empty data list leaves the card as it was. Only the first element
                            // is ever shown.
                            if (!response.body().getData().isEmpty()) {
                                final v3HighlightHome v3highlight = response.body().getData().get(0);
                                txtTitleEducation.setText(v3highlight.getTitle());
                                txtDateEducation.setText(v3highlight.getCreatedAt());
                                // The badge shows only for the exact string "Premium". Any other
                                // status hides it.
                                if (v3highlight.getStatusMember().equals("Premium")) {
                                    cardPremiumEducation.setVisibility(View.VISIBLE);
                                } else {
                                    cardPremiumEducation.setVisibility(View.GONE);
                                }


                                //category
                                if (!v3highlight.getCategories().isEmpty()) {
                                    // Only the first category and that category's first child are
                                    // displayed. Later entries are ignored.
                                    txtCategoryEducation.setText(v3highlight.getCategories().get(0).getName());
                                    layoutCategoryEducation.setVisibility(View.VISIBLE);
                                    if (!v3highlight.getCategories().get(0).getChild().isEmpty()) {
                                        txtSubCategoryEducation.setText(v3highlight.getCategories().get(0).getChild().get(0).getName());
                                        cardSubCategoryEducation.setVisibility(View.VISIBLE);
                                    } else {
                                        // INVISIBLE rather than GONE keeps the sub-category card's
                                        // space, so the category row does not shift when it has no
                                        // child.
                                        cardSubCategoryEducation.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // No category at all hides the whole category row and the
                                    // sub-category card.
                                    cardSubCategoryEducation.setVisibility(View.INVISIBLE);
                                    layoutCategoryEducation.setVisibility(View.GONE);
                                }

                                // The card becomes visible only once a highlight is present. The
                                // click handler captures this v3highlight, so each successful
                                // reload replaces the target.
                                cardEducation.setVisibility(View.VISIBLE);
                                cardEducation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Premium content opens the detail screen only when the
                                        // stored membership flag is the string "true". Otherwise
                                        // the user goes to the upgrade screen. Non-premium content
                                        // always opens the detail screen.
                                        if (v3highlight.getStatusMember().equals("Premium")) {
                                            if (BaseActivity.getStatusMembership(getContext()).equals("true")) {
                                                Intent intent = new Intent(getContext(), v3HighlightDetailActivity.class);
                                                // The detail screen gets the parent id, not the
                                                // highlight's own id, along with an empty title.
                                                intent.putExtra("highlight_id", v3highlight.getIdParent());
                                                intent.putExtra("highlight_title", "");
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(getContext(), v3HighlightDetailActivity.class);
                                            intent.putExtra("highlight_id", v3highlight.getIdParent());
                                            intent.putExtra("highlight_title", "");
                                            startActivity(intent);
                                        }
                                    }
                                });
                                if (!v3highlight.getImages().isEmpty()) {
                                    // The image spinner is shown before loading and hidden in both
                                    // onSuccess and onError, so a failed load never leaves it
                                    // spinning.
                                    progressBarEducation.setVisibility(View.VISIBLE);
                                    final Uri uri = Uri.parse(v3highlight.getImages().get(0).getUrl());
                                    // A height of 0 lets Picasso keep the aspect ratio at width
                                    // 350. For example, a 700x400 image becomes 350x200.
                                    Picasso.get().load(uri).resize(350, 0).into(imgMediaEducation, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    // With no images, the bundled default drawable is loaded at
                                    // the same size with the same spinner handling, so the card
                                    // always gets a picture.
                                    progressBarEducation.setVisibility(View.VISIBLE);
                                    Picasso.get().load(R.drawable.v3_default_content).resize(350, 0).into(imgMediaEducation, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            progressBarEducation.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            }
                        }
                        // The main spinner is hidden on every 200, including an empty list or a
                        // detached fragment.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // The main spinner is hidden before parsing, so it does not stay up if
                        // parsing throws.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = null;
                            try {
                                // The error body must be JSON whose "error" field is itself a JSON
                                // string holding "message", for example
                                // {"error":"{\"message\":\"Out of range\"}"}. A missing key or
                                // non-JSON text throws JSONException, which is only printed, and
                                // no dialog appears.
                                jObjError = new JSONObject(response.errorBody().string());
                                String baseStringMessageError = jObjError.getString("error");
                                JSONObject jObjMessageError = new JSONObject(baseStringMessageError);
                                String messageError = jObjMessageError.getString("message");
                                // This uses startsWith, so any message beginning with "Not
                                // Allowed" matches. The other branches need an exact,
                                // case-sensitive match.
                                if (messageError.startsWith("Not Allowed")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        // Three different server messages lead to this same dialog
                                        // and the same logout on OK.
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The session is cleared by storing null under each
                                                // key. apply() updates the in-memory preferences at
                                                // once and writes to disk in the background.
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                // The current activity is finished before
                                                // LoginActivity is started, so pressing back from
                                                // login does not return to it.
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("The resource owner or authorization server denied the request.")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("not membership/membership is expired")) {
                                    if (getContext() != null) {
                                        String membershipStatus = BaseActivity.getStatusMembership(getContext());
                                        if (membershipStatus.equals("false")) {
                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(messageError);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                    editor2.putString("access_token", null);
                                                    editor2.putString("user_id", null);
                                                    editor2.putString("user_fullname", null);
                                                    editor2.putString("user_email", null);
                                                    editor2.putString("WebSocketConnect", null);
                                                    editor2.apply();
                                                    getActivity().finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    }
                                } else if (messageError.equals("crypto/rsa: verification error")) {
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\n" + "Ketuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferences.Editor editor2 = BaseActivity.getSharedPreferences(getContext()).edit();
                                                editor2.putString("access_token", null);
                                                editor2.putString("user_id", null);
                                                editor2.putString("user_fullname", null);
                                                editor2.putString("user_email", null);
                                                editor2.putString("WebSocketConnect", null);
                                                editor2.apply();
                                                getActivity().finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (messageError.equals("Out of range")) {

                                } else {
                                    // Any other message is shown as the server sent it. OK only
                                    // closes the dialog, and the session is kept.
                                    if (getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(messageError);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<v3HighlightHomeResponse> call, Throwable t) {
                    // A network failure, as opposed to an HTTP error, hides the spinner and shows
                    // the offline layout instead of the card.
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // layoutDetailListener is static, so it is shared by every instance of this
                    // fragment. It is told (true, false) on each failed request.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }
}
