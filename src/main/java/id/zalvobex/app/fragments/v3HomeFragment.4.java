package id.zalvobex.app.fragments;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.models.v3PopUpPromotion;
import id.zalvobex.app.rest.BaseApiV3;
import id.zalvobex.app.rest.interfaces.v3ForYouHomeInterface;
import id.zalvobex.app.rest.interfaces.v3PopUpPromotionInterface;
import id.zalvobex.app.rest.responses.v3ForYouHomeResponse;
import id.zalvobex.app.rest.responses.v3PopUpPromotionResponse;
import id.zalvobex.app.v3PopUpPromotionDetailActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment. It requests a promotion popup and a single for-you item. On either
 * request, certain server error messages trigger a forced logout back to the login screen.
 */
public class v3HomeFragment extends Fragment {

    private ViewPager viewPagerV3Banner;
    private DotsIndicator dotsIndicator;
    private v3BannerAdapter mAdapterV3Banner;
    /**
     * The same list instance is handed to each adapter built here. Nothing in these requests adds
     * to or removes from it.
     */
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();
    private ProgressBar progressBarPopUp, progressBar;
    private ImageView imgPopUp;
    private CardView cardForYou, cardUpgradeSekarang, cardAdaPertanyaan;
    private TextView txtForYouContent;
    // Also resets the banner page to the first one.
    private Integer forYouId = pageBanner = 0;
    private String forYouType = "";
    /**
     * Static, so one listener is shared by every instance of this fragment. Every response path
     * that calls it dereferences it without a check.
     */
    private static LayoutDetailListener layoutDetailListener;
    private LinearLayout layoutQna, layoutQnaFreemium, layoutForYou, layoutForYouFreemium,
            layoutOffline, layoutAnalysis, layoutLiveEvent, layoutChart, layoutChartFreemium,
            layoutPopUpUpdateApps, layoutPopUp, navigationNotification, navigationProfile;
    private TextView txtV3Highlight, txtV3LiveEvent, txtV3Education, txtV3Analysis;

