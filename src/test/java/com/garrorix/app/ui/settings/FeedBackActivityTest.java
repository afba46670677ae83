package com.garrorix.app.ui.settings;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTestSupport {

    @Test
    public void signedOutFeedbackReachesServer() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        activity.editText.setText("很好吃");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getFeedbacks().size() == 1;
            }
        });
        assertEquals("Tastenote - 来自未登录的反馈", server.getFeedbacks().get(0).get("title"));
    }
}
