/*
 * Shows one Q&A entry whose id and title come from the launching intent. fetchData picks a
 * freemium or full Retrofit client based on the stored membership flag and requests the entry
 * asynchronously. On success it fills the header and renders the HTML body in a WebView, whose
 * client sends tapped links to in-app screens or a browser. On failure it shows an offline panel
 * with retry. Error bodies are matched by their message text, and session errors clear the stored
 * login. Page scripts reach WebAppInterface, which can swap the main layout for a full-screen
 * chart that the back key dismisses.
 */
package id.zalvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.zalvobex.app.models.Category;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.interfaces.QnaFaqDetailInterface;
import id.zalvobex.app.rest.responses.QnaFaqDetailResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QnaFaqDetailActivity extends BaseActivity
{
	private static final String TAG = "QnaFaqDetailActivity";

	private TextView txtTitle, txtContent;
	private ImageView banner, toolbarBackArrow, share, bookmark, chartImage;
	private LinearLayout layoutBackArrow, layoutOffline, layoutImage, layoutUtama;
	private LinearLayout btnRetry;
	/**
	 * faq_id stays 0 when the intent carries no id. retryCount only grows, once per tap on the
	 * retry button.
	 */
	private Integer faq_id = 0, retryCount = 0, check = 0;
	private String faq_title = "";
	/**
	 * Filled from the first category of a successful response.
	 */
	private String categoryName = "";
	private WebView mWebView;
	private ProgressBar progressBar;
	private TextView toolbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qna_faq_detail);

		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarBackArrow = (ImageView) findViewById(R.id.toolbar_back_arrow);
		layoutBackArrow = (LinearLayout) findViewById(R.id.layout_back_arrow);
		layoutBackArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtContent = (TextView) findViewById(R.id.txt_content);
		banner = (ImageView) findViewById(R.id.read_banner);
		share = (ImageView) findViewById(R.id.share);
		bookmark = (ImageView) findViewById(R.id.bookmark);
		mWebView = (WebView) findViewById(R.id.web_view_content);
		layoutOffline = (LinearLayout) findViewById(R.id.layout_offline);
		btnRetry = (LinearLayout) findViewById(R.id.btn_retry);
		layoutImage = (LinearLayout) findViewById(R.id.layout_image);
		layoutUtama = (LinearLayout) findViewById(R.id.layout_utama);
		chartImage = (ImageView) findViewById(R.id.chart_image);
		// Both icons start hidden, so their listeners below only fire if something makes them
		// visible again.
		bookmark.setVisibility(View.GONE);
		share.setVisibility(View.GONE);

		faq_id = getIntent().getIntExtra("faq_id",0);
		faq_title = getIntent().getStringExtra("faq_title");

		// A null or empty title falls back to the generic Q&A navigation string for the toolbar.
		if(faq_title != null && !faq_title.equals(""))
		{
			toolbarTitle.setText(faq_title);
		}
		else
		{
			toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Consuming every long press, together with setLongClickable(false), keeps the WebView
		// from starting text selection or a context menu.
		mWebView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				return true;
			}
		});

		mWebView.setLongClickable(false);

		btnRetry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The offline panel is hidden before refetching; onFailure shows it again if the
				// retry also fails.
				retryCount = retryCount + 1;
				layoutOffline.setVisibility(View.GONE);
				fetchData();
			}
		});

		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				String shareBody = "Aku baru aja tanya " + faq_title + " di STOCKAPP.\nYuk mulai tanya di STOCKAPP.\nDownload di https://stockapp.example";

				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Q&A");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

				startActivity(Intent.createChooser(sharingIntent, "Share"));
			}
		});

		bookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// The first fetch runs only after every view and listener is wired, because the callbacks
		// touch those views.
		fetchData();
	}

	private void fetchData()
	{
		// The spinner is hidden again in onPageFinished, in the non-200 branch, or in onFailure.
		progressBar.setVisibility(View.VISIBLE);

		QnaFaqDetailInterface mService;
		// Only the exact string "false" selects the freemium client; any other stored value uses
		// the full client.
		if(getStatusMembership(getApplicationContext()).equals("false"))
		{
			mService = BaseApiFreemium.getClient(getApplicationContext()).create(QnaFaqDetailInterface.class);
		}
		else
		{
			mService = BaseApi.getClient(getApplicationContext()).create(QnaFaqDetailInterface.class);
		}
		// Sends the entry id, the stored access token and two JSON media-type strings to the
		// request method.
		Call<QnaFaqDetailResponse> getResponseCall = mService.getQnaFaqDetailData(faq_id, getAccessToken(getBaseContext()), "application/json", "application/json");

		// enqueue runs the call in the background, and Retrofit on Android delivers these
		// callbacks on the main thread, so views can be updated directly.
		getResponseCall.enqueue(new Callback<QnaFaqDetailResponse>()
		{
			@Override
			public void onResponse(Call<QnaFaqDetailResponse> call, Response<QnaFaqDetailResponse> response)
			{
				// Only exactly 200 counts as success; every other code goes to the error branch.
				if (response.code() == 200)
				{
					Log.i(TAG, "onResponse: " + response.body());

					// Expects at least one category; the first one supplies both categoryName and
					// the meta line.
					categoryName =response.body().getData().getCategories().get(0).getName();
					txtTitle.setText(response.body().getData().getName());
					// For example, category "Basics" with counter 12 gives "Basics - 12 x dibaca".
					txtContent.setText(response.body().getData().getCategories().get(0).getName() + " - " + response.body().getData().getCounter() + " x dibaca");

					// JavaScript and the appInterface bridge are set before loadDataWithBaseURL,
					// so scripts in the loaded HTML can call appInterface.postMessage.
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.addJavascriptInterface(new WebAppInterface(getBaseContext()),"appInterface");
					mWebView.loadDataWithBaseURL("", response.body().getData().getContent(), "text/html", "UTF-8", "");

					// A bookmarked entry gets a grey tint; otherwise any earlier tint is cleared.
					if (response.body().getData().getBookmark())
					{
						bookmark.setColorFilter(Color.rgb(128,128,128));
					}
					else
					{
						bookmark.clearColorFilter();
					}

					// Installed after the load starts; the spinner still clears because
					// onPageFinished is reported for the loaded page.
					mWebView.setWebViewClient(new android.webkit.WebViewClient() {

						@Override
						public void onPageFinished(WebView view, String url) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,final String url) {
							// The five disclaimer address variants, with or without scheme and
							// "www", all open DisclaimerActivity.
							if (url.equals("http://stockapp.example/disclaimer")) {
								Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else if (url.equals("https://stockapp.example/disclaimer")) {
								Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else if (url.equals("http://www.stockapp.example/disclaimer")) {
								Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else if (url.equals("https://www.stockapp.example/disclaimer")) {
								Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else if (url.equals("stockapp.example/disclaimer")) {
								Intent intent = new Intent(getBaseContext(), DisclaimerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else {
								String path = "";
								String pathNew = "";
								URL u = null;
								try {
									u = new URL(url);
									path = u.getPath();
									pathNew = path.replaceFirst("/", "");
								} catch (MalformedURLException e) {
									e.printStackTrace();
								}

								Log.i(TAG, "path: "+path);
								Log.i(TAG, "pathNew: "+pathNew);

								if (pathNew.startsWith("detailanalyst")) {
									// Non-members are sent to the upgrade screen instead of the
									// analysis.
									if (getStatusMembership(getApplicationContext()).equals("false")) {
										Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} else {
										// Splitting "detailanalyst/42" on the prefix gives ["",
										// "42"], so index 1 holds the id.
										String[] analysis = pathNew.split("detailanalyst/");
										int analysId;
										try {
											analysId = Integer.parseInt(analysis[1]);
										} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
											Log.i(TAG, "invalid path: " + pathNew);
											return true;
										}

										Intent intent = new Intent(view.getContext(), AnalysisDetailActivity.class);
										intent.putExtra("analysis_id", analysId);
										intent.putExtra("analysis_title", "");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}

								} else if (pathNew.startsWith("detailcontent")) {
									// Same split-and-parse as analysis links; here there is no
									// membership check.
									String[] content = pathNew.split("detailcontent/");
									int contentId;
									try {
										contentId = Integer.parseInt(content[1]);
									} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
										Log.i(TAG, "invalid path: " + pathNew);
										return true;
									}

									Intent intent = new Intent(view.getContext(), EducationDetailActivity.class);
									intent.putExtra("education_id", contentId);
									intent.putExtra("education_title", "");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} else {
									// Any other link is handed to whatever external app handles
									// ACTION_VIEW for that URI.
									Uri webpage = Uri.parse(url);
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
									startActivity(browserIntent);
								}
							}

							return true;
						}
					});
				}
				else
				{
					progressBar.setVisibility(View.GONE);

					try
					{
						// The error body is read as JSON, and its "message" field selects the
						// reaction. IO or JSON failures are only printed, leaving the spinner
						// hidden and no dialog.
						JSONObject obj = new JSONObject(response.errorBody().string());
						String errorMessage = obj.getString("message");

						// A "Not Allowed" prefix is treated as a session opened elsewhere:
						// confirming clears the session and returns to login.
						if (errorMessage.startsWith("Not Allowed"))
						{
							// Each dialog is guarded by isFinishing, because the response can
							// arrive after the activity has started closing.
							if(!isFinishing())
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(QnaFaqDetailActivity.this);
								builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										SharedPreferences sessionPreferences = getSharedPreferences(getApplicationContext());
										SharedPreferences.Editor editor = sessionPreferences.edit();

										// In SharedPreferences, putString with null removes the
										// key, so these lines drop the stored session.
										editor.putString("access_token", null);
										editor.putString("user_id", null);
										editor.putString("user_fullname", null);
										editor.putString("user_email", null);
										editor.putString("WebSocketConnect", null);
										// apply writes asynchronously. The cleared values are
										// already visible in memory before LoginActivity starts.
										editor.apply();

										finish();
										// unsubscribeAll runs after finish() is requested and
										// before login is launched.
										unsubscribeAll();

										Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
										startActivity(intent);
									}
								});
								builder.show();
							}
						}
						else if (errorMessage.equals("not membership/membership is expired"))
						{
							if(!isFinishing())
							{
								// If the local flag already says non-member, the user goes
								// straight to the upgrade screen. Otherwise the server message is
								// shown, and confirming logs out like the session cases.
								if (getStatusMembership(getApplicationContext()).equals("false"))
								{
									Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
									startActivity(intent);
								}
								else
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(QnaFaqDetailActivity.this);
									builder.setMessage(errorMessage);
									builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											SharedPreferences sessionPreferences = getSharedPreferences(getApplicationContext());
											SharedPreferences.Editor editor = sessionPreferences.edit();

											editor.putString("access_token", null);
											editor.putString("user_id", null);
											editor.putString("user_fullname", null);
											editor.putString("user_email", null);
											editor.putString("WebSocketConnect", null);
											editor.apply();

											finish();
											unsubscribeAll();

											Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
											startActivity(intent);
										}
									});
									builder.show();
								}
							}
						}
						else if (errorMessage.equals("crypto/rsa: verification error"))
						{
							if(!isFinishing())
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(QnaFaqDetailActivity.this);
								builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										SharedPreferences sessionPreferences = getSharedPreferences(getApplicationContext());
										SharedPreferences.Editor editor = sessionPreferences.edit();

										editor.putString("access_token", null);
										editor.putString("user_id", null);
										editor.putString("user_fullname", null);
										editor.putString("user_email", null);
										editor.putString("WebSocketConnect", null);
										editor.apply();

										finish();
										unsubscribeAll();

										Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
										startActivity(intent);
									}
								});
								builder.show();
							}
						}
						else
						{
							// Any other message is shown as-is, and OK only dismisses the dialog.
							if(!isFinishing())
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(QnaFaqDetailActivity.this);
								builder.setMessage(errorMessage);
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
									}
								});
								builder.show();
							}
						}
					}
					catch (IOException e) {
						e.printStackTrace();
					}
					catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(Call<QnaFaqDetailResponse> call, Throwable t)
			{
				// Covers network errors and unreadable responses; the offline panel's retry button
				// calls fetchData again.
				Log.i(TAG, "Failed");

				progressBar.setVisibility(View.GONE);
				layoutOffline.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes the inline chart overlay and restores the main layout; only a second
		// back finishes the activity.
		if (layoutImage.getVisibility() == View.VISIBLE)
		{
			layoutImage.setVisibility(View.GONE);
			layoutUtama.setVisibility(View.VISIBLE);
		}
		else
		{
			finish();
		}
	}

	/**
	 * Registered on the WebView as "appInterface". The constructor's context argument is not
	 * stored.
	 */
	public class WebAppInterface {
		WebAppInterface(Context c) {

		}

		/** Data URIs are shown inline as a chart image; anything else opens ImageActivity. */
		@JavascriptInterface
		public void postMessage(String message) {
			// Bridge calls arrive on a WebView background thread, so view changes for the inline
			// chart go through runOnUiThread.
			if (message.startsWith("data:")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// For "data:image/png;base64,<payload>", the text after the first comma is
						// decoded; a message with no comma fails at index 1.
						byte[] decodedString = Base64.decode(message.split(",")[1].getBytes(), Base64.DEFAULT);;
						Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
						chartImage.setImageBitmap(decodedByte);

						// The chart layer and the main layout are toggled as a pair, and
						// onBackPressed reverses the toggle.
						layoutImage.setVisibility(View.VISIBLE);
						layoutUtama.setVisibility(View.GONE);
					}
				});
			}
			else
			{

				// Any non-data message is passed unchanged as the "image" extra to ImageActivity.
				Intent intent = new Intent(getBaseContext(), ImageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("image", message);
				startActivity(intent);
			}
		}
	}
}