    /**
     * Fetches the promotion popup. When one exists, it shows the first promotion and locks the
     * home controls beneath it; when the list is empty, it unlocks them and rebuilds the banner in
     * its normal state.
     */
    private void addDataPopUpPromotion() {

        // The spinner is made visible before the context check. If the context is already gone, it
        // stays visible because no request is made.
        progressBarPopUp.setVisibility(View.VISIBLE);

        if(getContext() != null) {

            v3PopUpPromotionInterface api = BaseApiV3.getClient(getContext()).create(v3PopUpPromotionInterface.class);
            Call<v3PopUpPromotionResponse> call = api.getV3PopUpPromotionData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            call.enqueue(new Callback<v3PopUpPromotionResponse>() {
                public void onResponse(Call<v3PopUpPromotionResponse> call, Response<v3PopUpPromotionResponse> response) {
                    // Only status 200 counts as success. Any other code is handled as an error
                    // body.
                    if (response.code() == 200) {
                        // The callback can arrive after the fragment is detached. Without a
                        // context, no view in this branch is touched, and the spinner also stays
                        // visible.
                        if(getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {

                                // Only the first promotion in the list is ever shown; any further
                                // entries are ignored.
                                v3PopUpPromotion v3popUpPromotion = response.body().getData().get(0);

                                Uri uri = Uri.parse(v3popUpPromotion.getUrlImage());
                                Picasso.get().load(uri).into(imgPopUp, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                        // The spinner is hidden on both image success and image
                                        // error, so it never outlives the load attempt.
                                        progressBarPopUp.setVisibility(View.GONE);

                                        // An update prompt that is already visible takes
                                        // precedence. The promotion image stays loaded but hidden,
                                        // and the controls keep whatever enabled state they had.
                                        if(layoutPopUpUpdateApps.getVisibility() != View.VISIBLE) {

                                            layoutPopUp.setVisibility(View.VISIBLE);
                                            layoutDetailListener.LayoutDetailListener(true, false);

                                            // While the popup overlay is up, these controls are
                                            // disabled so taps cannot reach the screen beneath it.
                                            // The empty-data branch below re-enables exactly the
                                            // same set, so any control added to one list must be
                                            // added to the other.
                                            txtV3Highlight.setEnabled(false);
                                            txtV3LiveEvent.setEnabled(false);
                                            txtV3Education.setEnabled(false);
                                            txtV3Analysis.setEnabled(false);
                                            layoutAnalysis.setEnabled(false);
                                            layoutLiveEvent.setEnabled(false);
                                            layoutChart.setEnabled(false);
                                            layoutChartFreemium.setEnabled(false);
                                            layoutQna.setEnabled(false);
                                            layoutQnaFreemium.setEnabled(false);
                                            layoutForYou.setEnabled(false);
                                            layoutForYouFreemium.setEnabled(false);
                                            cardAdaPertanyaan.setEnabled(false);
                                            cardUpgradeSekarang.setEnabled(false);
                                            navigationNotification.setEnabled(false);
                                            navigationProfile.setEnabled(false);

                                            // The adapter is rebuilt over the same banner list,
                                            // not updated. Its third argument is false while the
                                            // popup covers the screen and true in the no-popup
                                            // branch, so it follows the enabled state of the
                                            // controls.
                                            mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, false);
                                            viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                            viewPagerV3Banner.setCurrentItem(0);
                                            // The dots are bound again after every setAdapter
                                            // call, because the pager now holds a new adapter.
                                            dotsIndicator.setViewPager(viewPagerV3Banner);
                                        }
                                    }
                                    @Override
                                    public void onError(Exception e) { progressBarPopUp.setVisibility(View.GONE); }
                                });

                                // The click handler is attached even when the image later fails to
                                // load. It captures the first promotion, so a tap always opens
                                // that one's details by its parent id.
                                imgPopUp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(v.getContext(), v3PopUpPromotionDetailActivity.class);
                                        intent.putExtra("pop_up_promotion_id", v3popUpPromotion.getIdParent());
                                        intent.putExtra("pop_up_promotion_title", "");
                                        startActivity(intent);
                                    }
                                });

                            } else {

                                // Clearing the popup also tells the listener (false, false),
                                // reversing the (true, false) sent when a popup is shown.
                                progressBarPopUp.setVisibility(View.GONE);
                                layoutPopUp.setVisibility(View.GONE);
                                layoutDetailListener.LayoutDetailListener(false, false);

                                txtV3Highlight.setEnabled(true);
                                txtV3LiveEvent.setEnabled(true);
                                txtV3Education.setEnabled(true);
                                txtV3Analysis.setEnabled(true);
                                layoutAnalysis.setEnabled(true);
                                layoutLiveEvent.setEnabled(true);
                                layoutChart.setEnabled(true);
                                layoutChartFreemium.setEnabled(true);
                                layoutQna.setEnabled(true);
                                layoutQnaFreemium.setEnabled(true);
                                layoutForYou.setEnabled(true);
                                layoutForYouFreemium.setEnabled(true);
                                cardAdaPertanyaan.setEnabled(true);
                                cardUpgradeSekarang.setEnabled(true);
                                navigationNotification.setEnabled(true);
                                navigationProfile.setEnabled(true);

                                mAdapterV3Banner = new v3BannerAdapter(getContext(), v3BannerArrayList, true);
                                viewPagerV3Banner.setAdapter(mAdapterV3Banner);
                                viewPagerV3Banner.setCurrentItem(0);
                                dotsIndicator.setViewPager(viewPagerV3Banner);
                            }
                        }
                    } else {

                        progressBarPopUp.setVisibility(View.GONE);

                        // The outer try catches JSON parsing errors and the inner one catches
                        // failures reading the body. Either way the user sees nothing beyond the
                        // hidden spinner.
                        try {
                            try {
                                // The error body must be JSON whose "error" member holds another
                                // JSON object with a "message" field. Any other shape throws
                                // JSONException and is only logged.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject objError = new JSONObject(jObjError.getString("error"));
                                String errorMessage = objError.getString("message");

                                // Only this check is a prefix match. Every other error message
                                // below must match exactly, including case and punctuation.
                                if(errorMessage.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // The session is cleared by writing null under each
                                                        // key. apply() persists asynchronously, so the login
                                                        // screen can start before the write reaches disk.
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        // finish() only schedules the activity's teardown.
                                                        // That keeps the fragment's context usable for the
                                                        // calls below that start the login screen.
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    // For the popup, "Out of range" is deliberately silent. No
                                    // dialog is shown and nothing else changes.
                                    if(errorMessage.equals("Out of range")) {
                                        if(getContext() != null) {

                                        }
                                    } else {
                                        if(getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                }
                            } catch (IOException err) {
                                err.printStackTrace();
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<v3PopUpPromotionResponse> call, Throwable t) {
                    progressBarPopUp.setVisibility(View.GONE);
                    // A transport failure on this request shows the offline layout but leaves the
                    // popup and the controls' enabled state unchanged.
                    layoutOffline.setVisibility(View.VISIBLE);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

    /**
     * Fetches the first for-you item and shows its text in the card. An empty result hides the
     * card and clears the stored id and type.
     */
    private void addDataForYouHome(String type) {

        progressBar.setVisibility(View.VISIBLE);

        if(getContext() != null) {

            v3ForYouHomeInterface api = BaseApiV3.getClient(getContext()).create(v3ForYouHomeInterface.class);
            Call<v3ForYouHomeResponse> call = api.getV3ForYouHomeData(BaseActivity.getAccessToken(getContext()), "application/json", "application/json");

            call.enqueue(new Callback<v3ForYouHomeResponse>() {
                public void onResponse(Call<v3ForYouHomeResponse> call, Response<v3ForYouHomeResponse> response) {
                    if (response.code() == 200) {
                        if(getContext() != null) {
                            Log.i("HomeFragment", "onResponse: " + response.body().getData());
                            if (!response.body().getData().isEmpty()) {

                                // fromHtml turns the markup into plain text, so tags in the
                                // content are not shown literally. Only the first item is used.
                                String content = Html.fromHtml(response.body().getData().get(0).getContent()).toString();
                                txtForYouContent.setText(content);

                                // The id and type of the first for-you item are kept alongside the
                                // visible card. The empty branch resets them to 0 and "" while
                                // hiding it.
                                forYouId = response.body().getData().get(0).getIdContent();
                                forYouType = response.body().getData().get(0).getCategory();

                                cardForYou.setVisibility(View.VISIBLE);
                            } else {
                                txtForYouContent.setText("");
                                forYouId = 0;
                                forYouType = "";

                                cardForYou.setVisibility(View.GONE);
                            }
                        }
                        // The spinner is hidden after a 200 response even when the fragment has
                        // lost its context and nothing else was updated.
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar.setVisibility(View.GONE);

                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                JSONObject objError = new JSONObject(jObjError.getString("error"));
                                String errorMessage = objError.getString("message");

                                if(errorMessage.startsWith("Not Allowed")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();
                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("The resource owner or authorization server denied the request.")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(errorMessage);
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else if(errorMessage.equals("not membership/membership is expired")) {
                                    if(getContext() != null) {

                                        // Membership status is stored as the string "false", not a
                                        // boolean. Non-members are sent to the upgrade screen;
                                        // anyone else reported as expired is logged out.
                                        if(BaseActivity.getStatusMembership(getContext()).equals("false")) {

                                            Intent intent = new Intent(getContext(), ContentUpgradeActivity.class);
                                            startActivity(intent);

                                        } else {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                            spe.putString("access_token", null);
                                                            spe.putString("user_id", null);
                                                            spe.putString("user_fullname", null);
                                                            spe.putString("user_email", null);
                                                            spe.putString("WebSocketConnect", null);
                                                            spe.apply();

                                                            getActivity().finish();
                                                            unsubscribeAll();

                                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                } else if(errorMessage.equals("crypto/rsa: verification error")) {
                                    if(getContext() != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                        builder.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        SharedPreferences.Editor spe = BaseActivity.getSharedPreferences(getContext()).edit();
                                                        spe.putString("access_token", null);
                                                        spe.putString("user_id", null);
                                                        spe.putString("user_fullname", null);
                                                        spe.putString("user_email", null);
                                                        spe.putString("WebSocketConnect", null);
                                                        spe.apply();

                                                        getActivity().finish();
                                                        unsubscribeAll();

                                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        builder.show();
                                    }
                                } else {
                                    // On "Out of range" the for-you text is cleared, but the
                                    // card's visibility, id and type keep their previous values.
                                    if(errorMessage.equals("Out of range")) {
                                        if(getContext() != null) {
                                            txtForYouContent.setText("");
                                        }
                                    } else {
                                        if(getContext() != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    }
                                }
                            } catch (IOException err) {
                                err.printStackTrace();
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<v3ForYouHomeResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    layoutOffline.setVisibility(View.VISIBLE);
                    // A network failure on this request also reports (true, false) to the
                    // listener, the same values used when the popup is shown. The popup request's
                    // failure path does not call the listener.
                    layoutDetailListener.LayoutDetailListener(true, false);
                    Log.i("HomeFragment", "Failed");
                }
            });
        }
    }

}
