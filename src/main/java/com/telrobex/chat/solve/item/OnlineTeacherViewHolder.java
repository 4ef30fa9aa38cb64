/*
 * Binds teacher chat items on top of the base online holder: it adds the teacher's icon, an
 * optional ace description line and a stack of attached images. Image taps are forwarded to the
 * shared OnlineEvent. Subclasses extend bindData and override width and function rules.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.model.IconsBean;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.User;
import com.telrobex.chat.solve.view.OnlineEvent;
import com.telrobex.platform.architecture.image.ImagerView;

import java.util.HashMap;

public class OnlineTeacherViewHolder extends OnlineBaseViewHolder {

    private ImagerView ivTeacherMark;
    private TextView tvTeacherNum;
    private OnlineImagesView imagesView;

    public OnlineTeacherViewHolder(View itemView, OnlineEvent mEvent) {
        super(itemView, mEvent);
        ivTeacherMark = itemView.findViewById(R.id.iv_teacher_mark);
        tvTeacherNum = itemView.findViewById(R.id.tv_teacher_num);
        imagesView = itemView.findViewById(R.id.imagesView);
    }

    @Override
    public HashMap<Integer, String> getFunctions() {
        // Starts from the base map and only overrides key 19 with an empty value, keeping every
        // other inherited entry.
        HashMap<Integer, String> functions = super.getFunctions();
        functions.put(19, "");
        return functions;
    }

    @Override
    public void bindData(Context context, final SolveChat chat, int position) {
        super.bindData(context, chat, position);
        // show.userInfo is used below without a null check, so teacher items must carry user info.
        // setUserTag itself tolerates a null user.
        setUserTag(show.userInfo,ivTeacherMark);
        if(TextUtils.isEmpty(show.userInfo.getAceDesc())){
            tvTeacherNum.setVisibility(View.GONE);
        }else{
            tvTeacherNum.setVisibility(View.VISIBLE);
            // The ace description is inserted into the chatroom_teacher_ace format string.
            tvTeacherNum.setText(String.format(mContext.getResources().getString(R.string.chatroom_teacher_ace),show.userInfo.getAceDesc()));
        }
        // With no imageMore, null is passed, which hides the image stack.
        imagesView.load(show.imageMore == null ? null : show.imageMore.origin);
        // The listener is replaced on every bind, and taps are dropped when no event handler was
        // supplied.
        imagesView.setOnItemClickListener(new OnlineImagesView.OnClickListener() {
            @Override
            public void click(String imgUrl) {
                if (event == null){
                    return;
                }
                event.openImg(imgUrl);
            }
        });
    }

    private void setUserTag(User userInfo, ImagerView ivTeacherMark) {
        // With a null user or icon view nothing changes, so a recycled holder keeps its previous
        // icon visibility in that case.
        if(userInfo != null && ivTeacherMark != null){
            IconsBean icons = userInfo.icons;
            if(icons != null){
                ivTeacherMark.setVisibility(View.VISIBLE);
                ivTeacherMark.load(icons.dayIcon);
            }else{
                ivTeacherMark.setVisibility(View.GONE);
            }

        }

    }

}
