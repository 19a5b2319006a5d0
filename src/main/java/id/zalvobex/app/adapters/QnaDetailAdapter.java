/*
 * Renders a question-and-answer thread as chat bubbles. Items whose role is "Member" fill the "my"
 * layout and all others fill the "their" layout, each with a relative timestamp, name initials and
 * a nested QnaMediaAdapter list of attachments. Links in the other party's messages are rewrapped:
 * analysis and content paths open in-app screens, with a membership check before analysis, and any
 * other link goes to an external viewer. Tapping a fixed prompt message forwards the item's
 * analysis id to the listener. Date and next-item strings live in adapter fields that each bind
 * overwrites.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.AnalysisDetailActivity;
import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.EducationDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewQnaAnalysisListener;
import id.zalvobex.app.models.QnaDetail;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class QnaDetailAdapter extends RecyclerView.Adapter<QnaDetailAdapter.ViewHolder> {
    /**
     * Static, so constructing any QnaDetailAdapter replaces the listener that every instance
     * calls.
     */
    private static RecyclerViewQnaAnalysisListener itemListener;
    private ArrayList<QnaDetail> DataList;
    private Context context;
    /**
     * Holds only the media adapter made by the most recent bind; each row gets its own new one.
     */
    private QnaMediaAdapter mAdapterMedia;

    /**
     * Scratch values rewritten on each bind, so they reflect the last row bound, not a particular
     * row.
     */
    private String formattedDate = "";
    private String formattedDateBefore = "";
    private String formattedDateAfter = "";
    /**
     * Filled from the item after the current one, and reset to empty when binding the last item.
     */
    private String nextRole = "";
    private String nextName = "";

    /**
     * extractLinks only appends here, so repeated calls keep earlier matches, duplicates included.
     */
    private List<String> links = new ArrayList<String>();

    public QnaDetailAdapter(ArrayList<QnaDetail> DataList, Context context, RecyclerViewQnaAnalysisListener itemListener) {
        this.DataList = DataList;
        this.context = context;
        QnaDetailAdapter.itemListener = itemListener;
    }

    @Override
    public QnaDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qna_detail, parent, false);
        return new QnaDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QnaDetailAdapter.ViewHolder holder, final int position) {
        // If createdAt does not parse, the exception is swallowed and formattedDate keeps whatever
        // the previous bind left in it.
        try {
            String createdAt = DataList.get(position).getCreatedAt();
            SimpleDateFormat simpleDateFormatCurrent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date currentDate = simpleDateFormatCurrent.parse(createdAt);
            // The full form has a day name from the default locale and the year. The later
            // branches narrow it: same year drops the year, same calendar day becomes "Today" and
            // the previous day becomes "Yesterday", so a message at 14:07 today shows as "Today
            // 14.07".
            formattedDate = new SimpleDateFormat("EEEE dd MMM yyyy, HH.mm").format(currentDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            String NewYearCurrent = simpleDateFormat.format(currentDate);
            Date date = new Date();
            String NewYear = simpleDateFormat.format(date);
            if (NewYearCurrent.equals(NewYear)) {
                formattedDate = new SimpleDateFormat("EEEE dd MMM, HH.mm").format(currentDate);
            }
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Yesterday is the current moment minus one day. The comparison below uses yyyy-MM-dd
            // strings, so time of day is ignored.
            calendar.add(Calendar.DATE, -1);
            String previousDate = dateFormat.format(calendar.getTime());
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String dateAfterConvert = simpleDateFormat1.format(currentDate);
            Date date1 = new Date();
            String currentDateAfterConvert = simpleDateFormat1.format(date1);
            if (dateAfterConvert.equals(currentDateAfterConvert)) {
                formattedDate = "Today " + new SimpleDateFormat("HH.mm").format(currentDate);
            } else if (dateAfterConvert.equals(previousDate)) {
                formattedDate = "Yesterday " + new SimpleDateFormat("HH.mm").format(currentDate);
            }
        } catch (ParseException e) {}
        // Reads the following message's role, name and time; the last row has no successor, so
        // those fields are cleared instead.
        if (position + 1 < DataList.size()) {
            nextRole = DataList.get(position + 1).getRole();
            nextName = DataList.get(position + 1).getName();
            try {
                String createdAt = DataList.get(position + 1).getCreatedAt();
                SimpleDateFormat simpleDateFormatCurrent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date currentDate = simpleDateFormatCurrent.parse(createdAt);
                // Unlike the current message, the next message's time uses a 12-hour clock with
                // AM/PM and a comma after "Today" or "Yesterday", for example "Today, 2:07 PM".
                formattedDateAfter = new SimpleDateFormat("EEE, dd MMM yyyy, h:mm a").format(currentDate);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                String NewYearCurrent = simpleDateFormat.format(currentDate);
                Date date = new Date();
                String NewYear = simpleDateFormat.format(date);
                if (NewYearCurrent.equals(NewYear)) {
                    formattedDateAfter = new SimpleDateFormat("EEE, dd MMM, h:mm a").format(currentDate);
                }
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                String previousDate = dateFormat.format(calendar.getTime());
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                String dateAfterConvert = simpleDateFormat1.format(currentDate);
                Date date1 = new Date();
                String currentDateAfterConvert = simpleDateFormat1.format(date1);
                if (dateAfterConvert.equals(currentDateAfterConvert)) {
                    formattedDateAfter = "Today, " + new SimpleDateFormat("h:mm a").format(currentDate);
                }
                // These checks are independent, but one date string cannot equal both today and
                // yesterday, so at most one applies.
                if (dateAfterConvert.equals(previousDate)) {
                    formattedDateAfter = "Yesterday, " + new SimpleDateFormat("h:mm a").format(currentDate);
                }
            } catch (ParseException e) {}
        } else {
            nextRole = "";
            nextName = "";
            formattedDateAfter = "";
        }

        // Only the exact role string "Member" counts as the user's own message; any other value,
        // or different casing, renders on the other side.
        if (DataList.get(position).getRole().equals("Member")) {
            holder.theirMessage.setVisibility(View.GONE);
            holder.myMessage.setVisibility(View.VISIBLE);
            holder.myMessageBody.setText(DataList.get(position).getContent());
            holder.myCreatedAt.setText(formattedDate);

            try {
                String temp = "";
                // Initials are the first character of each space-separated word, uppercased: "foo
                // bar" gives "FB". A double or leading space yields an empty word, and so does a
                // null name; the resulting exception is caught and the initials are left blank.
                for (String w : DataList.get(position).getName().split(" ")) {
                    temp = temp + w.charAt(0);
                }
                holder.myInitial.setText(temp.toUpperCase());
            } catch (Exception e) {
                holder.myInitial.setText("");
            }

            mAdapterMedia = new QnaMediaAdapter(DataList.get(position).getMedia(), DataList.get(position), context);
            // The reverse layout places the first media item at the bottom of the nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
            holder.myRecyclerViewMedia.setLayoutManager(layoutManager);
            holder.myRecyclerViewMedia.setAdapter(mAdapterMedia);
        } else {
            holder.theirMessage.setVisibility(View.VISIBLE);
            holder.myMessage.setVisibility(View.GONE);
            holder.theirName.setText(DataList.get(position).getName());
            holder.theirMessageBody.setText(DataList.get(position).getContent());
            holder.theirCreatedAt.setText(formattedDate);
            // Only this exact prompt text gets the highlight color, and only it reacts to the tap
            // handled below.
            if (DataList.get(position).getContent().equals("Klik disini untuk lihat analysis selengkapnya")) {
                holder.theirMessageBody.setTextColor(Color.parseColor("#2302f9"));
            }

            // Replace URL spans with spans that open links inside the app
            CharSequence currentText = holder.theirMessageBody.getText();
            // URLSpans exist only if setText left a Spannable, for example when the view detects
            // links itself. Plain text skips the rewrap.
            if (currentText instanceof Spannable) {
                int end = currentText.length();
                Spannable spannableCurrent = (Spannable) currentText;
                URLSpan[] urlSpans = spannableCurrent.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder spannableCopy = new SpannableStringBuilder(currentText);
                // clearSpans drops every span on the copy, styling included, so only the rewrapped
                // link spans remain.
                spannableCopy.clearSpans();
                for (URLSpan span : urlSpans) {
                    MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                    // Each replacement covers the same character range as the URLSpan it replaces.
                    spannableCopy.setSpan(myURLSpan, spannableCurrent.getSpanStart(span),
                            spannableCurrent.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.theirMessageBody.setText(spannableCopy);
            }

            // The listener captures the position from this bind and re-reads that item when
            // tapped.
            holder.theirMessageBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataList.get(position).getContent().equals("Klik disini untuk lihat analysis selengkapnya")) {
                        // The whole list is refreshed before the analysis id is handed to the
                        // listener.
                        QnaDetailAdapter.this.notifyDataSetChanged();
                        itemListener.recyclerViewQnaAnalysis(v, DataList.get(position).getAnalysisId());
                    }
                }
            });

            try {
                String temp = "";
                for (String w : DataList.get(position).getName().split(" ")) {
                    temp = temp + w.charAt(0);
                }
                holder.theirInitial.setText(temp.toUpperCase());
            } catch (Exception e) {
                holder.theirInitial.setText("");
            }

            mAdapterMedia = new QnaMediaAdapter(DataList.get(position).getMedia(), DataList.get(position), context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
            holder.theirRecyclerViewMedia.setLayoutManager(layoutManager);
            holder.theirRecyclerViewMedia.setAdapter(mAdapterMedia);
        }
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    /**
     * Each Patterns.WEB_URL match in the text is added to links, in the order found.
     */
    public void extractLinks(String text) {
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            links.add(url);
        }
    }

    /**
     * Holds both bubble layouts. Each bind shows one side and hides the other, so a recycled
     * holder can switch between sides.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout myMessage, theirMessage;
        private TextView myMessageBody, myCreatedAt, myInitial, theirInitial;
        private TextView theirName, theirMessageBody, theirCreatedAt;
        private RecyclerView myRecyclerViewMedia, theirRecyclerViewMedia;
        private CardView myInitialCard, theirInitialCard;

        ViewHolder(View view) {
            super(view);
            myMessage = view.findViewById(R.id.my_message);
            myMessageBody = view.findViewById(R.id.my_message_body);
            myCreatedAt = view.findViewById(R.id.my_created_at);
            myRecyclerViewMedia = view.findViewById(R.id.my_rv_qna_media);
            myInitialCard = view.findViewById(R.id.my_card_initial);
            myInitial = view.findViewById(R.id.my_initial);

            theirMessage = view.findViewById(R.id.their_message);
            theirName = view.findViewById(R.id.their_name);
            theirMessageBody = view.findViewById(R.id.their_message_body);
            theirCreatedAt = view.findViewById(R.id.their_created_at);
            theirRecyclerViewMedia = view.findViewById(R.id.their_rv_qna_media);
            theirInitialCard = view.findViewById(R.id.their_card_initial);
            theirInitial = view.findViewById(R.id.their_initial);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Replaces a plain URL span so that taps on recognised paths stay inside the app.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            String path;
            try {
                // Only the URL path is inspected; a malformed URL leaves an empty path, which
                // falls through to the external-view branch.
                path = new URL(url).getPath();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                path = "";
            }
            // Drops the leading slash, so "/detailanalyst/42" becomes "detailanalyst/42" before
            // the prefix checks.
            String mPath = path.replaceFirst("/", "");
            if (mPath.startsWith("detailanalyst")) {
                // A membership status of exactly "false" sends the user to the upgrade screen; any
                // other value opens the analysis.
                if (BaseActivity.getStatusMembership(widget.getContext()).equals("false")) {
                    Intent intent = new Intent(widget.getContext(), ContentUpgradeActivity.class);
                    // NEW_TASK lets startActivity work even when the widget's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                } else {
                    // Exactly one integer must follow the prefix. A bare "detailanalyst", an extra
                    // path segment or a non-numeric id makes the tap do nothing.
                    int analysisId;
                    try {
                        // "detailanalyst/42" splits into an empty string and "42", which gives
                        // analysis id 42.
                        String idText = mPath.split("detailanalyst/")[1];
                        analysisId = Integer.parseInt(idText);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        return;
                    }
                    Intent intent = new Intent(widget.getContext(), AnalysisDetailActivity.class);
                    intent.putExtra("analysis_id", analysisId);
                    intent.putExtra("analysis_title", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                }
            } else if (mPath.startsWith("detailcontent")) {
                // Content links need no membership check but use the same parsing:
                // "detailcontent/7" opens item 7, while "detailcontent", "detailcontent/7/x" or
                // "detailcontents/7" do nothing.
                int educationId;
                try {
                    String idText = mPath.split("detailcontent/")[1];
                    educationId = Integer.parseInt(idText);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    return;
                }
                Intent intent = new Intent(widget.getContext(), EducationDetailActivity.class);
                intent.putExtra("education_id", educationId);
                intent.putExtra("education_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.getContext().startActivity(intent);
            } else {
                // Any other path opens the full original URL, not just its path, with a generic
                // view intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.getContext().startActivity(intent);
            }
        }
    }
}
