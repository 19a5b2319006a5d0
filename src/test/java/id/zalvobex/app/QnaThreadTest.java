/*
 * Drives the question history and a single conversation against the server object from AppTest,
 * checking both what the screens show and what server.store holds afterwards. History tests reach
 * QuestionHistoryActivity through the Qna tab of MainActivity, while conversation tests build
 * QnaDetailActivity directly with a thread id; row, waitRows and follow from QnaTabTest find rows
 * and build started screens. Photo replies go through two small content providers registered under
 * their authorities, so the picker result the screen receives points at bytes the test controls.
 * messagesOf then reads the stored thread back to check what was sent.
 */
package id.zalvobex.app;

import static id.zalvobex.app.QnaTabTest.follow;
import static id.zalvobex.app.QnaTabTest.row;
import static id.zalvobex.app.QnaTabTest.waitRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import id.zalvobex.app.rest.BaseApi;
import okhttp3.OkHttpClient;

/** My questions: the history (open, delete, new question and its quota) and a conversation (paging, replies, photo, links). */
public class QnaThreadTest extends AppTest {
    /**
     * The image bytes, decoded once from base64; the upload tests write them where the picker
     * points and compare what the server serves back from the stored media URL with this array.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Stands in for the gallery: content://picked/NAME is the file NAME in the cache folder, with its path in the DATA column. */
    public static class PickedImages extends ContentProvider {
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection, selection and sort order are ignored: every query answers with one
            // row holding the absolute file path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only; if no file was written under that name the open fails with
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Returning true lets the provider count as created; the write operations below change
         * nothing and report zero rows or no URI.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Stands in for a picker whose provider gives no file path: content://documents/NAME has only a name column. */
    public static class PickedDocuments extends PickedImages {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the display name comes back, so the screen must read the image through the
            // content resolver; openFile is inherited and would look in the cache folder.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
    }

