/*
 * Binds a list of trading records to rows that show a stock code, an action label, a price or
 * price range, a stop-loss, a maximum size, profit percentages, a note and a timestamp. The
 * constructor stores the shared list, a category string and a listener. onBindViewHolder picks
 * which of these views are shown from the record's note, action and type, and formats numbers with
 * '.' as the grouping separator and ',' as the decimal separator. Tapping a row or its next arrow
 * passes the record's parent id, and sometimes its action and status, to the listener, but only
 * for the four actions Watchlist, Buy, Hold and Sell.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.DisclaimerActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.RecyclerViewModalListener;
import id.zalvobex.app.models.LiveTrading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows inflate one layout and hide or show parts of it, so each bind must set every visibility it
 * relies on instead of trusting a recycled row.
 */
public class LiveTrading4Adapter extends RecyclerView.Adapter<LiveTrading4Adapter.ViewHolder> {

    /**
     * Read at bind time and again at click time, so later changes to this list show up after a
     * rebind and in click results.
     */
    private ArrayList<LiveTrading> DataList;
    /**
     * Static, so each new adapter replaces the listener that every instance of this class calls on
     * a row click.
     */
    private static RecyclerViewModalListener itemListener;
    private Context context;
    /**
     * An empty string selects the reduced click callback (empty action, status "new"); any other
     * value passes the record's own action and status.
     */
    private String category;

