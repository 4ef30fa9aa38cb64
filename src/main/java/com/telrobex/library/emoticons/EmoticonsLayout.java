/*
 * Hosts the emoji panel as a function view under key -1 and links its three parts: the paging
 * view, the page indicator and the page-set toolbar. Page moves reported by the paging view are
 * forwarded to the indicator, and a change of page set selects the matching toolbar button by
 * uuid. A toolbar click switches the paging view to that set. The parts start empty;
 * EmoticonsRepo.render adds toolbar items and the adapter through the protected fields.
 */
package com.telrobex.library.emoticons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telrobex.library.R;
import com.telrobex.library.emoticons.data.PageSetEntity;
import com.telrobex.library.emoticons.widget.EmoticonsFuncView;
import com.telrobex.library.emoticons.widget.EmoticonsIndicatorView;
import com.telrobex.library.emoticons.widget.EmoticonsToolBarView;
import com.telrobex.library.emoticons.widget.FuncLayout;

public class EmoticonsLayout extends FuncLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener
{
    private final int FUNC_TYPE_EMOTICONS   = -1;
    private final int FUNC_TYPE_CUSTOM      = -2;

    protected EmoticonsFuncView         viewEmoticons;
    protected EmoticonsIndicatorView    viewIndicator;
    protected EmoticonsToolBarView      viewToolBar;

    public EmoticonsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        View view = View.inflate(context, R.layout.layout_emoticons, null);
        // The lookups below search this layout, so they need addFuncView to have placed the view
        // under it. Key -1 must match the key EditorLayout shows and toggles.
        addFuncView(FUNC_TYPE_EMOTICONS, view);

        viewEmoticons = (EmoticonsFuncView) findViewById(R.id.view_emoticons);
        viewIndicator = (EmoticonsIndicatorView) findViewById(R.id.view_indicator);
        viewToolBar = (EmoticonsToolBarView) findViewById(R.id.view_toolbar);

        viewEmoticons.setOnIndicatorListener(this);
        viewToolBar.setOnToolBarItemClickListener(this);
    }



    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity)
    {
        viewToolBar.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity)
    {
        viewIndicator.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity)
    {
        viewIndicator.playBy(oldPosition, newPosition, pageSetEntity);
    }



    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity)
    {
        viewEmoticons.setCurrentPageSet(pageSetEntity);
    }
}
