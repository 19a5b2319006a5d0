/*
 * Shows one question-and-answer thread and lets the user reply with text, or with a photo from the
 * camera or gallery plus a caption. onCreate reads the thread's extras, wires the views and
 * requests page 1 through addDataQnaDetail. A scroll listener then fetches later pages, and each
 * successful send resets the paging fields and reloads page 1. A photo goes through
 * onActivityResult, which stores it as finalFile and opens a preview; sendImageMessage then
 * uploads it and posts the returned URL. retryPosition decides what the offline retry button
 * repeats, and all three requests map server error messages to the same dialogs.
 */
package id.zalvobex.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.adapters.QnaDetailAdapter;
import id.zalvobex.app.models.Media;
import id.zalvobex.app.models.QnaDetail;
import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.BaseApiMedia;
import id.zalvobex.app.rest.interfaces.FileAWSUploadInterface;
import id.zalvobex.app.rest.interfaces.QnaDetailInterface;
import id.zalvobex.app.rest.interfaces.QnaDetailSendMessageInterface;
import id.zalvobex.app.rest.responses.FileAWSUploadResponse;
import id.zalvobex.app.rest.responses.QnaDetailResponse;
import id.zalvobex.app.rest.responses.QnaDetailSendMessageResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RecyclerViewQnaAnalysisListener so that every adapter built in addDataQnaDetail can
 * be handed recyclerViewQnaAnalysis as a method reference, which is how row callbacks reach this
 * activity.
 */
public class QnaDetailActivity extends BaseActivity implements RecyclerViewQnaAnalysisListener {
    /**
     * Request code used twice: for the CAMERA plus WRITE_EXTERNAL_STORAGE permission request and
     * for the capture activity. onRequestPermissionsResult and onActivityResult are separate
     * callbacks, so each can match on it without clashing with the other.
     */
    private static int CAMERA_REQUEST = 1;
    /**
     * Request code for the gallery permission request and the picker activity. onActivityResult
     * matches on it to take the picked image, and onRequestPermissionsResult ignores it, so a
     * grant does not open the picker by itself.
     */
    private static int PICK_FROM_GALLERY = 2;

    private static final String TAG = "QnaDetailActivity";

    private TextView toolbarTitle;
    private ImageView toolbarSearch;
    private ImageView toolbarBackArrow;
    private LinearLayout layoutBackArrow;
    private TextView txtImage;
    private LinearLayout layoutCameraGalery;
    private LinearLayout layoutCamera;
    private LinearLayout layoutGalery;
    private ImageView imgCamera;
    private ImageView imgGalery;
    private CardView btnWaiting;
    private LinearLayout layout_send_message_preview;
    private RecyclerView recyclerViewQnaDetail;
    private QnaDetailAdapter mAdapterQnaDetail;
    /**
     * The single list every adapter here wraps. A page-1 response clears and refills it, later
     * pages append to it, and an analysis entry may be inserted at index 0. Adapters are built on
     * this same object, so changes need only a notify call.
     */
    private ArrayList<QnaDetail> qnaDetailArrayList = new ArrayList<>();
    /**
     * Cleared on each page-1 load that adds the analysis entry, then passed as that entry's media
     * list. The same list object is reused across reloads rather than replaced.
     */
    private ArrayList<Media> mediaArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Content URI of the last camera image after it was written to MediaStore. Set only by the
     * camera branch of onActivityResult, and set to null when the file is too large.
     */
    private Uri tempUri;
    /**
     * The image file that sendImageMessage uploads. onActivityResult sets it for both camera and
     * gallery results and sets it to null when the size check fails, so the preview, and with it
     * the upload, is opened only with a file that passed the check.
     */
    private File finalFile;

    /**
     * last_page holds the server's total page count and current_page the page of the latest
     * successful response. When the two are equal after a response, stop_call_next_page is set and
     * the scroll listener stops asking for more.
     */
    private Integer last_page = 0;
    private Integer current_page = 0;
    private Integer next_page = 0;

    private boolean stop_call_next_page = false;
    /**
     * Highest page number already requested. While a request is in flight, current_page has not
     * advanced yet, so this field keeps repeated scroll events from asking for the same page
     * twice.
     */
    private Integer last_call_page = 1;
    /**
     * Passed as the last_id argument of every load. Every assignment in this class sets it to 0.
     */
    private Integer offset = 0;
    /**
     * Thread id from the launching intent. It is sent both as the query id when loading and as
     * parent_id when posting a reply.
     */
    private Integer qa_id = 0;

    private LinearLayout layoutPreview;
    private TextView txt_close_preview;
    private TextView txt_message_preview;
    private ImageView img_preview;

