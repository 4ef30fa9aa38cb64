package com.telrobex.information;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrobex.information.article.InformationArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.http.AppHost;

/**
 * The article lists from their links: a tag's articles (/information/tags) open an article; the
 * topics (/information/topics) open a topic (/information/topic) with its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListsTest {

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void tagArticlesOpenAnArticle() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity tags = AppHost.open("lyitp://langya/information/tags?id=1&title=" + "宏观");
            androidx.recyclerview.widget.RecyclerView list = tags.findViewById(R.id.viewRecycler);
            System.out.println("TAGS " + (list == null ? null : list.getAdapter().getItemCount() + " " + list.getChildCount() + " " + list.isShown() + list.getHeight()));
            List<String> texts = texts(tags);
            assertTrue(texts.toString(), texts.contains("宏观") && texts.contains("央行公开市场操作点评")
                    && !texts.contains("消费电子旺季来临"));
            assertTrue(AppHost.tap(tags, "央行公开市场操作点评") instanceof InformationArticleActivity);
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
