/*
 * Robolectric tests of speech recognition and the records it leaves: recognized text reaching the
 * result view, saving only for a logged-in user, the recognition language setting, and the records
 * list with its paging and detail screen. The recognize helper feeds recognizer events straight to
 * RecognitionActivity.onEvent, and save writes a record under any user name. The list screen then
 * shows only the stored user's records, newest first. scrollToEnd acts out the user's scroll so
 * that SwipeRefreshView's idle check calls onLoadMore, and idle lets the loaded page reach the
 * adapter.
 */
package com.bralera.voicetranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.bralera.voicetranslate.activity.LoginActivity;
import com.bralera.voicetranslate.activity.RecogneSettingActivity;
import com.bralera.voicetranslate.activity.RecognitionActivity;
import com.bralera.voicetranslate.activity.RecordItemActivity;
import com.bralera.voicetranslate.activity.TranslateRecordListActivity;
import com.bralera.voicetranslate.constants.Constants;
import com.bralera.voicetranslate.constants.GlobalInfo;
import com.bralera.voicetranslate.model.FileItem;
import com.bralera.voicetranslate.model.UserTranslateRecord;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recognition, its language, login, the records and one record. */
public class RecordsTest extends AppTestBase {

    /**
     * Writes one record with the given user nick and content. The tests read the list straight
     * after, so they count on the record being stored by the time this returns; the callback fails
     * on any error.
     */
    private static void save(String user, String content) {
        UserTranslateRecord record = new UserTranslateRecord();
        record.setWxUserNick(user);
        record.setResultContent(content);
        record.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                assertEquals(null, e);
            }
        });
    }

    /**
     * Recording permission is granted first so the start button can begin listening. Each partial
     * is delivered as its own utterance, a partial event then a finish event. For "你好" and "世界"
     * the result view is expected to read "你好世界"; with no partials it stays empty.
     */
    private static RecognitionActivity recognize(String... partials) {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecognitionActivity recognition = start(RecognitionActivity.class);
        recognition.findViewById(R.id.start_recogne_btn).performClick();
        for (String partial : partials) {
            // The partial is put into the JSON text as is, so it must hold no quote or backslash.
            recognition.onEvent("asr.partial", "{\"results_recognition\":[\"" + partial + "\"]}", null, 0, 0);
            recognition.onEvent("asr.finish", "{\"error\":0}", null, 0, 0);
        }
        return recognition;
    }

    private static ListView listOf(TranslateRecordListActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static String contentAt(TranslateRecordListActivity activity, int position) {
        // Items are FileItem objects, and position counts adapter rows, newest first.
        return ((FileItem) listOf(activity).getAdapter().getItem(position)).getFileContent();
    }

    /** The user scrolls the list to its end and lets go. */
    private static void scrollToEnd(TranslateRecordListActivity activity) {
        ListView list = listOf(activity);
        // Selecting the last row and laying the list out 100000 pixels tall puts every row on
        // screen. getLastVisiblePosition then returns count - 1, which SwipeRefreshView requires
        // before it loads.
        list.setSelection(list.getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 100000);
        // Robolectric delivers no scroll gesture, so the registered scroll listener is told
        // directly that scrolling came to rest; idle then runs the work posted to the main looper.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void recognizedTextSavedByALoggedInUserAppearsInTheRecords() {
        RecognitionActivity recognition = recognize("你好", "世界");
        assertEquals("你好世界", ((TextView) recognition.findViewById(R.id.result_tv)).getText().toString());
        recognition.findViewById(R.id.save_btn).performClick();
        // Saving with no stored user name is refused with a toast and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        LoginActivity login = start(LoginActivity.class, nextStarted(recognition, LoginActivity.class));

        login.findViewById(R.id.login_btn).performClick();
        // An empty name is rejected and the login screen stays open.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.user_name_et)).setText("alice");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("alice", GlobalInfo.getUserName(app()));
        assertTrue(login.isFinishing());

        // The same recognition screen can save now, because the login stored the name.
        recognition.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Another user's record must not show: the list holds only alice's one record, whose
        // content is the recognized text behind a fixed prefix.
        save("bob", "someone else's");
        TranslateRecordListActivity records = start(TranslateRecordListActivity.class);
        assertEquals(1, listOf(records).getAdapter().getCount());
        assertEquals("识别记录：你好世界", contentAt(records, 0));
    }

    @Test
    public void eachFinishedSentenceOfALongSpeechSessionIsKept() {
        RecognitionActivity recognition = recognize();
        // A final_result ends a sentence, so the partial_result after it is appended without any
        // finish event between them.
        recognition.onEvent("asr.partial", "{\"results_recognition\":[\"你好\"],\"result_type\":\"final_result\"}", null, 0, 0);
        recognition.onEvent("asr.partial", "{\"results_recognition\":[\"世界\"],\"result_type\":\"partial_result\"}", null, 0, 0);
        assertEquals("你好世界", ((TextView) recognition.findViewById(R.id.result_tv)).getText().toString());
    }

    @Test
    public void aFailedSaveIsToldAsFailed() throws Exception {
        GlobalInfo.setUserName(app(), "alice");
        RecognitionActivity recognition = recognize("你好");
        // The store can't be written, as when there is no network.
        File store = new File(app().getFilesDir(), "bmob");
        // Deleting first lets createNewFile succeed, which the assert checks; the save after it
        // must then report failure by toast.
        store.delete();
        assertTrue(store.createNewFile());
        recognition.findViewById(R.id.save_btn).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRecognizedTextIsNotSaved() {
        GlobalInfo.setUserName(app(), "alice");
        RecognitionActivity recognition = recognize();
        // With no recognized text the save is refused before anything is stored, so alice's list
        // stays empty.
        recognition.findViewById(R.id.save_btn).performClick();
        assertEquals("保存内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listOf(start(TranslateRecordListActivity.class)).getAdapter().getCount());
    }

    @Test
    public void recognitionLanguageIsChosenStoredAndShownAgain() {
        RecognitionActivity recognition = recognize();
        recognition.findViewById(R.id.setting_tv).performClick();
        RecogneSettingActivity setting = start(RecogneSettingActivity.class, nextStarted(recognition, RecogneSettingActivity.class));
        // Mandarin is checked by default, and the stored value is 1537 before any choice is made.
        assertTrue(((RadioButton) setting.findViewById(R.id.mandarin_rb)).isChecked());
        assertEquals(1537, GlobalInfo.getLanguage(app()));

        ((RadioButton) setting.findViewById(R.id.cantonese_rb)).setChecked(true);
        // Going back does not store the new choice, so the value stays 1537.
        setting.findViewById(R.id.go_back_imageView).performClick();
        assertEquals(1537, GlobalInfo.getLanguage(app()));

        setting = start(RecogneSettingActivity.class);
        ((RadioButton) setting.findViewById(R.id.english_rb)).setChecked(true);
        // Save stores the choice, 1737 for English, and a fresh settings screen checks English
        // again.
        setting.findViewById(R.id.save_tv).performClick();
        assertEquals(1737, GlobalInfo.getLanguage(app()));
        assertTrue(((RadioButton) start(RecogneSettingActivity.class).findViewById(R.id.english_rb)).isChecked());
    }

    @Test
    public void recordsComeNewestFirstTwentyAPageAndLoadMoreAtTheEnd() {
        GlobalInfo.setUserName(app(), "alice");
        for (int i = 0; i < 25; i++) {
            save("alice", "record " + i);
        }
        TranslateRecordListActivity records = start(TranslateRecordListActivity.class);
        // Trace with 25 records: the first page holds the newest 20, record 24 down to record 5.
        // Scrolling to row 19 loads records 4 to 0, making 25 with record 0 last.
        assertEquals(20, listOf(records).getAdapter().getCount());
        assertEquals("record 24", contentAt(records, 0));

        scrollToEnd(records);
        assertEquals(25, listOf(records).getAdapter().getCount());
        assertEquals("record 0", contentAt(records, 24));
        // Nothing more to load leaves the list as it is.
        scrollToEnd(records);
        assertEquals(25, listOf(records).getAdapter().getCount());

        // A refresh reloads from the first page, so the list falls back to 20 rows, and the
        // refreshing indicator must be off once idle has run.
        records.onRefresh();
        idle();
        assertEquals(20, listOf(records).getAdapter().getCount());
        assertFalse(((SwipeRefreshLayout) records.findViewById(R.id.swipeRefreshView)).isRefreshing());
    }

    @Test
    public void aListShorterThanAPageLoadsNoMore() {
        GlobalInfo.setUserName(app(), "alice");
        for (int i = 0; i < 5; i++) {
            save("alice", "record " + i);
        }
        TranslateRecordListActivity records = start(TranslateRecordListActivity.class);
        // These 25 records are stored after the list has loaded, so only a load-more could show
        // them.
        for (int i = 5; i < 30; i++) {
            save("alice", "record " + i);
        }
        // With 5 rows the list holds less than a page, so SwipeRefreshView's count check fails and
        // onLoadMore is never called; the list keeps its 5 rows.
        scrollToEnd(records);
        assertEquals(5, listOf(records).getAdapter().getCount());
    }

    @Test
    public void aTappedRecordShowsItsContentAndTime() {
        GlobalInfo.setUserName(app(), "alice");
        save("alice", "first");
        save("alice", "second");
        TranslateRecordListActivity records = start(TranslateRecordListActivity.class);
        ListView list = listOf(records);
        // Newest first puts "second" at row 0, so position 1 is the record whose content is
        // "first".
        list.performItemClick(null, 1, 1);
        RecordItemActivity item = start(RecordItemActivity.class, nextStarted(records, RecordItemActivity.class));
        assertEquals("first", ((TextView) item.findViewById(R.id.record_content_tv)).getText().toString());
        // The detail screen shows the same time as the list row, in the form yyyy-MM-dd HH:mm:ss
        // that the pattern checks.
        assertEquals(((FileItem) list.getAdapter().getItem(1)).getFileSaveTime(),
                ((TextView) item.findViewById(R.id.record_time_tv)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.record_time_tv)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void anUnknownRecordIsTold() {
        // An id with no stored record ends in an error toast.
        start(RecordItemActivity.class, new Intent(app(), RecordItemActivity.class)
                .putExtra(Constants.TRANSLATE_RECORD_ITEM_ID, "missing"));
        assertEquals("获取记录失败", ShadowToast.getTextOfLatestToast());
    }
}
