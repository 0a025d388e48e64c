/*
 * Robolectric test that calls WeiboFollow.follow and checks the request it makes. In this set-up,
 * the answer handed to the listener is a JSON description of that request, holding its url, method
 * and params.
 */
package com.weibo.net;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeiboFollowTest {

    @Test
    public void followPostsUidToFriendshipsCreate() throws Exception {
        // Capacity 1, so add throws if a second callback arrives. Exactly one outcome is expected.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
        new WeiboFollow(RuntimeEnvironment.getApplication()).follow("1234567",
                new WeiboFollow.SendWeiBoListener() {
                    public void onComplete(String response) {
                        answers.add(response);
                    }

                    public void onIOException(IOException e) {
                        answers.add("io: " + e);
                    }

                    public void onError(WeiboException e) {
                        answers.add("error: " + e);
                    }
                });
        // poll waits up to five seconds for the callback. With no answer it returns null and the
        // parse fails the test; an error outcome is queued as plain text, which also fails the
        // parse.
        JSONObject answer = new JSONObject(answers.poll(5, TimeUnit.SECONDS));
        assertEquals(Weibo.SERVER + "friendships/create.json", answer.getString("url"));
        assertEquals("POST", answer.getString("method"));
        // The uid passed to follow must arrive unchanged as the uid parameter.
        assertEquals("1234567", answer.getJSONObject("params").getString("uid"));
    }
}
