/*
 * Round-trips a DownloadRecord. fromJson reads m-prefixed keys, the record is split into Article,
 * Draft and ReaderState models, and a new record built from those models and a download id must
 * carry the same values back. Several asserts pin values that are derived or defaulted rather than
 * copied straight from a key.
 */
package app.download.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.reader.model.impl.Article;
import app.reader.model.impl.Draft;
import app.reader.model.impl.ReaderState;

/** A stored download record is read from JSON and turned into the reader models and back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DownloadRecordTest {

    @Test
    public void recordFromJsonConvertsIntoModelsAndBack() throws Exception {
        JSONObject json = new JSONObject()
                .put("mId", "4242")
                .put("mExtValue", 7L)
                .put("mPackageName", "com.example.app")
                .put("mDownloadUrl", "http://127.0.0.1/app.apk")
                .put("mAppName", "Example")
                .put("mAppIcon", "http://127.0.0.1/icon.png")
                .put("mVersionCode", 12)
                .put("mTimeStamp", -5L)
                .put("mEventTag", "tag")
                .put("mEventRefer", "refer")
                .put("mIsV3Event", true)
                .put("mEnableBackDialog", true)
                .put("mLinkMode", 2)
                .put("mDownloadId", 99)
                .put("mExtras", new JSONObject().put("k", "v"));

        DownloadRecord record = DownloadRecord.fromJson(json);
        assertEquals(4242L, record.getModelId());
        assertFalse(record.isAd());
        // The stored timestamp of -5 comes back as 0.
        assertEquals(0L, record.timeStamp);
        // No key in the JSON sets the funnel type, yet it reads 1.
        assertEquals(1, record.getFunnelType());
        // Neither flag has a key of its own in the JSON; the expected values are true and false.
        assertTrue(record.enableShowComplianceDialog);
        assertFalse(record.enableNewActivity);
        assertEquals("v", record.getExtras().optString("k"));

        Article model = (Article) record.toDownloadModel();
        assertEquals("http://127.0.0.1/app.apk", model.getUrl());
        assertEquals("Example", model.getTitle());
        // mVersionCode 12 is expected as the Article's count.
        assertEquals(12, model.getCount());
        Draft draft = (Draft) record.toDraft();
        assertEquals("tag", draft.getTag());
        ReaderState prefs = (ReaderState) record.getPrefs();
        // The ReaderState must report itself locked and give page 2, the same value as mLinkMode.
        assertTrue(prefs.isLocked());
        assertEquals(2, prefs.getPage());

        // The constructor's last argument becomes the download id, 100, instead of the 99 read
        // from JSON.
        DownloadRecord copy = new DownloadRecord(model, draft, prefs, 100);
        assertEquals(4242L, copy.getModelId());
        assertEquals(7L, copy.getExtValue());
        assertEquals("com.example.app", copy.getPackageName());
        assertEquals("http://127.0.0.1/app.apk", copy.getDownloadUrl());
        assertEquals("refer", copy.getEventRefer());
        assertTrue(copy.isV3Event());
        assertTrue(copy.enableBackDialog);
        assertEquals(100, copy.getDownloadId());
        // On the copy, the download resume time must equal the record's timestamp.
        assertEquals(copy.timeStamp, copy.getDownloadResumeTime());
    }
}
