/*
 * Builds an EditorLayout in a bare activity and drives its emoticon pager directly: it checks the
 * page count against DefEmoticons.emojis, builds the first page's grid, and clicks its cells
 * against an EditText holding "ab". Clicks act at the cursor, so the text around the cursor shows
 * both insertion and deletion.
 */
package com.telrobex.library.emoticons;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.library.R;
import com.telrobex.library.emoticons.emoji.DefEmoticons;
import com.telrobex.library.emoticons.widget.EmoticonPageView;
import com.telrobex.library.emoticons.widget.EmoticonsFuncView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The emoticon keyboard of the input bar: pages of 3 x 7 cells, the last one deleting; a tap puts
 * the emoji's text at the cursor, the delete cell takes one emoji back out.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLayoutTest {

    @Test
    public void emojiCellsTypeAndTheLastCellDeletes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditorLayout editor = new EditorLayout(activity, null);
        activity.setContentView(editor);

        EmoticonsFuncView pager = editor.findViewById(R.id.view_emoticons);
        // Each page has 3 x 7 = 21 cells, but the last one deletes, so 20 emojis fit on a page.
        int perPage = 3 * 7 - 1;
        // Pages are the emoji count divided by 20, rounded up: 45 emojis give (45 + 19) / 20 = 3
        // pages.
        assertEquals((DefEmoticons.emojis.length + perPage - 1) / perPage, pager.getAdapter().getCount());

        // Builds page 0 directly, without a layout pass, so its grid can be read at once.
        EmoticonPageView page = (EmoticonPageView) pager.getAdapter().instantiateItem(pager, 0);
        GridView grid = page.getEmoticonsGridView();
        ListAdapter cells = grid.getAdapter();
        assertEquals(3 * 7, cells.getCount());

        EditText edit = editor.findViewById(R.id.edit_emoticons);
        // The cursor sits between "a" and "b", so inserted emojis land between them.
        edit.setText("ab");
        edit.setSelection(1);
        cells.getView(0, null, grid).performClick();
        // The cursor moves past the first emoji, so the second lands after it.
        cells.getView(1, null, grid).performClick();
        String first = DefEmoticons.emojis[0].code;
        String second = DefEmoticons.emojis[1].code;
        assertEquals("a" + first + second + "b", edit.getText().toString());

        View delete = cells.getView(cells.getCount() - 1, null, grid);
        delete.performClick();
        // The delete cell removes the whole emoji before the cursor, however many chars its code
        // has, and nothing else.
        assertEquals("a" + first + "b", edit.getText().toString());
    }
}
