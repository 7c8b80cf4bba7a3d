/*
 * Robolectric tests for three things. The first is how ResponseApiModel reads a JSON reply into a
 * code, a message and a data field that is itself a JSON string. The second is how
 * ShareOptionModel replaces blank fields with defaults. The third is how TempFileHelper deletes
 * the files registered with it. One MQManager, `$`, is passed to every model, and the tests check
 * that models built from the data get that same instance.
 */
package com.veldalin.caipu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.veldalin.caipu.core.common.TempFileHelper;
import com.veldalin.caipu.model.common.ShareOptionModel;
import com.veldalin.caipu.model.response.ResponseApiModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Made from the Robolectric application, so the assertSame checks below can compare against
     * it.
     */
    MQManager $ = new MQManager(RuntimeEnvironment.getApplication());

    @Test
    public void responseGivesItsCodeAndItsDataAsModels() {
        // The data value is a JSON string inside the JSON, so it is escaped twice. Code 1 reads as
        // success, and getData parses the inner string into a model.
        ResponseApiModel one = ResponseApiModel.create($, "{\"code\":1,\"data\":\"{\\\"title\\\":\\\"鱼\\\"}\",\"message\":\"ok\"}");
        assertTrue(one.isSuccess());
        assertEquals("ok", one.getMessage());
        ShareOptionModel model = one.getData(ShareOptionModel.class);
        assertEquals("鱼", model.getTitle());
        assertSame($, model.$);

        // Code -1 reads as a warning. The data string here holds a JSON array, which getDataList
        // turns into one model per element, in order.
        ResponseApiModel list = ResponseApiModel.create($, "{\"code\":-1,\"data\":\"[{\\\"title\\\":\\\"a\\\"},{\\\"title\\\":\\\"b\\\"}]\",\"message\":\"\"}");
        assertTrue(list.isWarning());
        List<ShareOptionModel> models = list.getDataList(ShareOptionModel.class);
        assertEquals(2, models.size());
        assertEquals("b", models.get(1).getTitle());
        assertSame($, models.get(1).$);
    }

    @Test
    public void missingKeyStopsTheRestAndUnknownCodesPassNoCheck() {
        // The reply has no data key. The test expects the message to be null as well, even though
        // it is present, so reading stops at the first missing key.
        ResponseApiModel noData = ResponseApiModel.create($, "{\"code\":0,\"message\":\"fail\"}");
        assertTrue(noData.isError());
        assertNull(noData.getData());
        assertNull(noData.getMessage());

        // Code 2 matches none of the three checks, so all of them report false.
        ResponseApiModel other = ResponseApiModel.create($, "{\"code\":2,\"data\":\"\",\"message\":\"\"}");
        assertFalse(other.isSuccess() || other.isError() || other.isWarning());

        // Text that is not JSON reads as an error.
        assertTrue(ResponseApiModel.create($, "not json").isError());
    }

    @Test
    public void blankShareFieldsFallBackToTheDefaults() {
        ShareOptionModel share = new ShareOptionModel($);
        // A single space counts as blank, so the default URL is returned.
        share.setUrl(" ");
        assertEquals("http://www.app.example/m/", share.getUrl());
        assertEquals("shareicon.jpg", share.getImageUrl());
        share.setUrl("http://m.chinacaipu.com/");
        share.setImageUrl("http://m.chinacaipu.com/a.jpg");
        assertEquals("http://m.chinacaipu.com/", share.getUrl());
        assertEquals("http://m.chinacaipu.com/a.jpg", share.getImageUrl());
    }

    @Test
    public void clearTempFileDeletesTheAddedFiles() throws Exception {
        File kept = folder.newFile("kept.jpg");
        File temp = folder.newFile("temp.jpg");
        TempFileHelper.addTempFile(temp.getPath());
        // gone.jpg is never created, so clearTempFile must pass over a missing file without
        // failing and still empty the static list.
        TempFileHelper.addTempFile(new File(folder.getRoot(), "gone.jpg").getPath());
        TempFileHelper.clearTempFile();
        assertFalse(temp.exists());
        assertTrue(kept.exists());
        assertTrue(TempFileHelper.tempFiles.isEmpty());
    }
}
