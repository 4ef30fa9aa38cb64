/*
 * Builds the emoji keyboard content and installs it into an EmoticonsLayout. render wraps
 * DefEmoticons.emojis in one page set and gives each grid cell a bind callback. That callback
 * shows the emoji code or the delete icon and forwards clicks to the caller's listener. render
 * then adds one toolbar item per page set and hands the adapter to the paging view. Page grids are
 * created lazily per page and cached on the page entity, and their adapters are built by
 * reflection from a class object.
 */
package com.telrobex.library.emoticons;

import android.view.View;
import android.view.ViewGroup;

import com.telrobex.library.R;
import com.telrobex.library.emoticons.adpater.EmoticonsAdapter;
import com.telrobex.library.emoticons.adpater.PageSetAdapter;
import com.telrobex.library.emoticons.data.EmoticonPageEntity;
import com.telrobex.library.emoticons.data.EmoticonPageSetEntity;
import com.telrobex.library.emoticons.data.PageSetEntity;
import com.telrobex.library.emoticons.emoji.DefEmoticons;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.interfaces.EmoticonDisplayListener;
import com.telrobex.library.emoticons.interfaces.PageViewInstantiateListener;
import com.telrobex.library.emoticons.utils.imageloader.ImageBase;
import com.telrobex.library.emoticons.widget.EmoticonPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;

public class EmoticonsRepo
{

    public static void render(final EmoticonsLayout emoticonsLayout, final EmoticonClickListener listener)
    {
        ArrayList emojis = new ArrayList<>();
        Collections.addAll(emojis, DefEmoticons.emojis);

        // Three lines per page. The row value becomes the grid's column count in instantiateItem,
        // giving seven columns.
        EmoticonPageSetEntity emojiSetEntity = new EmoticonPageSetEntity
                .Builder<>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(emojis)
                .setIPageViewInstantiateItem(getDefaultEmoticonPageViewInstantiateItem(new EmoticonDisplayListener<Object>()
                {
                    @Override
                    public void onBindView(int initPosition, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, Object bean, final boolean isDelBtn)
                    {
                        // The bean is null for the delete cell, which is still bound; a null bean
                        // anywhere else leaves the cell untouched.
                        final SystemEmoji emojiBean = (SystemEmoji) bean;
                        if (emojiBean == null && !isDelBtn)
                        {
                            return;
                        }

                        if (isDelBtn)
                        {
                            // The delete cell gets an icon background instead of text.
                            viewHolder.textEmoticon.setBackgroundResource(R.drawable.icon_del);
                        }
                        else
                        {
                            viewHolder.textEmoticon.setText(emojiBean.code);
                        }

                        viewHolder.rootView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Passes the bean, which can be null for the delete cell, with
                                // action type 1; EditorLayout checks isDelBtn before using the
                                // bean.
                                listener.onEmoticonClick(emojiBean, 1, isDelBtn);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_1f603"))
                .build();

        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(emojiSetEntity);

        ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
        // A null list only skips the toolbar items; the adapter is still set below.
        if (pageSetEntities != null)
        {
            for (PageSetEntity pageSetEntity : pageSetEntities)
            {
                // One toolbar item per page set; here that is the single emoji set.
                emoticonsLayout.viewToolBar.addToolItemView(pageSetEntity);
            }
        }

        emoticonsLayout.viewEmoticons.setAdapter(pageSetAdapter);
    }

    /**
     * Uses EmoticonsAdapter and no click listener, because clicks are wired in the display
     * listener instead.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmoticonPageViewInstantiateItem(EmoticonDisplayListener<Object> emoticonDisplayListener)
    {
        return getEmoticonPageViewInstantiateItem(EmoticonsAdapter.class, null, emoticonDisplayListener);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(final Class gridViewAdapterClazz, final EmoticonClickListener onEmoticonClickListener, final EmoticonDisplayListener<Object> emoticonDisplayListener)
    {
        return new PageViewInstantiateListener<EmoticonPageEntity>()
        {
            @Override
            public View instantiateItem(ViewGroup container, int position, final EmoticonPageEntity pageEntity)
            {
                // Each page builds its grid once and caches it on the entity; later calls return
                // the cached view.
                if (pageEntity.getRootView() == null)
                {
                    final EmoticonPageView view = new EmoticonPageView(container.getContext());
                    view.setNumColumns(pageEntity.getRow());
                    // The view is cached before the adapter is made. If reflection fails, the page
                    // keeps a grid with no adapter, and the exception is only printed.
                    pageEntity.setRootView(view);
                    try
                    {
                        // The constructor receives the context, the page entity and the click
                        // listener, which is null on the default path.
                        EmoticonsAdapter emoticonsAdapter = (EmoticonsAdapter) newInstance(gridViewAdapterClazz, container.getContext(), pageEntity, onEmoticonClickListener);
                        if (emoticonDisplayListener != null)
                        {
                            emoticonsAdapter.setOnDisPlayListener(emoticonDisplayListener);
                        }
                        view.getEmoticonsGridView().setAdapter(emoticonsAdapter);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    public static Object newInstance(Class clazz, Object... params) throws Exception
    {
        return newInstance(clazz, 0, params);
    }

    public static Object newInstance(Class clazz, int index, Object... params) throws Exception
    {
        // Picks a public constructor by its position in getConstructors(). The params must suit
        // that constructor, or newInstance throws.
        return clazz.getConstructors()[index].newInstance(params);
    }
}
