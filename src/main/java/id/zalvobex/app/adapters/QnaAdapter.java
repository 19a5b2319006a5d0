/*
 * Shows a list of Qna items as swipeable rows. The row whose title is the fixed sentinel string
 * acts as the way to ask a new question, and every other row opens its thread or can be deleted
 * from a right-swipe action card. onCreateViewHolder inflates list_qna, the ViewHolder sets a
 * whole-row click, and onBindViewHolder fills the texts, builds a relative time label and attaches
 * the icon, body and delete-card clicks. Every server call follows one pattern: an asynchronous
 * Retrofit request whose error body "message" picks either a plain dialog or a logout. The logout
 * clears stored session keys, leaves twelve Firebase topics and opens LoginActivity. DataList is
 * read on every bind and click and is changed only by a successful delete.
 */
package id.zalvobex.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.LoginActivity;
import id.zalvobex.app.QnaDetailActivity;
import id.zalvobex.app.QuestionActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.Qna;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.interfaces.QnaCheckInterface;
import id.zalvobex.app.rest.interfaces.QnaDeleteInterface;
import id.zalvobex.app.rest.responses.QnaCheckResponse;
import id.zalvobex.app.rest.responses.QnaDeleteResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The swipe library's base adapter supplies mItemManger, which tracks which row's SwipeLayout is
 * open. It needs bindView on every bind, and it finds the layout through getSwipeLayoutResourceId.
 */
public class QnaAdapter extends RecyclerSwipeAdapter<QnaAdapter.ViewHolder> {

    /**
     * Context passed to the constructor. It builds the API client, supplies the access token and
     * shows the delete-failure toast; dialogs and navigation use the clicked view's context
     * instead.
     */
    private Context context;
    /**
     * Shared by all rows, not local to one bind. Each bind overwrites it before setting
     * txtUpdatedAt, so if parsing throws ParseException the row shows whatever the previous bind
     * left here, or an empty text before any bind has succeeded.
     */
    private String formattedDate = "";

    /**
     * An inner, non-static class, so its click listener can read the enclosing adapter's DataList
     * and context directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned once in the constructor and then reused by onBindViewHolder for every item this
         * holder shows while it is recycled.
         */
        private TextView txtTitle, txtContent, txtUpdatedAt;
        private ImageView imgNext;
        private LinearLayout layoutQna, layoutAction;
        private SwipeLayout swipeLayout;
        private CardView cardAction;