    private LinearLayout layoutSendMessage;
    private LinearLayout layoutWaiting;
    private EditText txtMessage;
    private CardView cardSendMessage;
    private TextView txtWaiting;
    private LinearLayout layoutOffline;
    private LinearLayout btnRetry;
    private String qa_title = "";
    private String qa_status = "";
    /**
     * Tells the retry button what to repeat: "SendMessage", "SendMessageImage", or "" for a
     * reload. Each request sets it just before enqueueing. addDataQnaDetail resets it to "", so if
     * the reload after a successful send fails, retry repeats the reload rather than sending the
     * message again.
     */
    private String retryPosition = "";
    private Integer lastId = 0;
    /**
     * Zero, used as the starting value of retryCount and analysis_id. Field initializers run in
     * textual order, so it already holds 0 when those two read it.
     */
    private Integer check = 0;
    private Integer retryCount = check;
    /**
     * Holds the uploaded file's URL between the upload and the message post. It is cleared after a
     * successful post and when the preview is closed.
     */
    private String media = "";
    /**
     * Passed back to QuestionHistoryActivity and on to Qna2DetailMyQuestionActivity. A missing
     * extra is replaced with "" in onCreate, so later putExtra calls never send null.
     */
    private String code = "";

    /**
     * Set from the last row with a nonzero analysis id on a page-1 load. No reload resets it, so
     * once a nonzero id has been seen, each later page-1 load with data adds the analysis entry
     * again.
     */
    private Integer analysis_id = check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_detail);

        progressBar = findViewById(R.id.progress_bar);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarBackArrow = findViewById(R.id.toolbar_back_arrow);
        layoutBackArrow = findViewById(R.id.layout_back_arrow);
        txtImage = findViewById(R.id.txt_image);
        layoutCameraGalery = findViewById(R.id.layout_camera_galery);
        layoutCamera = findViewById(R.id.layout_camera);
        layoutGalery = findViewById(R.id.layout_galery);
        imgCamera = findViewById(R.id.img_camera);
        imgGalery = findViewById(R.id.img_galery);
        btnWaiting = findViewById(R.id.btn_waiting);

        layoutPreview = findViewById(R.id.layout_preview);
        txt_close_preview = findViewById(R.id.txt_close_preview);
        img_preview = findViewById(R.id.img_preview);
        txt_message_preview = findViewById(R.id.txt_message_preview);
        layout_send_message_preview = findViewById(R.id.layout_send_message_preview);

        recyclerViewQnaDetail = findViewById(R.id.rv_qna);

        layoutSendMessage = findViewById(R.id.layout_send_message);
        layoutWaiting = findViewById(R.id.layout_waiting);
        txtMessage = findViewById(R.id.txt_message);
        cardSendMessage = findViewById(R.id.card_send_message);
        txtWaiting = findViewById(R.id.txt_waiting);
        layoutOffline = findViewById(R.id.layout_offline);
        btnRetry = findViewById(R.id.btn_retry);

        // Leaves by explicitly starting the history screen with code and finishing, rather than by
        // popping the back stack. onActivityResult disables this view while a photo preview is
        // open.
        layoutBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), QuestionHistoryActivity.class);
                intent.putExtra("code",code);
                startActivity(intent);
                finish();
            }
        });

        btnWaiting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts only when the waiting bar reads "Tanya Lagi", which addDataQnaDetail sets
                // for a closed thread. With "Menunggu Dibalas" showing, a tap does nothing. This
                // activity is not finished here, so it stays under the opened screen.
                if (txtWaiting.getText().toString().equals("Tanya Lagi")) {
                    SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                    // positionRefreshQna is written as "0" and applied before the new screen
                    // starts. The extras ask it to open its Qna fragment with position -1 and to
                    // return to History.
                    sharedPref.putString("positionRefreshQna", "0");
                    sharedPref.apply();
                    Intent intent = new Intent(getApplicationContext(), Qna2DetailMyQuestionActivity.class);
                    intent.putExtra("fragment_active","Qna");
                    intent.putExtra("position_active_qna",-1);
                    intent.putExtra("code",code);
                    intent.putExtra("back_to","History");
                    startActivity(intent);
                }
            }
        });

        layoutCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Capture starts only when both CAMERA and WRITE_EXTERNAL_STORAGE are held. If
                // either is missing, both are requested under CAMERA_REQUEST, and
                // onRequestPermissionsResult starts the capture once both are granted.
                if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
                } else {
                    if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
                    } else {
                        // No EXTRA_OUTPUT is supplied, so the camera app returns only a small
                        // bitmap in the "data" extra. onActivityResult reads that bitmap and
                        // writes it to MediaStore itself.
                        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(captureIntent, CAMERA_REQUEST);
                    }
                }
            }
        });

        // Same flow as layoutCamera, so the icon and its surrounding layout behave alike; a change
        // to one should be made to both.
        imgCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
                } else {
                    if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
                    } else {
                        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(captureIntent, CAMERA_REQUEST);
                    }
                }
            }
        });

        layoutGalery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QnaDetailActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
                } else {
                    if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, PICK_FROM_GALLERY);
                    }
                }
            }
        });

        imgGalery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QnaDetailActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
                } else {
                    if (ContextCompat.checkSelfPermission(QnaDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(QnaDetailActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_FROM_GALLERY);
                    } else {
                        // Unlike the layout's picker, this one targets the external image
                        // collection directly. Both return through the PICK_FROM_GALLERY branch of
                        // onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_FROM_GALLERY);
                    }
                }
            }
        });

        layout_send_message_preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // sendImageMessage checks that the caption is not empty before anything is
                // uploaded.
                sendImageMessage();
            }
        });

        txt_close_preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Discards the caption and any stored media URL and hides the preview and panel.
                // It re-enables the five controls that onActivityResult and sendImageMessage
                // disable. finalFile is left as it is; the next pick replaces it before the
                // preview can reopen.
                txtMessage.setText("");
                txt_message_preview.setText("");
                media = "";
                layoutPreview.setVisibility(View.GONE);
                layoutCameraGalery.setVisibility(View.GONE);
                cardSendMessage.setEnabled(true);
                txtMessage.setEnabled(true);
                layoutBackArrow.setEnabled(true);
                layout_send_message_preview.setEnabled(true);
                txt_message_preview.setEnabled(true);
            }
        });

        txtImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the camera/gallery panel. A touch on the list also hides it, through the
                // interceptor below.
                if (layoutCameraGalery.getVisibility() == View.VISIBLE) {
                    layoutCameraGalery.setVisibility(View.GONE);
                } else {
                    layoutCameraGalery.setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerViewQnaDetail.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true claims the touch for this listener's no-op onTouchEvent, so the
                // list ignores touches while the preview covers it. Otherwise any touch on the
                // list closes the camera/gallery panel and the touch still reaches the list.
                if (layoutPreview.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    layoutCameraGalery.setVisibility(View.GONE);
                    return false;
                }
            }
        });

        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit as layoutBackArrow. This view is not among the controls disabled while
                // the preview is open.
                Intent intent = new Intent(getApplicationContext(), QuestionHistoryActivity.class);
                intent.putExtra("code",code);
                startActivity(intent);
                finish();
            }
        });

        // qa_id defaults to 0 when absent. qa_title must be supplied, because equals is called on
        // it next. qa_status may be null, and addDataQnaDetail checks for that before reading it.
        qa_id = getIntent().getIntExtra("qa_id",0);
        qa_title = getIntent().getStringExtra("qa_title");
        qa_status = getIntent().getStringExtra("qa_status");
        code = getIntent().getStringExtra("code");
        if (code == null) {
            code = "";
        }

        // An empty title falls back to the navigation_qna string resource.
        if (qa_title.equals("")) {
            toolbarTitle.setText(getResources().getString(R.string.navigation_qna));
        }else{
            toolbarTitle.setText(qa_title);
        }

        // First load: page 1 with offset 0. Retrofit delivers enqueue callbacks on the main thread
        // after onCreate has returned, so the retry, scroll and send listeners installed below are
        // in place before any response is handled.
        addDataQnaDetail(1,offset);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the offline layout and repeats the request named by retryPosition. An
                // image retry starts again from the upload, not from the message post.
                retryCount++;
                layoutOffline.setVisibility(View.GONE);
                layoutCameraGalery.setVisibility(View.GONE);
                if (retryPosition.equals("SendMessageImage")) {
                    sendImageMessage();
                } else if (retryPosition.equals("SendMessage")) {
                    sendMessage();
                } else {
                    // This path resets all the paging counters, as the reload after a send does
                    // before requesting page 1.
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    offset = 0;
                    addDataQnaDetail(1,offset);
                }
            }
        });

        recyclerViewQnaDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                // The layout manager is installed only in the load callback. With reverseLayout
                // true, the last visible position is the highest index on screen, which sits at
                // the top, so this triggers as the user scrolls up toward older rows.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition() + 1;
                Log.i(TAG, "totalItemCount: " + totalItemCount);
                Log.i(TAG, "lastVisible: " + lastVisible);
                // Worked case: 20 items with the last visible index 16 gives lastVisible 17, and
                // 20 - 17 = 3 ≤ 3, so a load is considered. At index 15 the gap is 4 and nothing
                // happens. Once the last page has arrived, stop_call_next_page blocks it all.
                if ((totalItemCount - lastVisible) <= 3 && !stop_call_next_page) {
                    next_page = current_page + 1;
                    // After page 1, current_page = 1 and last_call_page = 1, so next_page 2 > 1
                    // and page 2 is requested with last_call_page raised to 2. Further scroll
                    // events before that reply compute 2 again, which is not > 2, so no duplicate
                    // is sent. After the reply, current_page = 2 allows page 3.
                    if (next_page > last_call_page) {
                        last_call_page += 1;
                        addDataQnaDetail(next_page,offset);
                    }
                }
            }
        });

        cardSendMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text reply; sendMessage validates the box first.
                sendMessage();
            }
        });

    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the text box as content under parent_id qa_id. Only a 200 counts as success; any other
     * code goes to the message-driven dialogs, and a transport failure shows the offline layout.
     */
    private void sendMessage() {
        if (!validateForm()) {
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("content", txtMessage.getText().toString());
        requestBody.put("parent_id", qa_id);

        Log.i(TAG, "requestBody: " + requestBody);

        progressBar.setVisibility(View.VISIBLE);
        // Set before enqueueing so that if onFailure runs, the retry button re-sends this text.
        // The text box is cleared only on a 200, so the text is still there to resend.
        retryPosition = "SendMessage";

        Call<QnaDetailSendMessageResponse> call = BaseApi.getClient(getApplicationContext()).create(QnaDetailSendMessageInterface.class).postQnaDetailSendMessageData(requestBody, getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QnaDetailSendMessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<QnaDetailSendMessageResponse> call, @NonNull final Response<QnaDetailSendMessageResponse> response) {
                if (response.code() == 200) {
                    txtMessage.setText("");
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(QnaDetailActivity.this, "Kirim pertanyaan berhasil", Toast.LENGTH_LONG).show();
                    // Resets every paging field as the retry reload does, then requests page 1.
                    // The list is rebuilt, the new message appears, and scrolling can load later
                    // pages again from page 2.
                    offset = 0;
                    last_page = 0;
                    current_page = 0;
                    next_page = 0;
                    stop_call_next_page = false;
                    last_call_page = 1;
                    addDataQnaDetail(1,offset);
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Reads "message" from the JSON error body. A body that is not JSON, or
                        // that has no "message" key, throws JSONException, which is only printed
                        // below, leaving the screen as it was with the progress bar hidden.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        // A message starting with "Not Allowed" shows a fixed dialog. Its OK nulls
                        // access_token, user_id, user_fullname, user_email and WebSocketConnect,
                        // applies the change, finishes, calls unsubscribeAll and opens
                        // LoginActivity. The isFinishing check keeps a dialog from being attached
                        // to an activity that is already closing.
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                    sharedPref.putString("access_token", null);
                                    sharedPref.putString("user_id", null);
                                    sharedPref.putString("user_fullname", null);
                                    sharedPref.putString("user_email", null);
                                    sharedPref.putString("WebSocketConnect", null);
                                    sharedPref.apply();
                                    finish();
                                    unsubscribeAll();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder.show();
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            // Any other message is shown as it came, and OK only dismisses the
                            // dialog, leaving the user on this screen.
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<QnaDetailSendMessageResponse> call, @NonNull Throwable e) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Two chained requests. The image is first uploaded through the media client, and only after
     * that call returns 200 is the reply posted with the caption, parent_id and the returned URL.
     * Each step has its own error handling, and its failure shows the offline layout.
     */
    private void sendImageMessage() {
        if (!validateFormImage()) {
            return;
        }

        MultipartBody.Part requestBodyAWS;
        // Builds the "file" form part from finalFile's name and contents, with OkHttp's
        // RequestBody.create(File, MediaType). finalFile must be non-null; onActivityResult opens
        // the preview only after setting it.
        requestBodyAWS = MultipartBody.Part.createFormData("file", finalFile.getName(), RequestBody.create(finalFile, MediaType.parse("multipart/form-data")));

        Log.i(TAG, "requestBodyAWS: " + requestBodyAWS);

        progressBar.setVisibility(View.VISIBLE);
        retryPosition = "SendMessageImage";
        // Disabling the preview's send control and caption stops a second tap from starting
        // another upload while this one runs. They are enabled again by a successful post, by the
        // preview's close button or by back.
        layout_send_message_preview.setEnabled(false);
        txt_message_preview.setEnabled(false);

        Call<FileAWSUploadResponse> call = BaseApiMedia.getClient(getApplicationContext()).create(FileAWSUploadInterface.class).postFileAWSUploadData(requestBodyAWS, getAccessToken(getBaseContext()));
        call.enqueue(new Callback<FileAWSUploadResponse>() {
            @Override
            public void onResponse(@NonNull Call<FileAWSUploadResponse> call, @NonNull final Response<FileAWSUploadResponse> response) {
                if (response.code() == 200) {
                    // The URL is kept in media and also sent directly as the "media" field,
                    // together with the caption as content and qa_id as parent_id.
                    media = response.body().getData().getUrl();
                    Map<String, Object> requestBody = new HashMap<>();
                    requestBody.put("content", txt_message_preview.getText().toString());
                    requestBody.put("parent_id", qa_id);
                    requestBody.put("media", response.body().getData().getUrl());

                    Log.i(TAG, "requestBody: " + requestBody);

                    Call<QnaDetailSendMessageResponse> call2 = BaseApi.getClient(getApplicationContext()).create(QnaDetailSendMessageInterface.class).postQnaDetailSendMessageData(requestBody, getAccessToken(getBaseContext()), "application/json", "application/json");
                    call2.enqueue(new Callback<QnaDetailSendMessageResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<QnaDetailSendMessageResponse> call2, @NonNull final Response<QnaDetailSendMessageResponse> response2) {
                            // On success the screen is reset as the close button does, then the
                            // paging fields are reset and page 1 is reloaded so the image reply
                            // shows up.
                            if (response2.code() == 200) {
                                txtMessage.setText("");
                                txt_message_preview.setText("");
                                media = "";
                                layoutPreview.setVisibility(View.GONE);
                                layoutCameraGalery.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                layoutBackArrow.setEnabled(true);
                                cardSendMessage.setEnabled(true);
                                txtMessage.setEnabled(true);
                                layout_send_message_preview.setEnabled(true);
                                txt_message_preview.setEnabled(true);
                                Toast.makeText(QnaDetailActivity.this, "Kirim pertanyaan berhasil", Toast.LENGTH_LONG).show();
                                offset = 0;
                                last_page = 0;
                                current_page = 0;
                                next_page = 0;
                                stop_call_next_page = false;
                                last_call_page = 1;
                                addDataQnaDetail(1,offset);
                            } else {
                                // The post's error replies map to the same dialogs and logout
                                // steps as in sendMessage. Here the membership-expired branch and
                                // the generic branch have no isFinishing check.
                                progressBar.setVisibility(View.GONE);
                                try {
                                    JSONObject jObjError = new JSONObject(response2.errorBody().string());
                                    String message = jObjError.getString("message");
                                    if (message.startsWith("Not Allowed")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                                    sharedPref.putString("access_token", null);
                                                    sharedPref.putString("user_id", null);
                                                    sharedPref.putString("user_fullname", null);
                                                    sharedPref.putString("user_email", null);
                                                    sharedPref.putString("WebSocketConnect", null);
                                                    sharedPref.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else if (message.equals("not membership/membership is expired")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                                sharedPref.putString("access_token", null);
                                                sharedPref.putString("user_id", null);
                                                sharedPref.putString("user_fullname", null);
                                                sharedPref.putString("user_email", null);
                                                sharedPref.putString("WebSocketConnect", null);
                                                sharedPref.apply();
                                                finish();
                                                unsubscribeAll();
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    } else if (message.equals("crypto/rsa: verification error")) {
                                        if (!isFinishing()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                            builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                                    sharedPref.putString("access_token", null);
                                                    sharedPref.putString("user_id", null);
                                                    sharedPref.putString("user_fullname", null);
                                                    sharedPref.putString("user_email", null);
                                                    sharedPref.putString("WebSocketConnect", null);
                                                    sharedPref.apply();
                                                    finish();
                                                    unsubscribeAll();
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.show();
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                        builder.setMessage(message);
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFailure(@NonNull Call<QnaDetailSendMessageResponse> call2, @NonNull Throwable e) {
                            progressBar.setVisibility(View.GONE);
                            layoutOffline.setVisibility(View.VISIBLE);
                            Log.i(TAG, "Failed");
                        }
                    });
                } else {
                    // The upload's own non-200 replies use the same message handling as the post.
                    // In this branch every dialog is guarded by isFinishing.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<FileAWSUploadResponse> call, @NonNull Throwable e) {
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    /**
     * Fetches one page of the thread: movePage is the page number and last_id the offset. Page 1
     * rebuilds the list, adapter and reply bars, while any other page only appends. Each
     * successful response updates current_page, last_page and stop_call_next_page for the scroll
     * listener.
     */
    private void addDataQnaDetail(final Integer movePage, Integer last_id) {
        progressBar.setVisibility(View.VISIBLE);

        // Set to "" so that a failed load makes the retry button reset the paging fields and
        // request page 1.
        retryPosition = "";

        QnaDetailInterface qnaDetailInterface;
        // A membership status of exactly "false" selects the freemium client; any other string
        // selects the member client. The same test later hides both reply bars.
        if (getStatusMembership(getApplicationContext()).equals("false")) {
            qnaDetailInterface = BaseApiFreemium.getClient(getBaseContext()).create(QnaDetailInterface.class);
        } else {
            qnaDetailInterface = BaseApi.getClient(getBaseContext()).create(QnaDetailInterface.class);
        }

        // Arguments in order: the offset as last_id, the thread id, an empty string, the page,
        // "desc", the access token, and two "application/json" values.
        Call<QnaDetailResponse> call = qnaDetailInterface.getQnaDetailData(last_id, qa_id, "", movePage, "desc", getAccessToken(getBaseContext()), "application/json", "application/json");
        call.enqueue(new Callback<QnaDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<QnaDetailResponse> call, @NonNull final Response<QnaDetailResponse> response) {
                if (response.code() == 200) {
                    if (movePage == 1) {
                        if (qnaDetailArrayList.size() > 0) {
                            qnaDetailArrayList.clear();
                        }
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            qnaDetailArrayList.addAll(response.body().getData());
                        }
                        // Page 1 installs a new adapter and a new reversed LinearLayoutManager
                        // each time, rather than notifying the old one. With reverseLayout true,
                        // index 0 is drawn at the bottom and the view opens there.
                        mAdapterQnaDetail = new QnaDetailAdapter(qnaDetailArrayList, getBaseContext(), QnaDetailActivity.this::recyclerViewQnaAnalysis);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, true);
                        recyclerViewQnaDetail.setLayoutManager(mLayoutManager);
                        recyclerViewQnaDetail.setAdapter(mAdapterQnaDetail);
                        // Freemium users can read the thread but get neither the waiting bar nor
                        // the send bar, so they cannot reply from this screen.
                        if (getStatusMembership(getApplicationContext()).equals("false")) {
                            layoutWaiting.setVisibility(View.GONE);
                            layoutSendMessage.setVisibility(View.GONE);
                        } else {
                            // A thread with no rows shows the send bar so the first reply can be
                            // written.
                            if (response.body().getData().isEmpty()) {
                                layoutWaiting.setVisibility(View.GONE);
                                layoutSendMessage.setVisibility(View.VISIBLE);
                            } else {
                                // The row at index 0 decides the bars. If its role is "Member",
                                // the reply bar is hidden and the waiting bar reads "Menunggu
                                // Dibalas"; any other role shows the send bar.
                                QnaDetail data = response.body().getData().get(0);
                                if (data.getRole().equals("Member")) {
                                    layoutWaiting.setVisibility(View.VISIBLE);
                                    layoutSendMessage.setVisibility(View.GONE);
                                    txtWaiting.setText("Menunggu Dibalas");
                                } else {
                                    layoutWaiting.setVisibility(View.GONE);
                                    layoutSendMessage.setVisibility(View.VISIBLE);
                                }
                                // A "Closed" status on any row overrides the first row's choice:
                                // the waiting bar reads "Tanya Lagi" and qa_status becomes
                                // "Closed". Later rows overwrite analysis_id, so the last nonzero
                                // id wins: ids 3, 0, 5 give 5, and ids 0, 7, 0 give 7.
                                for ( QnaDetail row : response.body().getData() ) {
                                    if (row.getStatus().equals("Closed")) {
                                        layoutWaiting.setVisibility(View.VISIBLE);
                                        layoutSendMessage.setVisibility(View.GONE);
                                        txtWaiting.setText("Tanya Lagi");
                                        qa_status = "Closed";
                                    }

                                    if (row.getAnalysisId() != 0) {
                                        analysis_id = row.getAnalysisId();
                                    }
                                }
                                // The status from the intent, or from the loop above, can also
                                // close the thread. The null check covers an intent that carried
                                // no qa_status.
                                if (qa_status != null) {
                                    if (qa_status.equals("Closed")) {
                                        layoutWaiting.setVisibility(View.VISIBLE);
                                        layoutSendMessage.setVisibility(View.GONE);
                                        txtWaiting.setText("Tanya Lagi");
                                    }
                                }

                                // A nonzero analysis id adds a local entry at index 0, which the
                                // reversed layout draws at the bottom. It is built from the thread
                                // title, the first row's creation time, the shared media list and
                                // the id. notifyDataSetChanged is needed because the list changed
                                // after setAdapter.
                                if (analysis_id != 0) {
                                    if (mediaArrayList.size() > 0) {
                                        mediaArrayList.clear();
                                    }
                                    qnaDetailArrayList.add(0, new QnaDetail(0,"Coach Sample Trader","Educator",qa_title,"Klik disini untuk lihat analysis selengkapnya",1,qa_status,data.getCreatedAt(),mediaArrayList,analysis_id));
                                    mAdapterQnaDetail.notifyDataSetChanged();
                                    recyclerViewQnaDetail.requestLayout();
                                }

                                // Keeps the parent id of the first row of the page-1 response.
                                lastId = data.getIdParent();
                            }
                        }
                    } else {
                        // Later pages append to the same list and notify the adapter built on page
                        // 1. An empty page changes nothing but still updates the paging fields
                        // below.
                        Log.i(TAG, "onResponse: " + response.body().getData());
                        if (!response.body().getData().isEmpty()) {
                            qnaDetailArrayList.addAll(response.body().getData());
                            mAdapterQnaDetail.notifyDataSetChanged();
                            recyclerViewQnaDetail.requestLayout();
                        }
                    }
                    // Integer.equals compares values. == on two boxed Integers would compare
                    // references, which can differ outside the small cached range even for equal
                    // numbers. For example, a total of 3 with current 3 sets stop_call_next_page,
                    // while current 2 leaves it false.
                    last_page = response.body().getTotalPage();
                    current_page = response.body().getCurrentPage();
                    if (last_page.equals(current_page)) {
                        stop_call_next_page = true;
                    }
                    Log.i(TAG, "Success" + String.valueOf(qnaDetailArrayList));
                    progressBar.setVisibility(View.GONE);
                    delay();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        if (message.startsWith("Not Allowed")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("not membership/membership is expired")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else if (message.equals("Out of range")) {
                            if (!isFinishing()) {
                                if (qnaDetailArrayList.size() > 0) {
                                    qnaDetailArrayList.clear();
                                }
                                layoutWaiting.setVisibility(View.GONE);
                                layoutSendMessage.setVisibility(View.GONE);
                                mAdapterQnaDetail = new QnaDetailAdapter(qnaDetailArrayList, getBaseContext(), QnaDetailActivity.this::recyclerViewQnaAnalysis);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
                                recyclerViewQnaDetail.setLayoutManager(mLayoutManager);
                                recyclerViewQnaDetail.setAdapter(mAdapterQnaDetail);
                            }
                        } else if (message.equals("crypto/rsa: verification error")) {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage("Anda sudah Login dari lokasi lain.\nKetuk OK untuk kembali ke halaman Login");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPreferences.Editor sharedPref = getSharedPreferences(getApplicationContext()).edit();
                                        sharedPref.putString("access_token", null);
                                        sharedPref.putString("user_id", null);
                                        sharedPref.putString("user_fullname", null);
                                        sharedPref.putString("user_email", null);
                                        sharedPref.putString("WebSocketConnect", null);
                                        sharedPref.apply();
                                        finish();
                                        unsubscribeAll();
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(QnaDetailActivity.this);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<QnaDetailResponse> call, @NonNull Throwable e) {
                // A failed load shows the offline layout. retryPosition is "", so retry resets the
                // paging fields and reloads page 1.
                progressBar.setVisibility(View.GONE);
                layoutOffline.setVisibility(View.VISIBLE);
                Log.i(TAG, "Failed");
            }
        });
    }

    private void delay() {
    }

    /**
     * Rejects only an empty box, marking it "Required". TextUtils.isEmpty checks length, so text
     * of only spaces passes. A non-empty box clears any earlier error mark.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (TextUtils.isEmpty(txtMessage.getText().toString())) {
            txtMessage.setError("Required");
            valid = false;
        } else {
            txtMessage.setError(null);
        }

        return valid;
    }

    /**
     * Same rule for the photo caption: the image is not uploaded without at least one character of
     * caption.
     */
    private boolean validateFormImage() {
        boolean valid = true;

        if (TextUtils.isEmpty(txt_message_preview.getText().toString())) {
            txt_message_preview.setError("Required");
            valid = false;
        } else {
            txt_message_preview.setError(null);
        }

        return valid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request continues automatically after the grant, and both results must
        // be granted. Index 0 and 1 match the two-entry arrays that every camera request here
        // passes. A PICK_FROM_GALLERY grant starts nothing, so the user taps again.
        if (requestCode == CAMERA_REQUEST && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(captureIntent, CAMERA_REQUEST);
        }
    }

    /**
     * Turns a camera or gallery result into finalFile and opens the preview when the file passes
     * the size check. Cancelled results, and any other request code, fall through without changes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = null;
        // size limit in KB
        Long maxSizeFile = 10240L;

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // With no EXTRA_OUTPUT, the camera returns its thumbnail bitmap under the "data"
            // extra.
            bitmap = (Bitmap) data.getExtras().get("data");
            img_preview.setImageBitmap(bitmap);
            // The thumbnail is written into MediaStore to get a content URI, and that URI is
            // resolved to a file path, so a camera photo and a picked image both end up as a File.
            tempUri = getImageUri(getApplicationContext(), bitmap);
            finalFile = new File(getRealPathFromURI(tempUri));
            Long length = finalFile.length();
            // The byte length is turned into whole KB by integer division and compared with 10240
            // KB. 15,000,000 bytes gives 14648 and is rejected. 10,486,783 bytes gives exactly
            // 10240, which is not greater, so it is accepted.
            length = length/1024;
            if (length > maxSizeFile) {
                Toast.makeText(QnaDetailActivity.this, "Max file size is 10MB", Toast.LENGTH_LONG).show();
                tempUri = null;
                finalFile = null;
            } else {
                // Opening the preview disables the text box, send card and back arrow, leaving the
                // caption as the only input. The caption gets focus and the soft keyboard is asked
                // for.
                layoutPreview.setVisibility(View.VISIBLE);
                cardSendMessage.setEnabled(false);
                txtMessage.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                txt_message_preview.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(txt_message_preview, InputMethodManager.SHOW_IMPLICIT);
                Log.i(TAG, "tempUri: " + tempUri);
                Log.i(TAG, "finalFile: " + finalFile);
            }
        } else if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            try {
                // If decoding fails, the error is only printed and bitmap stays null;
                // setImageBitmap(null) then clears the preview image. The file is still taken from
                // the URI below.
                bitmap = MediaStore.Images.Media.getBitmap(QnaDetailActivity.this.getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            img_preview.setImageBitmap(bitmap);
            // The path comes from the picked URI through getRealPathFromURI. tempUri is not
            // touched in this branch.
            finalFile = new File(getRealPathFromURI(data.getData()));
            Long length = finalFile.length();
            length = length/1024;
            if (length > maxSizeFile) {
                Toast.makeText(QnaDetailActivity.this, "Max file size is 10MB", Toast.LENGTH_LONG).show();
                tempUri = null;
                finalFile = null;
            } else {
                layoutPreview.setVisibility(View.VISIBLE);
                cardSendMessage.setEnabled(false);
                txtMessage.setEnabled(false);
                layoutBackArrow.setEnabled(false);
                txt_message_preview.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(txt_message_preview, InputMethodManager.SHOW_IMPLICIT);
                Log.i(TAG, "tempUri: " + tempUri);
                Log.i(TAG, "finalFile: " + finalFile);
            }
        }
    }

    /**
     * Writes the bitmap into the shared MediaStore image collection with the title "Title" and no
     * description, then parses the returned string into a content URI. Each camera capture
     * therefore adds a new image to the device's collection.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Precondition: the URI must resolve to at least one row. The path in the first row's MediaStore
     * DATA column is returned as the file to upload and size-check; a provider without that column
     * (as the MIME-type picker's often are) has its image copied into the cache folder, and the
     * copy's path is returned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        if (idx == -1) {
            // A fixed file name in the cache directory, so each pick overwrites the previous copy.
            // Only one pending image is held in finalFile at a time.
            File copy = new File(getCacheDir(), "picked_image");
            try (InputStream in = getContentResolver().openInputStream(contentUri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1. Both streams are closed by
                // try-with-resources, even when a read or write throws.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is deleted, but its path is still returned. File.length() of a
                // file that does not exist reports 0.
                copy.delete();
            }
            return copy.getPath();
        }
        return cursor.getString(idx);
    }

    /**
     * Back closes the preview first, then the camera/gallery panel, and only then leaves for the
     * history screen. Closing the preview here re-enables the preview controls and, like the
     * close button, the message box, send card and back arrow.
     */
    public void onBackPressed() {
        if (layoutPreview.getVisibility() == View.VISIBLE) {
            layoutPreview.setVisibility(View.GONE);
            layoutCameraGalery.setVisibility(View.GONE);
            cardSendMessage.setEnabled(true);
            txtMessage.setEnabled(true);
            layoutBackArrow.setEnabled(true);
            layout_send_message_preview.setEnabled(true);
            txt_message_preview.setEnabled(true);
        } else if (layoutCameraGalery.getVisibility() == View.VISIBLE) {
            // Only the panel is open here. The two enables restore the preview's send control and
            // caption.
            layoutCameraGalery.setVisibility(View.GONE);
            layout_send_message_preview.setEnabled(true);
            txt_message_preview.setEnabled(true);
        } else {
            Intent intent = new Intent(getApplicationContext(), QuestionHistoryActivity.class);
            intent.putExtra("code",code);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void recyclerViewQnaAnalysis(View v, Integer item) {
        // An item of 0 does nothing. A freemium user is sent to the upgrade screen; a member opens
        // the analysis with its id and an empty title. FLAG_ACTIVITY_NEW_TASK is required because
        // these activities are started from the application context rather than from this
        // activity.
        if (item != 0) {
            if (getStatusMembership(getApplicationContext()).equals("false")) {
                Intent intent = new Intent(getApplicationContext(), ContentUpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), AnalysisDetailActivity.class);
                intent.putExtra("analysis_id",item);
                intent.putExtra("analysis_title","");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}