    /**
     * The Qna extra opens MainActivity on the question tab, whose toolbar history button starts
     * the history; follow builds that started screen from its intent.
     */
    private QuestionHistoryActivity history() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("fragment_active", "Qna")).setup().get();
        main.findViewById(R.id.toolbar_history).performClick();
        return follow(main, QuestionHistoryActivity.class);
    }

    /**
     * The title extra is an empty string; only qa_id chooses which stored thread loads.
     */
    private QnaDetailActivity thread(int id) {
        return Robolectric.buildActivity(QnaDetailActivity.class, new Intent(context(), QnaDetailActivity.class)
                .putExtra("qa_id", id).putExtra("qa_title", "")).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Filters every stored message by its qna_id and keeps the store's order, which is why the
     * tests read the last element as the reply just sent.
     */
    private List<JsonObject> messagesOf(int threadId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : server.store.list("qna_details")) {
            if (m.get("qna_id").getAsInt() == threadId) {
                messages.add(m);
            }
        }
        return messages;
    }

    @Test
    public void theHistoryOpensAThreadAndDeletesOneOnTheServer() {
        signIn(1);
        QuestionHistoryActivity history = history();
        RecyclerView list = history.findViewById(R.id.rv_question_history);
        // Three rows are the new-question row followed by the user's two threads.
        waitRows(list, 3);
        assertTrue(texts(list).startsWith("KIRIM PERTANYAAN BARU\nCara membaca laporan keuangan\n"));

        row(list, "Cara membaca laporan keuangan").performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(QnaDetailActivity.class.getName(), open.getComponent().getClassName());
        // The thread id travels as the int extra qa_id, here 2 for the row that was tapped.
        assertEquals(2, open.getIntExtra("qa_id", 0));

        SwipeLayout swiped = (SwipeLayout) row(list, "Tanya Saham BBRI");
        // Opening without animation reveals the row's hidden action at once, so card_action can be
        // clicked in the same step.
        swiped.open(false);
        swiped.findViewById(R.id.card_action).performClick();
        // The count falls from 3 to 2 only after the server answers, and the delete must also have
        // removed every message of thread 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNull(server.store.find("qnas", 1));
        assertTrue(messagesOf(1).isEmpty());
        assertFalse(texts(list).contains("Tanya Saham BBRI"));
    }

    @Test
    public void twoThreadsDeletedBeforeTheFirstAnswerIsShownAreBothRemoved() throws Exception {
        signIn(1);
        QuestionHistoryActivity history = history();
        RecyclerView list = history.findViewById(R.id.rv_question_history);
        waitRows(list, 3);
        SwipeLayout first = (SwipeLayout) row(list, "Cara membaca laporan keuangan");
        SwipeLayout second = (SwipeLayout) row(list, "Tanya Saham BBRI");
        first.open(false);
        first.findViewById(R.id.card_action).performClick();
        // The first answer has arrived and waits for the main thread while the second row is deleted.
        OkHttpClient client = (OkHttpClient) BaseApi.getClient(context()).callFactory();
        // Capped at ten seconds so a stuck call fails the later waitUntil instead of hanging the
        // run.
        long end = System.currentTimeMillis() + 10_000;
        while ((server.store.find("qnas", 2) != null || client.dispatcher().runningCallsCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        second.open(false);
        second.findViewById(R.id.card_action).performClick();
        // One row left is the new-question row alone, so both threads were removed even though the
        // second delete began before the first result was handled.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.store.find("qnas", 1));
    }

    @Test
    public void theNewQuestionRowOpensTheQuestionsOnlyWhileNoQuestionWaits() {
        signIn(1);
        QuestionHistoryActivity history = history();
        RecyclerView list = history.findViewById(R.id.rv_question_history);
        waitRows(list, 3);
        row(list, "KIRIM PERTANYAAN BARU").performClick();
        // The start is awaited rather than checked at once, since the screen may start
        // QuestionActivity only after asynchronous work.
        waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(QuestionActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // A question of the user's that waits for its answer uses up the quota.
        JsonObject waiting = new JsonObject();
        waiting.addProperty("qna_id", 2);
        waiting.addProperty("user_id", 1);
        waiting.addProperty("name", "Budi Santoso");
        waiting.addProperty("role", "Member");
        waiting.addProperty("content", "Satu lagi, apa itu PER?");
        waiting.addProperty("status", "Open");
        waiting.addProperty("analysis_id", 0);
        waiting.addProperty("created_at", "2026-03-21T08:00:00");
        waiting.add("media", new JsonArray());
        // Written straight into the server store, so the next tap must learn about the waiting
        // question from the server rather than from anything the app sent.
        server.store.add("qna_details", waiting);
        row(list, "KIRIM PERTANYAAN BARU").performClick();
        waitUntil(() -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith("Pertanyaan sebelumnya belum dijawab"));
        // The first start was already consumed by the get above, so null here means the second tap
        // opened no screen.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void deletingAfterALoginElsewhereReturnsToLogin() {
        signIn(1);
        QuestionHistoryActivity history = history();
        RecyclerView list = history.findViewById(R.id.rv_question_history);
        waitRows(list, 3);
        // A fresh token for user 1 on the server leaves the token the app holds out of date, so
        // the delete request is refused.
        server.store.newToken(server.store.find("users", 1));
        SwipeLayout swiped = (SwipeLayout) row(list, "Tanya Saham BBRI");
        swiped.open(false);
        swiped.findViewById(R.id.card_action).performClick();
        waitUntil(() -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith("Anda sudah Login dari lokasi lain."));
        // Confirming the dialog must send the user to login, finish the history, clear the stored
        // token and leave thread 1 on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
        assertNull(BaseActivity.getAccessToken(context()));
        assertNotNull(server.store.find("qnas", 1));
    }

    @Test
    public void aThreadIsPagedAndATextReplyIsStored() {
        signIn(1);
        QnaDetailActivity detail = thread(2);
        RecyclerView list = detail.findViewById(R.id.rv_qna);
        // Twelve rows are the first page of thread 2; the send bar is visible because the thread
        // is still open.
        waitRows(list, 12);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_send_message).getVisibility());
        assertTrue(texts(list).contains("Bagian mana dulu yang harus dibaca"));

        ((EditText) detail.findViewById(R.id.txt_message)).setText("Terima kasih, jelas sekali.");
        detail.findViewById(R.id.card_send_message).performClick();
        // The waiting label changes only after the reply has been stored and the thread reloaded.
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Menunggu Dibalas"));
        // After the reload the older page loads again.
        waitRows(list, 13);
        assertTrue(texts(list).contains("Bagian mana dulu yang harus dibaca"));
        List<JsonObject> messages = messagesOf(2);
        // The newest stored message of thread 2 must be the text just typed, and the send bar
        // hides while the reply waits for an answer.
        assertEquals("Terima kasih, jelas sekali.", messages.get(messages.size() - 1).get("content").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_send_message).getVisibility());
    }

    private Uri pickedImage(String name, byte[] bytes) throws Exception {
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        // Writes the bytes into the cache folder under name, exactly where PickedImages.file looks
        // for them.
        Files.write(new File(context().getCacheDir(), name).toPath(), bytes);
        return Uri.parse("content://picked/" + name);
    }

    /** Opens the gallery from the thread's photo button and hands the screen the picked image, as the host would. */
    private void pickFromGallery(QnaDetailActivity detail, Uri image, String caption) {
        // Both storage permissions are granted first, so the gallery choice starts the picker
        // instead of asking for permission.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.txt_image).performClick();
        detail.findViewById(R.id.layout_galery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Delivers RESULT_OK with the image URI as data to the pending pick request, just as a
        // returning picker would; the preview must then be showing.
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_preview).getVisibility());
        ((EditText) detail.findViewById(R.id.txt_message_preview)).setText(caption);
        detail.findViewById(R.id.layout_send_message_preview).performClick();
    }

    @Test
    public void aPhotoReplyIsUploadedStoredServedAndOpensFullScreen() throws Exception {
        signIn(1);
        QnaDetailActivity detail = thread(2);
        RecyclerView list = detail.findViewById(R.id.rv_qna);
        waitRows(list, 12);
        pickFromGallery(detail, pickedImage("grafik.png", PNG), "Grafik saya");
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Menunggu Dibalas"));

        List<JsonObject> messages = messagesOf(2);
        JsonObject reply = messages.get(messages.size() - 1);
        assertEquals("Grafik saya", reply.get("content").getAsString());
        String url = reply.getAsJsonArray("media").get(0).getAsJsonObject().get("url").getAsString();
        // Fetches the stored media URL and requires exactly the bytes that were picked, so the
        // upload neither changed nor cut the image.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
        assertEquals(View.GONE, detail.findViewById(R.id.layout_preview).getVisibility());

        View photo = row(list, "Grafik saya").findViewById(R.id.my_rv_qna_media);
        ((RecyclerView) photo).getChildAt(0).findViewById(R.id.my_message_image).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(url, full.getStringExtra("image"));
    }

    @Test
    public void aPhotoFromAProviderWithoutFilePathsIsUploaded() throws Exception {
        signIn(1);
        QnaDetailActivity detail = thread(2);
        waitRows(detail.findViewById(R.id.rv_qna), 12);
        Uri image = Uri.parse("content://documents/grafik.png");
        Robolectric.setupContentProvider(PickedDocuments.class, "documents");
        // No cache file exists for this URI, so the bytes can only come from the stream registered
        // on the shadow content resolver.
        shadowOf(detail.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(PNG));
        pickFromGallery(detail, image, "Dari dokumen");
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Menunggu Dibalas"));

        List<JsonObject> messages = messagesOf(2);
        String url = messages.get(messages.size() - 1).getAsJsonArray("media").get(0).getAsJsonObject().get("url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void aPictureTheServerRefusesIsNotSent() throws Exception {
        signIn(1);
        QnaDetailActivity detail = thread(2);
        waitRows(detail.findViewById(R.id.rv_qna), 12);
        // Bytes that are not an image are picked with a caption; the server's refusal must appear
        // as the dialog below.
        pickFromGallery(detail, pickedImage("catatan.png", "bukan gambar".getBytes()), "Catatan saya");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("File harus berupa gambar (jpg, png atau gif)", dialogMessage());
        // Still twelve messages and no stored upload show that nothing of the refused reply was
        // kept.
        assertEquals(12, messagesOf(2).size());
        assertTrue(server.store.list("uploads").isEmpty());
    }

    @Test
    public void aClosedThreadLinksItsAnalysisAndPictureAndOffersToAskAgain() {
        signIn(1);
        QnaDetailActivity detail = thread(1);
        RecyclerView list = detail.findViewById(R.id.rv_qna);
        // Thread 1 is closed, which the screen shows as a Tanya Lagi label with the send bar
        // hidden.
        waitUntil(() -> text(detail, R.id.txt_waiting).equals("Tanya Lagi"));
        waitRows(list, 3);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_send_message).getVisibility());

        row(list, "Klik disini untuk lihat analysis selengkapnya").findViewById(R.id.their_message_body).performClick();
        Intent analysis = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnalysisDetailActivity.class.getName(), analysis.getComponent().getClassName());
        // The analysis link in the answer must open AnalysisDetailActivity with that message's
        // analysis id, 2.
        assertEquals(2, analysis.getIntExtra("analysis_id", 0));

        RecyclerView media = row(list, "BBRI sedang konsolidasi").findViewById(R.id.their_rv_qna_media);
        media.getChildAt(0).findViewById(R.id.their_message_image).performClick();
        // The first image of the answer opens full screen with the stored media URL of that
        // message.
        assertEquals("https://media.stockapp.example/qna/bbri-chart.png", shadowOf(detail).getNextStartedActivity().getStringExtra("image"));

        detail.findViewById(R.id.btn_waiting).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(Qna2DetailMyQuestionActivity.class.getName(), again.getComponent().getClassName());
        // The waiting button on a closed thread starts Qna2DetailMyQuestionActivity with back_to
        // set to History.
        assertEquals("History", again.getStringExtra("back_to"));
    }
}
