/*
 * A chat input bar that combines a text field, an emoticon panel, an image button and a two-state
 * teacher switch, built on the edit and operate layouts of BaseEditLayout. When an emoticon is
 * tapped, its code is inserted at the cursor, or a delete key is sent to the field. The keyboard's
 * send action passes non-empty text to the OperateFunction along with TYPE_SEND. The onEditing,
 * onOperate and onClosed overrides hide or restore the image and switch buttons and swap the
 * toggle icon between emoji and keyboard. showSelect keeps the switch state across these changes,
 * so onClosed can redraw the matching button.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.library.emoticons.EmoticonsLayout;
import com.telrobex.library.emoticons.EmoticonsRepo;
import com.telrobex.library.emoticons.emoji.SystemEmoji;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OnlineEditLayout extends BaseEditLayout {
    //发送
    public static final int TYPE_SEND = 0;
    /**
     * Key handed to layoutEmoticons.showFuncView when onOperate runs.
     */
    private final int FUNC_TYPE_EMOTICONS = -1;

    protected EditText editEmoticons;
    protected ImageView imgToggle;
    protected EmoticonsLayout layoutEmoticons;
    private LinearLayout llChatRoomToggle;
    private LinearLayout llChatRoomImage;
    private ImageView tvTeacherSelect;
    private ImageView tvTeacherUnSelect;
    /**
     * State of the teacher switch. It starts false, so showTeacherSwitch first shows the
     * unselected image, and only clicks on the two switch images change it.
     */
    private boolean showSelect;
    /**
     * Receives send, image and switch events. It is null until setOperateFunction is called. The
     * click paths check for null, but the send-action listener calls it directly, so it must be
     * set before the user can send.
     */
    private OperateFunction oFunction;

    public OnlineEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    int getEditLayout() {
        return R.layout.chatroom_layout_online_edit;
    }

    @Override
    int getOperateLayout() {

        return R.layout.chatroom_layout_online_operate;
    }

    @Override
    void viewInit() {
        // Each result is cast and then used without a null check, so the inflated edit and operate
        // layouts must contain all of these ids.
        editEmoticons = (EditText) findViewById(R.id.edit_emoticons);
        imgToggle = (ImageView) findViewById(R.id.iv_emjio);
        llChatRoomToggle = (LinearLayout) findViewById(R.id.ll_chat_room_toggle);
        llChatRoomImage = (LinearLayout) findViewById(R.id.ll_chat_room_image);
        tvTeacherSelect = (ImageView) findViewById(R.id.tv_chat_teacher_select);
        tvTeacherUnSelect = (ImageView) findViewById(R.id.tv_chat_teacher_unselect);
        layoutEmoticons = (EmoticonsLayout) findViewById(R.id.layout_emoticons);

        llChatRoomToggle.setOnClickListener(this);
        llChatRoomImage.setOnClickListener(this);
        this.tvTeacherUnSelect.setOnClickListener(this);
        this.tvTeacherSelect.setOnClickListener(this);

        // Draws the starting state: the switch image matching showSelect and the emoji icon on the
        // toggle.
        showTeacherSwitch();
        showEmoji();
        EmoticonsRepo.render(layoutEmoticons, new EmoticonClickListener() {

            @Override
            public void onEmoticonClick(Object objects, int actionType, boolean isDelBtn) {
                // A delete tap goes through delClick, so it behaves like the keyboard's delete
                // key. Any other tap inserts the emoji's code at the selection start; with the
                // cursor after "ab" in "abc", the code lands between b and c.
                if (isDelBtn) {
                    //删除
                    delClick(editEmoticons);
                }else{

                    if (objects == null) {
                        return;
                    }
                    // The cast assumes the panel passes SystemEmoji objects; any other type would
                    // throw ClassCastException here.
                    SystemEmoji emoji = ((SystemEmoji)objects);
                    String emoticonKey = emoji.code;

                    if (TextUtils.isEmpty(emoticonKey)) {
                        return;
                    }
                    int index = editEmoticons.getSelectionStart();/*获取光标所在为值*/
                    Editable editable = editEmoticons.getText();
                    editable.insert(index, emoticonKey);/*添加到光标所在位置*/

                }
            }


        });
        // Lets long text wrap instead of scrolling sideways. setRawInputType below changes only
        // what the keyboard is told, not the input type of the view itself.
        editEmoticons.setHorizontallyScrolling(false);
        editEmoticons.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true even for empty text consumes the send action, so the keyboard
                // takes no default action for it. The field is not cleared here. Any other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = editEmoticons.getText().toString();
                    if (!TextUtils.isEmpty(msg)) {
                        oFunction.editComplete(msg, TYPE_SEND);
                    }
                    return true;
                }
                return false;
            }
        });
        editEmoticons.setRawInputType(InputType.TYPE_CLASS_TEXT);

    }

    @Override
    void onEditing() {
        llChatRoomImage.setVisibility(View.GONE);
        tvTeacherSelect.setVisibility(View.GONE);
        tvTeacherUnSelect.setVisibility(View.GONE);
        showEmoji();
        // The field is made focusable first, because requestFocus fails on a view that cannot take
        // focus.
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
    }

    @Override
    void onOperate(int position) {
        llChatRoomImage.setVisibility(View.GONE);
        tvTeacherSelect.setVisibility(View.GONE);
        tvTeacherUnSelect.setVisibility(View.GONE);
        showSoft();
        editEmoticons.setFocusable(true);
        editEmoticons.setFocusableInTouchMode(true);
        editEmoticons.requestFocus();
        layoutEmoticons.showFuncView(FUNC_TYPE_EMOTICONS);
    }

    @Override
    void onClosed() {
        // Restores the image button and the switch image that matches showSelect, undoing the
        // hiding done by onEditing and onOperate.
        showEmoji();
        llChatRoomImage.setVisibility(View.VISIBLE);
        showTeacherSwitch();
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
    }

    @Override
    void operateHeightListener(int height) {
        layoutEmoticons.updateHeight(height);
    }

    /**
     * Keyboard icon; it is taken from the library's resources rather than this module's.
     */
    private void showSoft(){
        imgToggle.setImageResource(com.telrobex.library.R.mipmap.ic_keyboard);
    }

    private void showEmoji(){
        imgToggle.setImageResource(R.drawable.ic_chat_room_emoji);
    }

    private void showTeacherSwitch(){
        if(showSelect){
            tvTeacherSelect.setVisibility(View.VISIBLE);
            tvTeacherUnSelect.setVisibility(View.GONE);
        }else{
            tvTeacherUnSelect.setVisibility(View.VISIBLE);
            tvTeacherSelect.setVisibility(View.GONE);
        }
    }
    public void setHint(CharSequence hintText) {
        editEmoticons.setHint(hintText);
    }

    public void delClick(EditText et_text) {
        // Sends a synthetic DEL key-down, so deletion follows the field's own key handling instead
        // of editing the Editable directly.
        et_text.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the clicked view is matched by identity. A switch tap
        // flips both images and showSelect together and then reports the new state. An image tap
        // with no listener records the click and returns early, so each branch records it once.
        super.onClick(v);
        if (v == this.llChatRoomToggle) {
            toggle();
        } else if (v == llChatRoomImage){
            if(oFunction==null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            oFunction.selectImage();
        } else if(v == tvTeacherSelect){
            tvTeacherSelect.setVisibility(View.GONE);
            tvTeacherUnSelect.setVisibility(View.VISIBLE);
            showSelect = false;
            if(oFunction!=null)
                oFunction.checkMsgType(false);
        }else if(v == tvTeacherUnSelect){
            tvTeacherSelect.setVisibility(View.VISIBLE);
            tvTeacherUnSelect.setVisibility(View.GONE);
            showSelect = true;
            if(oFunction!=null)
                oFunction.checkMsgType(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void toggle() {
        // If no style has been set yet, or the style is anything other than OPERATE, the operate
        // panel opens. Only when the style is OPERATE does the soft keyboard open instead.
        if (plotEditStyle.getValue() == null) {
            openOperate();
            return;
        }
        if (plotEditStyle.getValue() == EditStyle.OPERATE) {
            EmoticonsKeyboardUtils.openSoftKeyboard(editEmoticons);
        } else {
            openOperate();
        }
    }

    public void setText(String content) {
        editEmoticons.setText(content);
    }

    public void setOperateFunction(OperateFunction oFunction){
        this.oFunction = oFunction;
    }
    public interface OperateFunction{

        void editStart();

        void selectImage();

        void editComplete(String content, int type);

        void checkMsgType(boolean checked);
    }
}