        /**
         * Takes a row inflated from list_qna by onCreateViewHolder, so every id looked up below
         * must exist in that layout.
         */
        ViewHolder(View itemView) {
            super(itemView);

            // findViewById returns null for an id that is not in the inflated row, and the setters
            // in onBindViewHolder would then throw on that field.
            txtTitle = itemView.findViewById(R.id.title);
            txtContent = itemView.findViewById(R.id.content);
            txtUpdatedAt = itemView.findViewById(R.id.updated_at);
            imgNext = itemView.findViewById(R.id.img_next);
            layoutQna = itemView.findViewById(R.id.layout_qna);
            layoutAction = itemView.findViewById(R.id.layout_action);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            cardAction = itemView.findViewById(R.id.card_action);

            // Set once per holder, so it looks the item up with getLayoutPosition at click time
            // instead of keeping a fixed index. That keeps it pointing at the right item after the
            // holder is rebound to other data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An exact, case-sensitive equals on the title is the only test that marks the
                    // new-question row; any other title is handled as an ordinary thread. Titles
                    // must be non-null for this call.
                    if(DataList.get(getLayoutPosition()).getTitle().equals("KIRIM PERTANYAAN BARU")){
                        // Asks the server whether the user may post a question, sending the stored
                        // access token and two JSON media-type strings through BaseApi's Retrofit
                        // client.
                        Call<QnaCheckResponse> QnaCheckCall = BaseApi.getClient(context).create(QnaCheckInterface.class).getQnaCheckData(BaseActivity.getAccessToken(context), "application/json", "application/json");

                        // enqueue sends the request off the main thread. On Android, Retrofit
                        // delivers onResponse and onFailure on the main thread, so the dialogs and
                        // activity starts below can touch the UI directly.
                        QnaCheckCall.enqueue(new Callback<QnaCheckResponse>() {
                            @Override
                            public void onResponse(Call<QnaCheckResponse> call, Response<QnaCheckResponse> response) {
                                // Only status 200 grants access to QuestionActivity. Every other
                                // code, including other 2xx codes, goes down the error-body path.
                                if(response.code() == 200) {
                                    // view is the clicked row captured by the listener, and its
                                    // context is the hosting activity used for navigation and
                                    // dialogs.
                                    Intent i = new Intent(view.getContext(), QuestionActivity.class);
                                    view.getContext().startActivity(i);
                                } else {
                                    try {
                                        // string() reads the whole error body once. A body that
                                        // cannot be read ends in the IOException handler below, so
                                        // the user sees nothing.
                                        String jsonString = response.errorBody().string();
                                        JSONObject jObjError = null;
                                        try {
                                            jObjError = new JSONObject(jsonString);
                                            // The body must be a JSON object with a "message" key.
                                            // Without it, getString throws JSONException, which is
                                            // only printed.
                                            String info = jObjError.getString("message");

                                            // The message has three outcomes. A prefix match on
                                            // "Not Allowed" shows a fixed notice and logs out. An
                                            // exact match on the membership text shows the server
                                            // text and logs out the same way. Anything else shows
                                            // the text, and OK only dismisses it.
                                            if (info.startsWith("Not Allowed")) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                                // The server's own message is not shown in this
                                                // branch. Only its prefix is tested, so "Not
                                                // Allowed" followed by any text lands here.
                                                dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Logout sequence, repeated for both session-ending
                                                        // messages in every handler of this adapter, so
                                                        // change all copies together. The cast below
                                                        // finishes whichever activity hosts this list.
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                        // In SharedPreferences, passing null to putString
                                                        // removes the key. Later reads of the token
                                                        // therefore find it absent, not empty.
                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        // apply updates the in-memory preferences at once
                                                        // and writes to disk in the background, so reads in
                                                        // this process already see the cleared keys when
                                                        // LoginActivity starts.
                                                        editor.apply();
                                                        ((Activity)view.getContext()).finish();

                                                        // Each unsubscribe is asynchronous and none is
                                                        // awaited. Once they complete, the device stops
                                                        // receiving pushes sent to these twelve topics.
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

                                                        // finish() above only asks the host activity to
                                                        // close, so its context can still start
                                                        // LoginActivity here. The user then lands on the
                                                        // login screen with the list screen closing.
                                                        Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                        view.getContext().startActivity(intent);
                                                    }
                                                });
                                                dialog.show();

                                            } else if( info.equals("not membership/membership is expired")) {
                                                // Compared with equals, so any change in wording or
                                                // letter case from the server falls to the plain
                                                // dialog with no logout.
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                                // Unlike the "Not Allowed" branch, the server's
                                                // message text is shown as it arrived.
                                                dialog.setMessage(info);
                                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // A lapsed membership is handled as a full logout,
                                                        // with the same five keys cleared, not as a simple
                                                        // refusal of the question screen.
                                                        SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                        editor.putString("access_token", null);
                                                        editor.putString("user_id", null);
                                                        editor.putString("user_fullname", null);
                                                        editor.putString("user_email", null);
                                                        editor.putString("WebSocketConnect", null);
                                                        editor.apply();
                                                        ((Activity)view.getContext()).finish();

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

                                                        // Same finish-then-start order as the first branch,
                                                        // so after OK the user sees LoginActivity next.
                                                        Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                        view.getContext().startActivity(intent);

                                                    }
                                                });
                                                dialog.show();

                                            }else {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                                // Any other message is shown as it arrived.
                                                // Dismissing it leaves the session and the list
                                                // unchanged.
                                                dialog.setMessage(info);
                                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // cancel dismisses the dialog and would fire a
                                                        // cancel listener, but none is set on this builder.
                                                        dialog.cancel();
                                                    }
                                                });

                                                dialog.show();
                                            }

                                        } catch (JSONException e) {
                                            // A non-JSON error body, or one without "message",
                                            // ends here: the trace is printed and no dialog
                                            // appears.
                                            e.printStackTrace();
                                        }
                                    } catch (IOException e) {
                                        // Reached when reading the error body stream fails. As
                                        // with bad JSON, the user gets no feedback.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<QnaCheckResponse> call, Throwable t) {
                                // Retrofit calls onFailure for network errors and for failures
                                // while processing the response, so this connection text can also
                                // appear when the server replied.
                                Toast.makeText(view.getContext(), "Please Check Your Connection", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        // Ordinary rows open QnaDetailActivity keyed by getIdParent, not by the
                        // row's own id.
                        Intent i = new Intent(view.getContext(), QnaDetailActivity.class);
                        i.putExtra("qa_id", DataList.get(getLayoutPosition()).getIdParent());
                        // This whole-row path sends an empty qa_title, while the icon and body
                        // listeners send the row's title. What QnaDetailActivity receives
                        // therefore depends on which view took the tap.
                        i.putExtra("qa_title", "");
                        i.putExtra("qa_status", DataList.get(getLayoutPosition()).getStatus());
                        view.getContext().startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * The same id for every position, because all rows come from list_qna. The item manager uses
     * it to find each row's SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * The backing list, held by reference from the constructor argument. A successful delete
     * removes from it directly, so the caller's list loses the item too. Only getItemCount
     * tolerates null.
     */
    private ArrayList<Qna> DataList;

    /**
     * Stores the list and context as given. Nothing is copied or validated, and later changes to
     * the list are not announced to the adapter unless the caller notifies it.
     */
    public QnaAdapter(ArrayList<Qna> array, Context context) {
        this.DataList = array;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the parent still
        // supplies the row's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qna, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Runs first in every bind so mItemManger records this row's position and restores its
        // open or closed swipe state after recycling.
        mItemManger.bindView(holder.itemView, position);

        // In PullOut mode the hidden action view moves in beside the surface as it slides. With
        // left swipe disabled, the delete card can only be exposed from the right-swipe side.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setLeftSwipeEnabled(false);
        holder.swipeLayout.setRightSwipeEnabled(true);

        // A listener is added on every bind, so a recycled holder collects several. Each one only
        // calls closeAllExcept, so together they still produce the same effect.
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closing every other row as soon as one starts to open keeps at most one delete
                // card exposed at a time.
                mItemManger.closeAllExcept(layout);
            }

            // The remaining SwipeListener callbacks are left empty; only the start of opening
            // triggers any work.
            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Sentinel row: blue title, layout weight 0, and content and action area hidden, so no
        // delete card can be swiped into view for it. Both branches set every one of these
        // properties because a recycled holder may have shown the other kind of row.
        if(DataList.get(position).getTitle().equals("KIRIM PERTANYAAN BARU")){
            holder.txtTitle.setTextColor(Color.parseColor("#0074C9"));
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            holder.txtTitle.setLayoutParams(mParam);
            holder.txtContent.setVisibility(View.GONE);
            holder.layoutAction.setVisibility(View.GONE);
        } else {
            // Ordinary row: restores the grey title, weight 1 and visible content and action area,
            // undoing any sentinel styling left on this holder.
            holder.txtTitle.setTextColor(Color.parseColor("#5f5f5f"));
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            holder.txtTitle.setLayoutParams(mParam);
            holder.txtContent.setVisibility(View.VISIBLE);
            holder.layoutAction.setVisibility(View.VISIBLE);
        }

        // Both kinds of row get title and content. For the sentinel the content view is hidden, so
        // its value does not show.
        holder.txtTitle.setText(DataList.get(position).getTitle());
        holder.txtContent.setText(DataList.get(position).getContent());

        // The label is built as a chain where each later rule overrides the earlier one. The
        // resulting order of precedence is today, yesterday, two to six days ago, this year, and
        // then older.
        try {
            String updatedDate = DataList.get(position).getUpdatedAt();
            // Parsed in the device's default time zone. DateFormat.parse(String) stops where the
            // pattern ends, so text after the seconds, such as fractions or a zone suffix, is not
            // read.
            SimpleDateFormat sdFormatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdFormatTime.parse(updatedDate);
            // Default label for an older year: abbreviated weekday, day, abbreviated month and
            // four-digit year in the device locale, then a time written like 14.05.
            SimpleDateFormat sdFormat = new SimpleDateFormat("EEE dd MMM yyyy, HH.mm");
            formattedDate = sdFormat.format(date);

            // Compares the item's four-digit year with the current year. When they match, the
            // label switches to the shorter dd/MM/yy form.
            SimpleDateFormat sdfOnlyYear = new SimpleDateFormat("yyyy");
            String onlyYearDate = sdfOnlyYear.format(date);
            String onlyYearNow = sdfOnlyYear.format(new Date());
            if(onlyYearDate.equals(onlyYearNow)){
                formattedDate = new SimpleDateFormat("dd/MM/yy").format(date);
            }

            //Yesterday
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
            // Each calendar is the current moment moved back by whole days in the default time
            // zone. Only its dd/MM/yy text is kept, so the comparisons below ignore the time of
            // day.
            Calendar calYesterday = Calendar.getInstance();
            calYesterday.add(Calendar.DATE, -1);
            String getYesterdayDate = dateFormat.format(calYesterday.getTime());

            //2 Days ago
            Calendar cal2DaysAgo = Calendar.getInstance();
            // Same computation two days back. The pattern repeats up to six days, so every day
            // from two to six days back can be named by its weekday.
            cal2DaysAgo.add(Calendar.DATE, -2);
            String get2DaysAgoDate = dateFormat.format(cal2DaysAgo.getTime());

            //3 Days ago
            Calendar cal3DaysAgo = Calendar.getInstance();
            cal3DaysAgo.add(Calendar.DATE, -3);
            String get3DaysAgoDate = dateFormat.format(cal3DaysAgo.getTime());

            //4 Days ago
            Calendar cal4DaysAgo = Calendar.getInstance();
            cal4DaysAgo.add(Calendar.DATE, -4);
            String get4DaysAgoDate = dateFormat.format(cal4DaysAgo.getTime());

            //5 Days ago
            Calendar cal5DaysAgo = Calendar.getInstance();
            cal5DaysAgo.add(Calendar.DATE, -5);
            String get5DaysAgoDate = dateFormat.format(cal5DaysAgo.getTime());

            //6 Days ago
            Calendar cal6DaysAgo = Calendar.getInstance();
            cal6DaysAgo.add(Calendar.DATE, -6);
            String get6DaysAgoDate = dateFormat.format(cal6DaysAgo.getTime());

            SimpleDateFormat sdfStringDate = new SimpleDateFormat("dd/MM/yy");
            // Formatted with the same dd/MM/yy pattern as the day-offset strings, so string
            // equality means the same calendar day.
            String stringDate = sdfStringDate.format(date);

            String nowDate = sdfStringDate.format(new Date());

            // Worked cases: an item updated at 09.30 today shows "09.30", and one from yesterday
            // shows "Yesterday". One from three days back shows its full weekday name, and one
            // from two weeks back in this year keeps dd/MM/yy. Because these checks run after the
            // year check, an item from the last days of the previous year still gets "Yesterday"
            // or a weekday name.
            if(stringDate.equals(nowDate)){
                formattedDate = new SimpleDateFormat("HH.mm").format(date);
            } else if(stringDate.equals(getYesterdayDate)){
                formattedDate = "Yesterday";
            } else if(stringDate.equals(get2DaysAgoDate)){
                // Days two to six all give the full weekday name. Within that range no weekday
                // repeats, and none matches today's or yesterday's.
                formattedDate = new SimpleDateFormat("EEEE").format(date);
            } else if(stringDate.equals(get3DaysAgoDate)){
                formattedDate = new SimpleDateFormat("EEEE").format(date);
            } else if(stringDate.equals(get4DaysAgoDate)){
                formattedDate = new SimpleDateFormat("EEEE").format(date);
            } else if(stringDate.equals(get5DaysAgoDate)){
                formattedDate = new SimpleDateFormat("EEEE").format(date);
            } else if(stringDate.equals(get6DaysAgoDate)){
                formattedDate = new SimpleDateFormat("EEEE").format(date);
            }
        } catch (ParseException e){
            
        }

        // Written in every bind; when parsing failed, the text comes from the shared field's
        // earlier value.
        holder.txtUpdatedAt.setText(formattedDate);

        // Captures the bind's position argument, so a tap uses the index this row had at its last
        // bind. setOnClickListener keeps only one listener, so each bind replaces the previous
        // one.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same sentinel test and the same check-and-handle flow as the whole-row listener.
                // Changes to the check logic have to be made there, here and in the layoutQna
                // listener together.
                if(DataList.get(position).getTitle().equals("KIRIM PERTANYAAN BARU")){
                    // The client and token come from the adapter's context, while navigation and
                    // dialogs below use the tapped icon's context.
                    Call<QnaCheckResponse> QnaCheckCall = BaseApi.getClient(context).create(QnaCheckInterface.class).getQnaCheckData(BaseActivity.getAccessToken(context), "application/json", "application/json");

                    QnaCheckCall.enqueue(new Callback<QnaCheckResponse>() {
                        @Override
                        public void onResponse(Call<QnaCheckResponse> call, Response<QnaCheckResponse> response) {
                            // As in the other paths, only status 200 opens QuestionActivity.
                            if(response.code() == 200) {
                                Intent i = new Intent(view.getContext(), QuestionActivity.class);
                                view.getContext().startActivity(i);
                            } else {
                                try {
                                    // Reads the error body once for the message check; a read
                                    // failure is only printed.
                                    String jsonString = response.errorBody().string();
                                    JSONObject jObjError = null;
                                    try {
                                        jObjError = new JSONObject(jsonString);
                                        String info = jObjError.getString("message");

                                        // Prefix test for the signed-in-elsewhere case, which
                                        // shows a fixed notice regardless of the rest of the
                                        // message.
                                        if (info.startsWith("Not Allowed")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    // Clears the same five keys as every other logout
                                                    // handler in this adapter.
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

                                                    // Leaves the same twelve topics, in the same order,
                                                    // as the whole-row handler.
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

                                                    // Login is started from the icon's context after
                                                    // finish() has been requested on the host.
                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);
                                                }
                                            });
                                            dialog.show();

                                        } else if( info.equals("not membership/membership is expired")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // Shows the membership message itself, then logs out
                                            // on OK.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Membership expiry logs the user out fully, not
                                                    // only out of the question screen.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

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

                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);

                                                }
                                            });
                                            dialog.show();

                                        }else {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // Any unmatched message appears as plain text with no
                                            // effect beyond dismissal.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Only dismisses the dialog; the session and the
                                                    // list stay as they were.
                                                    dialog.cancel();
                                                }
                                            });

                                            dialog.show();
                                        }

                                    } catch (JSONException e) {
                                        // Malformed or message-less error bodies stop here
                                        // silently apart from the printed trace.
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QnaCheckResponse> call, Throwable t) {
                            // Shown on the icon's context; the request is not retried.
                            Toast.makeText(view.getContext(), "Please Check Your Connection", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Opens the thread for an ordinary row using the position captured at bind
                    // time.
                    Intent i = new Intent(view.getContext(), QnaDetailActivity.class);
                    i.putExtra("qa_id", DataList.get(position).getIdParent());
                    // Unlike the whole-row listener, this sends the row's title as qa_title.
                    i.putExtra("qa_title", DataList.get(position).getTitle());
                    i.putExtra("qa_status", DataList.get(position).getStatus());
                    view.getContext().startActivity(i);
                }
            }
        });

        // Body-area listener, with the same behaviour as the icon listener, including the row
        // title passed in the intent.
        holder.layoutQna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Sentinel test on the position captured at bind time.
                if(DataList.get(position).getTitle().equals("KIRIM PERTANYAAN BARU")){
                    // Same check request as the other two navigation paths; every tap sends a new
                    // request.
                    Call<QnaCheckResponse> QnaCheckCall = BaseApi.getClient(context).create(QnaCheckInterface.class).getQnaCheckData(BaseActivity.getAccessToken(context), "application/json", "application/json");

                    QnaCheckCall.enqueue(new Callback<QnaCheckResponse>() {
                        @Override
                        public void onResponse(Call<QnaCheckResponse> call, Response<QnaCheckResponse> response) {
                            // A 200 response opens QuestionActivity from the tapped body's
                            // context.
                            if(response.code() == 200) {
                                Intent i = new Intent(view.getContext(), QuestionActivity.class);
                                view.getContext().startActivity(i);
                            } else {
                                try {
                                    // Error path: the body is read as text before JSON parsing.
                                    String jsonString = response.errorBody().string();
                                    JSONObject jObjError = null;
                                    try {
                                        jObjError = new JSONObject(jsonString);
                                        String info = jObjError.getString("message");

                                        // Same three-way split on the message as the whole-row and
                                        // icon paths.
                                        if (info.startsWith("Not Allowed")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    // Removes the session keys so the access token is
                                                    // absent for the next login.
                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

                                                    // Topic removal is asynchronous and the results are
                                                    // not awaited.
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

                                                    // finish() only schedules the close, so the same
                                                    // context can still start LoginActivity here.
                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);
                                                }
                                            });
                                            dialog.show();

                                        } else if( info.equals("not membership/membership is expired")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // The server's membership text is shown before the
                                            // logout.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Same five-key clearing as the "Not Allowed" branch
                                                    // in this listener.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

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

                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);

                                                }
                                            });
                                            dialog.show();

                                        }else {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // Any other message is shown as plain text, without
                                            // logging out.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                            dialog.show();
                                        }

                                    } catch (JSONException e) {
                                        // A JSON error is printed only, so the user sees no
                                        // dialog.
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QnaCheckResponse> call, Throwable t) {
                            // Network or processing failure gives a long toast with no retry.
                            Toast.makeText(view.getContext(), "Please Check Your Connection", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Ordinary row: the thread opens keyed by getIdParent, with title and status
                    // added as extras.
                    Intent i = new Intent(view.getContext(), QnaDetailActivity.class);
                    i.putExtra("qa_id", DataList.get(position).getIdParent());
                    i.putExtra("qa_title", DataList.get(position).getTitle());
                    i.putExtra("qa_status", DataList.get(position).getStatus());
                    view.getContext().startActivity(i);
                }
            }
        });

        // The delete card acts only on ordinary rows. The sentinel's action area is hidden anyway,
        // and this guard turns a stray tap into a no-op.
        holder.cardAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(!DataList.get(position).getTitle().equals("KIRIM PERTANYAAN BARU")){
                    // Keeps the Qna object itself, not an index, so the success handler removes
                    // that exact item even if positions shift before the response arrives.
                    final Qna deletedItem = DataList.get(position);
                    // The delete request is keyed by getIdParent, the same id used to open the
                    // thread, and carries the access token and the two media-type strings.
                    final Call<QnaDeleteResponse> QnaDeleteCall = BaseApi.getClient(context).create(QnaDeleteInterface.class).deleteQnaData(DataList.get(position).getIdParent(),BaseActivity.getAccessToken(context), "application/json", "application/json");

                    // Asynchronous: the row stays on screen until the server answers, and a second
                    // tap in the meantime sends another request.
                    QnaDeleteCall.enqueue(new Callback<QnaDeleteResponse>() {
                        @Override
                        public void onResponse(Call<QnaDeleteResponse> call, Response<QnaDeleteResponse> response) {
                            // Only 200 removes the row locally. Any other status leaves DataList
                            // unchanged and goes through the message handling shared with the
                            // check flows.
                            if(response.code() == 200) {
                                // remove(Object) drops the first element equal to deletedItem. If
                                // it is no longer in the list, nothing changes and the refresh
                                // below just rebinds.
                                DataList.remove(deletedItem);
                                // A full refresh rebinds every row, so listeners that capture
                                // positions are replaced with the shifted indices.
                                notifyDataSetChanged();
                                // Closes any open swipe after the refresh, so a recycled holder
                                // does not keep showing the deleted row's exposed action card.
                                mItemManger.closeAllItems();
                            } else {
                                try {
                                    // On failure, the error body is read and parsed just as in the
                                    // check flows.
                                    String jsonString = response.errorBody().string();
                                    JSONObject jObjError = null;
                                    try {
                                        jObjError = new JSONObject(jsonString);
                                        String info = jObjError.getString("message");

                                        // Even a delete attempt can end the session when the
                                        // server reports the user signed in elsewhere.
                                        if (info.startsWith("Not Allowed")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            dialog.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Clears the same five session keys as the
                                                    // navigation handlers.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

                                                    // Same twelve topic removals as every other logout
                                                    // handler.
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

                                                    // Opens LoginActivity after finish() has been
                                                    // requested on the host activity.
                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);
                                                }
                                            });
                                            dialog.show();

                                        } else if( info.equals("not membership/membership is expired")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // Membership expiry during a delete also logs the user
                                            // out.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Same clearing order as elsewhere: keys first, then
                                                    // finish(), topics and navigation to login.
                                                    SharedPreferences.Editor editor = BaseActivity.getSharedPreferences(view.getContext()).edit();

                                                    editor.putString("access_token", null);
                                                    editor.putString("user_id", null);
                                                    editor.putString("user_fullname", null);
                                                    editor.putString("user_email", null);
                                                    editor.putString("WebSocketConnect", null);
                                                    editor.apply();
                                                    ((Activity)view.getContext()).finish();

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

                                                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                                                    view.getContext().startActivity(intent);

                                                }
                                            });
                                            dialog.show();

                                        }else {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                                            // Other messages are shown, and the row stays in the
                                            // list.
                                            dialog.setMessage(info);
                                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                            dialog.show();
                                        }

                                    } catch (JSONException e) {
                                        // A bad error body is printed only; the row stays and no
                                        // dialog appears.
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QnaDeleteResponse> call, Throwable t) {
                            // Uses the adapter's stored context, unlike the three navigation
                            // failure toasts, which use the clicked view's context.
                            Toast.makeText(context, "Please Check Your Connection", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Called by RecyclerView to size the list; every row index it hands to the bind methods lies
     * below this count.
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound. Every other method assumes DataList is
        // non-null.
        return (DataList!=null) ? DataList.size() : 0;
    }
}
