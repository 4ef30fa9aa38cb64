package com.telrobex.information;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.http.AppHost;

/**
 * The topics (/information/topics) open a topic (/information/topic) with its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListsTest {

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void topicsOpenATopicWithItsArticles() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity topics = AppHost.open("lyitp://langya/information/topics");
            assertTrue(texts(topics).toString(), texts(topics).contains("宏观与政策"));
            Activity topic = AppHost.tap(topics, "宏观与政策");
            List<String> texts = texts(topic);
            assertTrue(texts.toString(), texts.contains("消费电子旺季来临") && !texts.contains("新能源车产业链景气度回升"));
        }
    }
}