    /**
     * The list may be null; getItemCount then reports zero rows. The context is stored but not
     * used by the code below.
     */
    public LiveTrading4Adapter(ArrayList<LiveTrading> DataList, String category, Context context, RecyclerViewModalListener itemListener) {
        this.DataList = DataList;
        this.context = context;
        this.category = category;
        LiveTrading4Adapter.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_live_trading_4, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the symbol table comes from the device locale; the two separators are forced just
        // below, so numbers look the same on every locale.
        Locale locale = Locale.getDefault();
        DecimalFormatSymbols decimal = new DecimalFormatSymbols(locale);
        decimal.setDecimalSeparator(',');
        decimal.setGroupingSeparator('.');
        // Grouping in threes with up to two decimals, trailing zeros dropped: 1234567 formats as
        // "1.234.567" and 1500.5 as "1.500,5".
        DecimalFormat formatRp = new DecimalFormat("#,###,###.##", decimal);
        // Exactly one decimal: 12.34 formats as "12,3" and 5 as "5,0". It is used only for the two
        // profit percentages.
        DecimalFormat formatPercent = new DecimalFormat("#,###,###.##", decimal);
        formatPercent.setMinimumFractionDigits(1);
        formatPercent.setMaximumFractionDigits(1);

        // Three note layouts. An empty note shows only the timestamp. An action of "Note" shows
        // the note with tappable links and puts the timestamp in its own view. Any other note goes
        // as plain text under the timestamp.
        if (DataList.get(position).getNote().equals("")) {
            holder.txtNote.setVisibility(View.GONE);
            holder.txtCreatedAtNotes.setVisibility(View.GONE);
            holder.txtCreatedAt.setVisibility(View.VISIBLE);
            holder.txtNoteBuy.setVisibility(View.GONE);

            // Every case-sensitive occurrence of "Investing", "ZalvoBex" and "SwingTrader" in
            // the timestamp text is made bold and coloured #606060. The same three passes are
            // repeated in each branch below.
            SpannableString spannableString2 = new SpannableString(DataList.get(position).getCreatedAt());
            Pattern pattern1 = Pattern.compile("Investing");
            Matcher matcher1 = pattern1.matcher(spannableString2);
            while (matcher1.find()) {
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Pattern pattern2 = Pattern.compile("ZalvoBex");
            Matcher matcher2 = pattern2.matcher(spannableString2);
            while (matcher2.find()) {
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Pattern pattern3 = Pattern.compile("SwingTrader");
            Matcher matcher3 = pattern3.matcher(spannableString2);
            while (matcher3.find()) {
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.txtCreatedAt.setText(spannableString2);
        } else {
            // getNote() is compared to "" above and getAction() here, so both must be non-null or
            // the bind throws.
            if (DataList.get(position).getAction().equals("Note")) {
                // Disclaimer links in the note open the in-app disclaimer screen
                SpannableString spannableString = new SpannableString(DataList.get(position).getNote());
                // The pattern is a regex, so its dots match any character. The next pass covers
                // the same address with the other scheme.
                Pattern pattern = Pattern.compile("http://trading-app.example/disclaimer");
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), DisclaimerActivity.class);
                            // The flag lets startActivity succeed even when the view's context is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        }
                    };
                    spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Both passes may mark spans on the same text. Matches cannot overlap, because the
                // two schemes differ in the characters they share.
                Pattern pattern1 = Pattern.compile("https://trading-app.example/disclaimer");
                Matcher matcher1 = pattern1.matcher(spannableString);
                while (matcher1.find()) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), DisclaimerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        }
                    };
                    spannableString.setSpan(clickableSpan, matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txtNote.setText(spannableString);
                holder.txtNote.setClickable(true);
                // Without LinkMovementMethod the TextView does not pass taps to the
                // ClickableSpans, and the links would be styled but dead.
                holder.txtNote.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.txtCreatedAtNotes.setVisibility(View.VISIBLE);
                holder.txtCreatedAt.setVisibility(View.GONE);

                // txtNoteBuy is hidden here because in this branch the note text is shown in
                // txtNote.
                holder.txtNoteBuy.setVisibility(View.GONE);

                // In this branch the styled timestamp goes into txtCreatedAtNotes, the view made
                // visible above, not txtCreatedAt.
                SpannableString spannableString1 = new SpannableString(DataList.get(position).getCreatedAt());
                Pattern pattern2 = Pattern.compile("Investing");
                Matcher matcher2 = pattern2.matcher(spannableString1);
                while (matcher2.find()) {
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Pattern pattern3 = Pattern.compile("ZalvoBex");
                Matcher matcher3 = pattern3.matcher(spannableString1);
                while (matcher3.find()) {
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Pattern pattern4 = Pattern.compile("SwingTrader");
                Matcher matcher4 = pattern4.matcher(spannableString1);
                while (matcher4.find()) {
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), matcher4.start(), matcher4.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher4.start(), matcher4.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txtCreatedAtNotes.setText(spannableString1);
            } else {
                // Non-"Note" actions with a note keep the timestamp in txtCreatedAt, as in the
                // empty-note case.
                SpannableString spannableString2 = new SpannableString(DataList.get(position).getCreatedAt());
                Pattern pattern1 = Pattern.compile("Investing");
                Matcher matcher1 = pattern1.matcher(spannableString2);
                while (matcher1.find()) {
                    spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Pattern pattern2 = Pattern.compile("ZalvoBex");
                Matcher matcher2 = pattern2.matcher(spannableString2);
                while (matcher2.find()) {
                    spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher2.start(), matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Pattern pattern3 = Pattern.compile("SwingTrader");
                Matcher matcher3 = pattern3.matcher(spannableString2);
                while (matcher3.find()) {
                    spannableString2.setSpan(new StyleSpan(Typeface.BOLD), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#606060")), matcher3.start(), matcher3.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txtCreatedAt.setText(spannableString2);

                holder.txtNote.setVisibility(View.GONE);
                holder.txtCreatedAtNotes.setVisibility(View.GONE);
                holder.txtCreatedAt.setVisibility(View.VISIBLE);
                holder.txtNoteBuy.setVisibility(View.VISIBLE);
                // The note is set as plain text with no link handling, so any address in it stays
                // plain text here.
                holder.txtNoteBuy.setText(DataList.get(position).getNote());
            }
        }

        // Watchlist and Buy show a buy price or range and a max size but no profit figures. Hold
        // and Sell show profits. Any other action hides the buy/sell block and the next arrow.
        if (DataList.get(position).getAction().equals("Watchlist") || DataList.get(position).getAction().equals("Buy")) {
            holder.txtProfitBottom.setVisibility(View.GONE);
            holder.txtProfitTop.setVisibility(View.GONE);

            holder.layoutBuySell.setVisibility(View.VISIBLE);
            holder.imgNext.setVisibility(View.VISIBLE);

            holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
            holder.txtMaxSize.setVisibility(View.VISIBLE);

            // getBottomBuyPrice() returns an object compared with equals, so equal values print
            // once: 1000 and 1000 give " 1.000", while 1000 and 1050 give " 1.000-1.050".
            if (DataList.get(position).getBottomBuyPrice().equals(DataList.get(position).getTopBuyPrice())) {
                holder.txtPrice.setText(" " + formatRp.format(DataList.get(position).getBottomBuyPrice()));
            } else {
                holder.txtPrice.setText(" " + formatRp.format(DataList.get(position).getBottomBuyPrice()) + "-" + formatRp.format(DataList.get(position).getTopBuyPrice()));
            }
            // Watchlist rows never show a stop-loss. Buy rows first make it visible, then hide it
            // again for either listed type or for a zero stop-loss.
            if (DataList.get(position).getAction().equals("Watchlist")) {
                holder.txtCategory.setText("Watch at");
                holder.txtStopLoss.setVisibility(View.GONE);
            } else if (DataList.get(position).getAction().equals("Buy")) {
                holder.txtCategory.setText("Beli");
                holder.txtStopLoss.setVisibility(View.VISIBLE);
                // For these two type values the stop-loss is always hidden, whatever getStopLoss()
                // returns.
                if (DataList.get(position).getType().equals("Investing") || DataList.get(position).getType().equals("Jangka Panjang")) {
                    holder.txtStopLoss.setVisibility(View.GONE);
                } else {
                    // Zero means no stop-loss was given, so the view is hidden instead of reading
                    // "Stoploss 0".
                    if (DataList.get(position).getStopLoss() == 0) {
                        holder.txtStopLoss.setVisibility(View.GONE);
                    } else {
                        holder.txtStopLoss.setVisibility(View.VISIBLE);
                        holder.txtStopLoss.setText("Stoploss " + formatRp.format(DataList.get(position).getStopLoss()));
                    }
                }
            }
            // The max size is added to the text without formatting, so it prints as getMaxBuy()
            // converts to text, followed by "%".
            holder.txtMaxSize.setText("Max Size " + DataList.get(position).getMaxBuy() + "%");
        } else {
            if (DataList.get(position).getAction().equals("Hold")) {
                holder.txtProfitBottom.setVisibility(View.VISIBLE);
                holder.txtProfitTop.setVisibility(View.VISIBLE);

                holder.layoutBuySell.setVisibility(View.VISIBLE);
                holder.imgNext.setVisibility(View.VISIBLE);

                holder.txtMaxSize.setVisibility(View.VISIBLE);

                // Colour from the signs of the two profits: both negative gives #FF7A80; bottom
                // and top both at least zero with one of them positive gives #10BAAF; mixed signs,
                // or both zero, give #1974BB. For example, bottom 4.5 and top -1.2 give #1974BB.
                if (DataList.get(position).getProfitFromBottomPrice() < 0) {
                    if (DataList.get(position).getProfitFromTopPrice() < 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#FF7A80"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#FF7A80"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#FF7A80"));
                    } else if (DataList.get(position).getProfitFromTopPrice() >= 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    }
                } else if (DataList.get(position).getProfitFromBottomPrice() == 0) {
                    if (DataList.get(position).getProfitFromTopPrice() > 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#10BAAF"));
                    } else {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    }
                } else if (DataList.get(position).getProfitFromBottomPrice() > 0) {
                    if (DataList.get(position).getProfitFromTopPrice() < 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    } else {
                        holder.txtStock.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#10BAAF"));
                    }
                }

                // Same range rule as for buy rows, with " di " before it: 1000 to 1050 gives " di
                // 1.000-1.050".
                if (DataList.get(position).getBottomBuyPrice().equals(DataList.get(position).getTopBuyPrice())) {
                    holder.txtPrice.setText(" di " + formatRp.format(DataList.get(position).getBottomBuyPrice()));
                } else {
                    holder.txtPrice.setText(" di " + formatRp.format(DataList.get(position).getBottomBuyPrice()) + "-" + formatRp.format(DataList.get(position).getTopBuyPrice()));
                }
                // Both percentages use one decimal: -3.47 shows as "-3,5%".
                holder.txtProfitBottom.setText(formatPercent.format(DataList.get(position).getProfitFromBottomPrice()) + "%");
                holder.txtProfitTop.setText(formatPercent.format(DataList.get(position).getProfitFromTopPrice()) + "%");

                holder.txtCategory.setText("Terbeli");
                holder.txtMaxSize.setText("Max Size " + DataList.get(position).getMaxBuy() + "%");

                // The stop-loss rule here matches the Buy branch: hidden for either listed type or
                // a zero value, otherwise shown with formatRp.
                if (DataList.get(position).getType().equals("Investing") || DataList.get(position).getType().equals("Jangka Panjang")) {
                    holder.txtStopLoss.setVisibility(View.GONE);
                } else {
                    if (DataList.get(position).getStopLoss() == 0) {
                        holder.txtStopLoss.setVisibility(View.GONE);
                    } else {
                        holder.txtStopLoss.setVisibility(View.VISIBLE);
                        holder.txtStopLoss.setText("Stoploss " + formatRp.format(DataList.get(position).getStopLoss()));
                    }
                }
            } else if (DataList.get(position).getAction().equals("Sell")) {
                // Sell rows show a single sell price and the two profits, but neither max size nor
                // stop-loss.
                holder.txtProfitBottom.setVisibility(View.VISIBLE);
                holder.txtProfitTop.setVisibility(View.VISIBLE);

                holder.layoutBuySell.setVisibility(View.VISIBLE);
                holder.imgNext.setVisibility(View.VISIBLE);

                // Only getSellPrice() is shown here, so the buy range is not part of a sold row.
                holder.txtPrice.setText(" di " + formatRp.format(DataList.get(position).getSellPrice()));
                holder.txtCategory.setText("Terjual");
                holder.txtMaxSize.setVisibility(View.GONE);
                holder.txtStopLoss.setVisibility(View.GONE);

                // Same six-way colour table as the Hold branch, applied to the stock name and both
                // profit views.
                if (DataList.get(position).getProfitFromBottomPrice() < 0) {
                    if (DataList.get(position).getProfitFromTopPrice() < 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#FF7A80"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#FF7A80"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#FF7A80"));
                    } else if (DataList.get(position).getProfitFromTopPrice() >= 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    }
                } else if (DataList.get(position).getProfitFromBottomPrice() == 0) {
                    if (DataList.get(position).getProfitFromTopPrice() > 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#10BAAF"));
                    } else {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    }
                } else if (DataList.get(position).getProfitFromBottomPrice() > 0) {
                    if (DataList.get(position).getProfitFromTopPrice() < 0) {
                        holder.txtStock.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#1974BB"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#1974BB"));
                    } else {
                        holder.txtStock.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitTop.setTextColor(Color.parseColor("#10BAAF"));
                        holder.txtProfitBottom.setTextColor(Color.parseColor("#10BAAF"));
                    }
                }
                holder.txtProfitBottom.setText(formatPercent.format(DataList.get(position).getProfitFromBottomPrice()) + "%");
                holder.txtProfitTop.setText(formatPercent.format(DataList.get(position).getProfitFromTopPrice()) + "%");
            } else {
                // Only the buy/sell block and the arrow are changed here. Stock colour, profit
                // visibility and note views keep whatever the branches above set.
                holder.layoutBuySell.setVisibility(View.GONE);
                holder.imgNext.setVisibility(View.GONE);
            }
        }

        // getStock() must be non-null. toUpperCase() uses the default locale, so "abcd" becomes
        // "ABCD".
        holder.txtStock.setText(DataList.get(position).getStock().toUpperCase());

        // The listener is set again on every bind and reads the position captured at bind time,
        // unlike the row listener in ViewHolder, which asks for the layout position when tapped.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no category the callback gets an empty action and the status "new",
                // whatever the record holds.
                if (category.equals("")) {
                    if (DataList.get(position).getAction().equals("Watchlist") || DataList.get(position).getAction().equals("Buy") || DataList.get(position).getAction().equals("Hold") || DataList.get(position).getAction().equals("Sell")) {
                        notifyDataSetChanged();
                        itemListener.recyclerViewModal(view, DataList.get(position).getIdParent(), "", "new");
                    }
                } else {
                    // Rows with other actions, such as "Note", ignore the tap. The adapter is
                    // refreshed before the listener is called.
                    if (DataList.get(position).getAction().equals("Watchlist") || DataList.get(position).getAction().equals("Buy") || DataList.get(position).getAction().equals("Hold") || DataList.get(position).getAction().equals("Sell")) {
                        notifyDataSetChanged();
                        // An empty status is sent as "new", so the listener never gets an empty
                        // status from this branch.
                        if (DataList.get(position).getStatus().equals("")) {
                            itemListener.recyclerViewModal(view, DataList.get(position).getIdParent(), DataList.get(position).getAction(), "new");
                        } else {
                            itemListener.recyclerViewModal(view, DataList.get(position).getIdParent(), DataList.get(position).getAction(), DataList.get(position).getStatus());
                        }
                    }
                }
            }
        });

        // The badge shows only for the exact status "new". Every other value, including "", hides
        // it.
        if (DataList.get(position).getStatus().equals("new")) {
            holder.imgNew.setVisibility(View.VISIBLE);
        } else {
            holder.imgNew.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the list can be set to null without the bind code ever
        // being called.
        return (DataList != null) ? DataList.size() : 0;
    }

    /**
     * Not static, so its click handler can reach DataList, category and notifyDataSetChanged of
     * the adapter that created it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNote, txtCreatedAt, txtCreatedAtNotes, txtStock, txtCategory, txtPrice, txtStopLoss, txtMaxSize, txtProfitTop, txtProfitBottom, txtNoteBuy, txtStockNew;
        private ImageView imgNext, imgNew;
        private LinearLayout layoutBuySell;
        private CardView cardNew;

        /**
         * Each view id must exist in the row layout used by onCreateViewHolder, or the field stays
         * null and the bind code fails when it uses it.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtNote = itemView.findViewById(R.id.txt_note);
            txtCreatedAt = itemView.findViewById(R.id.txt_created_at);
            txtCreatedAtNotes = itemView.findViewById(R.id.txt_created_at_notes);
            txtStock = itemView.findViewById(R.id.txt_stock);
            txtCategory = itemView.findViewById(R.id.txt_category);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtStopLoss = itemView.findViewById(R.id.txt_stop_loss);
            txtMaxSize = itemView.findViewById(R.id.txt_max_size);
            txtProfitTop = itemView.findViewById(R.id.txt_profit_top);
            txtProfitBottom = itemView.findViewById(R.id.txt_profit_bottom);
            layoutBuySell = itemView.findViewById(R.id.layout_buy_sell);
            imgNext = itemView.findViewById(R.id.img_next);
            txtNoteBuy = itemView.findViewById(R.id.txt_note_buy);
            txtStockNew = itemView.findViewById(R.id.txt_stock_new);
            cardNew = itemView.findViewById(R.id.card_new);
            imgNew = itemView.findViewById(R.id.img_new);

            // Set once per holder, not once per bind. It reads the record through
            // getLayoutPosition() at tap time, so the record it uses is the one shown in that
            // position when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This mirrors the arrow listener: with no category, only the parent id is
                    // sent, with an empty action and the status "new".
                    if (category.equals("")) {
                        if (DataList.get(getLayoutPosition()).getAction().equals("Watchlist") || DataList.get(getLayoutPosition()).getAction().equals("Buy") || DataList.get(getLayoutPosition()).getAction().equals("Hold") || DataList.get(getLayoutPosition()).getAction().equals("Sell")) {
                            notifyDataSetChanged();
                            itemListener.recyclerViewModal(view, DataList.get(getLayoutPosition()).getIdParent(), "", "new");
                        }
                    } else {
                        // The same four actions are accepted here as for the arrow. An empty
                        // status is replaced by "new" before the listener is called.
                        if (DataList.get(getLayoutPosition()).getAction().equals("Watchlist") || DataList.get(getLayoutPosition()).getAction().equals("Buy") || DataList.get(getLayoutPosition()).getAction().equals("Hold") || DataList.get(getLayoutPosition()).getAction().equals("Sell")) {
                            notifyDataSetChanged();
                            if (DataList.get(getLayoutPosition()).getStatus().equals("")) {
                                itemListener.recyclerViewModal(view, DataList.get(getLayoutPosition()).getIdParent(), DataList.get(getLayoutPosition()).getAction(), "new");
                            } else {
                                itemListener.recyclerViewModal(view, DataList.get(getLayoutPosition()).getIdParent(), DataList.get(getLayoutPosition()).getAction(), DataList.get(getLayoutPosition()).getStatus());
                            }
                        }
                    }
                }
            });
        }
    }
}
