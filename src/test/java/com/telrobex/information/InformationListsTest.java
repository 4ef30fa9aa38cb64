package com.telrobex.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrobex.information.article.InformationArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.http.AppHost;

/**
 * A tag's articles (/information/tags) with their stocks; the topics (/information/topics) open a
 * topic (/information/topic) with its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListsTest {

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void tagListsItsArticlesAndOpensOne() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity tags = AppHost.open("lyitp://langya/information/tags?id=3&title=" + android.net.Uri.encode("深度"));
            List<String> texts = AppHost.await(tags, "北向资金连续净流入");
            assertTrue(texts.toString(), texts.contains("深度研报：白酒龙头的估值与分红") && !texts.contains("消费电子旺季来临"));
            assertTrue(texts.toString(), texts.contains("贵州茅台") && texts.contains("平安银行"));
            Activity article = AppHost.tap(tags, "深度研报：白酒龙头的估值与分红");
            assertEquals(InformationArticleActivity.class, article.getClass());
            assertEquals("105", article.getIntent().getStringExtra("id"));
        }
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
